/*
 * Repeating job on a Handler that renews the login from the stored refresh token and rechecks
 * whether the location may play video. Each run posts itself again refreshTime seconds later until
 * cancel is called. Results go to the UserDataManagerDelegate: finishLogin after a refresh or an
 * expired token, then finishGetUserProfile once the profile loads.
 */
package com.garrano.si.async;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.google.common.base.Strings;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.Validation;

public class RefreshTokenTask implements Runnable {

    private static final String TAG = "[Refresh Token Task]";
    /**
     * Seconds between runs; converted to milliseconds when reposting.
     */
    private long refreshTime;
    private Handler handler;
    /**
     * Cleared by cancel and checked first in run, so a run already under way stops without
     * reposting.
     */
    private boolean isAlive = true;
    private Context mContext;
    private String refreshToken;
    private String refreshTokenKey;
    private UserDataManager mUdm;
    private UserDataManagerDelegate mDelegate;
    private Session mSession;

    public RefreshTokenTask(Context context,
                            String refreshTokenKey,
                            long refreshTime,
                            UserDataManagerDelegate delegate, Handler handler) {
        this.refreshTime = refreshTime;
        this.mContext = context;
        this.refreshTokenKey = refreshTokenKey;
        this.mDelegate = delegate;
        this.handler = handler;

        mSession = new Session(mContext);
        mUdm = new UserDataManager();
        mUdm.setDelegate(delegate);
        // Success is reported as whether a user came back.
        mUdm.setProfileDelegate(new UserDataManagerDelegate.UserProifleDelegate() {
            @Override
            public void onUserProfileLoaded(boolean success, User user) {
                if (mDelegate != null) {
                    mDelegate.finishGetUserProfile(user != null, user);
                }
            }
        });
    }


    @Override
    public void run() {
        if (!isAlive) {
            return;
        }
        refreshToken = mSession.getRefreshToken();
        // Without a refresh token the login is skipped, but the location check and the next post
        // still happen.
        if (!Strings.isNullOrEmpty(refreshToken)) {
            Log.d(TAG, "RefreshTokenTask Refresh token call");
            doLoginByRefreshToken();
        }
        Validation.checkLocationCanPlayVideo();
        // A refreshTime of 600 reposts after 600,000 ms.
        handler.postDelayed(this, refreshTime * 1000);
    }

    public void cancel() {
        Log.d(TAG, "RefreshTokenTask cancelled");
        isAlive = false;
        // Removes any pending post of this runnable from the handler.
        handler.removeCallbacks(this);
    }

    private void doLoginByRefreshToken() {
        mUdm.updateRefreshToken(new AbstractDataManager.OnTokenReadyListener() {
            @Override
            public void onReady(Token token) {
                // Reports the session's auth mode with the new token, then loads the profile with
                // it.
                int authMode = mSession.getAuthMode();
                mDelegate.finishLogin(authMode, token, false);
                mUdm.getUserProfileV2(token.token);
            }

            @Override
            public void onTokenExpired() {
                // An expired refresh token is reported as NOT_AUTHENTICATED with no token; the
                // task keeps running.
                mDelegate.finishLogin(UserDataManager.LoginMode.NOT_AUTHENTICATED, null);
            }
        }, refreshToken);
    }
}
