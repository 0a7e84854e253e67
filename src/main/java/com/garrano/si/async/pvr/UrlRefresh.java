/*
 * Produces a usable auth token as an RxJava observable and uses it to load playable content for a
 * channel. getToken first tries the stored refresh token through refreshToken, which emits null
 * rather than failing when that token has expired. A null result falls through to doLogin, which
 * tries stored username/password credentials, then MSISDN login, and otherwise fails. Both login
 * paths hand a LoginBUS subclass to LoginFragmentHelper and turn its callbacks into
 * onNext/onCompleted or onError on the waiting subscriber. loadPlayableContentTo chains getToken
 * into the content request.
 */
package com.garrano.si.async.pvr;

import android.content.Context;

import com.android.volley.VolleyError;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.datamanager.ContentRxDataManager;
import com.garrano.si.modules.login.LoginBUS;
import com.garrano.si.modules.login.LoginFragmentHelper;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class UrlRefresh {

    /**
     * The login choice is read only after the refresh attempt has emitted null, so the saved
     * credentials and the CMS MSISDN flag are checked at that moment, not when the observable is
     * built.
     */
    public Observable<Token> getToken(final Context context) {
        final Session session = new Session(context);
        return refreshToken(context, session.getRefreshToken())
                .flatMap(new Func1<Token, Observable<? extends Token>>() {
                    @Override
                    public Observable<? extends Token> call(Token token) {
                        if (token != null) {
                            return Observable.just(token);
                        } else {
                            boolean canAutoLoginWithUsernameAndPassword = LoginFragmentHelper.loadCredentialInformationByUsernameAndPassword(context);
                            boolean isMsisdnLoginEnabled = WebCMSDataManager.getInstance().getConfig().enableMsisdnLogin;
                            return doLogin(context, canAutoLoginWithUsernameAndPassword, isMsisdnLoginEnabled);
                        }
                    }
                });
    }


    /**
     * Nothing is sent until subscription, and each subscriber starts its own refresh request. An
     * expired refresh token is reported as a single null item followed by completion, not as an
     * error, so callers must expect null.
     */
    public Observable<Token> refreshToken(final Context context, final String refreshToken) {
        final LoginBUS delegate = new LoginBUS();
        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(final Subscriber<? super Token> subscriber) {
                final UserDataManager userDataManager = new UserDataManager();
                AbstractDataManager.OnTokenReadyListener onTokenReadyListener = new AbstractDataManager.OnTokenReadyListener() {

                    @Override
                    public void onReady(Token result) {
                        // The new token is passed to finishLogin together with the auth mode
                        // already stored in the session, so the refresh reuses the existing mode
                        // instead of choosing one.
                        Session session = new Session(context);
                        int mode = session.getAuthMode();
                        delegate.finishLogin(mode, result, false);
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onTokenExpired() {
                        // The session is marked not authenticated before null is emitted, and
                        // getToken treats that null as the signal to log in again.
                        delegate.finishLogin(UserDataManager.LoginMode.NOT_AUTHENTICATED, null);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                };
                userDataManager.updateRefreshToken(onTokenReadyListener, refreshToken);
            }
        });
    }

    /**
     * Username/password login takes precedence over MSISDN login; with neither available the
     * subscriber gets an error at once, without any login request.
     */
    public Observable<Token> doLogin(final Context context, final boolean canAutoLoginWithUsernameAndPassword, final boolean isMsisdnLoginEnabled) {
        return Observable.create(new Observable.OnSubscribe<Token>() {
            @Override
            public void call(final Subscriber<? super Token> subscriber) {
                if (canAutoLoginWithUsernameAndPassword) {
                    LoginFragmentHelper.doLogin(handleNormalLoginDelegate(context, subscriber), null);
                } else if (isMsisdnLoginEnabled) {
                    LoginFragmentHelper.doLoginWithMSISDN(handleMSISDNLoginDelegate(subscriber));
                } else {
                    subscriber.onError(new Throwable("Login failed"));
                }
            }
        });
    }

    /**
     * Wraps the subscriber so the login outcome reaches the Rx chain; the base finishLogin runs
     * first so its own handling of the result is kept.
     */
    private LoginBUS handleNormalLoginDelegate(final Context context, final Subscriber<? super Token> subscriber) {
        return new LoginBUS() {
            @Override
            public void finishLogin(int result, Token token) {
                super.finishLogin(result, token);
                if (result == UserDataManager.LoginMode.NOT_AUTHENTICATED) { // Login failure, clear credentials
                    // The saved credentials are cleared because the login with them was rejected,
                    // and the failure is then passed on as an error.
                    LoginFragmentHelper.clearCredentialInformation(context);
                    subscriber.onError(new Throwable("Token is expired, login failed"));
                } else {
                    OTTApplication.isAutoLoginMode = true;
                    subscriber.onNext(token);
                    subscriber.onCompleted();
                }
            }

        };
    }

    private LoginBUS handleMSISDNLoginDelegate(final Subscriber<? super Token> subscriber) {
        return new LoginBUS() {
            @Override
            public void finishGetMsisdn(MsisdnResult result) {
                // The base handling runs only for a non-null result; a null result is reported as
                // an error without it.
                if (result != null) {
                    super.finishGetMsisdn(result);
                    subscriber.onNext(result.token);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Throwable("Token is expired, login failed"));
                }
            }

            @Override
            public void getMsisdnError(VolleyError error) {
                super.getMsisdnError(error);
                subscriber.onError(new Throwable("Token is expired, login failed"));
            }
        };
    }

    /**
     * If both the refresh and the fallback login fail, the error from getToken ends the chain and
     * no content request is made.
     */
    public Observable<PlayableContent> loadPlayableContentTo(final Context context, final String channelId) {
        return getToken(context)
                .flatMap(new Func1<Token, Observable<? extends PlayableContent>>() {
                    @Override
                    public Observable<? extends PlayableContent> call(Token token) {
                        return ContentRxDataManager.getInstance().loadPlayableContent(channelId, token.token);
                    }
                });
    }

}
