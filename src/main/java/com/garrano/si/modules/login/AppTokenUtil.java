/*
 * Gets a fresh auth token by trying login paths in order: the stored username and password first,
 * then MSISDN header login when the CMS config enables it, and guest login last. Each path hands a
 * LoginBUS subclass to LoginFragmentHelper. LoginBUS saves the token and auth mode, and the
 * overrides here add analytics and call the OnTokenReadyListener. A failed credential or MSISDN
 * attempt logs a DAT_error event with its type and then falls back to guest login, whose token
 * goes to the listener whatever its auth mode.
 */
package com.garrano.si.modules.login;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.api.utils.TokenUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.Util;

import java.util.HashMap;

public class AppTokenUtil extends TokenUtil {

    /**
     * One UserDataManager is reused for every guest login made by this instance; the credential
     * and MSISDN paths create their own.
     */
    UserDataManager mUserDataManager = new UserDataManager();

    @Override
    public void createNewToken(final OnTokenReadyListener listener) {
        // The load call also copies the stored username and password into OTTApplication's static
        // fields, which doLogin then sends; it returns true only when both are non-empty.
        if (LoginFragmentHelper.loadCredentialInforamtinonByUserAndPassword()) {
            doLoginWithUsernameAndPassword(listener);
        } else {
            doLoginWithMSISDN(listener);
        }
    }

    private void doLoginWithUsernameAndPassword (final OnTokenReadyListener listener) {
        LoginFragmentHelper.doLogin(new LoginBUS() {
            @Override
            public void finishLogin(int authMode, Token token) {
                super.finishLogin(authMode, token);
                // A rejected stored login wipes the saved credentials, so later token requests
                // skip this path, and then tries guest login.
                if (authMode == UserDataManager.LoginMode.NOT_AUTHENTICATED) {
                    LoginFragmentHelper.clearCredentialInformation();
                    HashMap<String, String> dat = new HashMap<>();
                    dat.put("Type", "Auto");
                    EventLogger.sendEvent("DAT_error", dat);

                    doLoginAsGuest(listener);
                } else {
                    // Any other mode counts as success: it marks the app as auto-logged-in and
                    // hands the token to the listener.
                    OTTApplication.isAutoLoginMode = true;
                    if (listener != null) {
                        listener.onReady(token);
                    }
                }
            }
        }, null);
    }

    /**
     * Each guest attempt reuses mUserDataManager with a new GuestLoginDelegate that wraps the same
     * listener.
     */
    private void doLoginAsGuest(final OnTokenReadyListener listener) {
                LoginFragmentHelper.doLoginAsAnonymous(new GuestLoginDelegate(listener), mUserDataManager);
    }

    private void doLoginWithMSISDN(final OnTokenReadyListener listener) {
        // With MSISDN login disabled, the guest login follows at once.
        if (WebCMSDataManager.getInstance().getConfig().enableMsisdnLogin) {
            LoginFragmentHelper.doLoginWithMSISDN(new LoginBUS() {
                @Override
                public void finishGetMsisdn(MsisdnResult msisdnResult) {
                    // On success, super stores the MSISDN token; then the loginViaMsisdn
                    // preference and the auto-login flag are set before the listener gets
                    // msisdnResult.token.
                    if (msisdnResult != null) {
                        super.finishGetMsisdn(msisdnResult);

                        //Set loginViaMsisdn flag with true to indicate that is login by msisdn header
                        SharedPreferencesUtil.setBooleanStore(OTTApplication.sContext, "loginViaMsisdn",
                                true);
                        GAFlurryHandler.getInstance()
                                .analyticsLogEvent("Login",
                                        "Autologin through MSISDN from header", "");

                        //Set msisdn login success flag with true
                        OTTApplication.isAutoLoginMode = true;
                        if (listener != null) {
                            listener.onReady(msisdnResult.token);
                        }

                    } else {
                        HashMap<String, String> dat = new HashMap<>();
                        dat.put("Type", "MSISDN");
                        EventLogger.sendEvent("DAT_error", dat);

                        doLoginAsGuest(listener);
                    }
                }

                @Override
                public void getMsisdnError(VolleyError error) {
                    if (error != null) {
                        // Only a response body can be parsed for a status; a null error or a
                        // missing networkResponse goes straight to the error event and guest login
                        // below.
                        if (error.networkResponse != null) {
                            MsisdnResult msisdnResult = Util.parseNetworkErrorResponse(error.networkResponse);
                            // Without a parsable status message and HTTP status this skips the
                            // status analytics, logs the error event and falls back to guest
                            // login before returning.
                            if (msisdnResult == null || msisdnResult.statusMessage == null || msisdnResult.httpStatusCode == null) {
                                HashMap<String, String> dat = new HashMap<>();
                                dat.put("Type", "MSISDN");
                                EventLogger.sendEvent("DAT_error", dat);

                                doLoginAsGuest(listener);
                                return;
                            }
                            // A message such as "Access denied for msisdn 12345" matches the first
                            // check as a substring. The second check needs the whole message to
                            // equal "Msisdn header is empty." ignoring case, so "msisdn header is
                            // empty" without the period does not match. Any other message logs no
                            // extra event.
                            boolean isMsisdnAccessDenied =
                                    (!TextUtils.isEmpty(msisdnResult.statusMessage)
                                            && msisdnResult.statusMessage.contains(
                                            "Access denied for msisdn"));
                            boolean isMsisdnNoExits = "Msisdn header is empty.".equalsIgnoreCase(
                                    msisdnResult.statusMessage);

                            if (isMsisdnAccessDenied) {
                                GAFlurryHandler.getInstance()
                                        .analyticsLogEvent("Login",
                                                "MSISDN in header, manual login", "");
                                GAFlurryHandler.getInstance()
                                        .analyticsLogEventForGA("Login",
                                                "MSISDN in header, auto login fails", "");
                            } else if (isMsisdnNoExits) {
                                GAFlurryHandler.getInstance()
                                        .analyticsLogEvent("Login",
                                                "MSISDN not in header", "");
                            }
                        }
                    }

                    // Also reached after a parsed response, because the status analytics above
                    // only add events; every error path ends with DAT_error and guest login.
                    HashMap<String, String> dat = new HashMap<>();
                    dat.put("Type", "MSISDN");
                    EventLogger.sendEvent("DAT_error", dat);

                    doLoginAsGuest(listener);
                }
            });
        } else {
            doLoginAsGuest(listener);
        }
    }

    /**
     * Completes guest login. LoginBUS stores the token and mode; auth mode 2 is logged as success and
     * anything else as a credentials error; the listener receives the token in both cases.
     */
    private class GuestLoginDelegate extends LoginBUS {
        private OnTokenReadyListener mListener;

        public GuestLoginDelegate (OnTokenReadyListener listener) {
            this.mListener = listener;
        }

        @Override
        public void finishLogin(int authModel, Token token)
        {
            super.finishLogin(authModel, token);
            if (authModel == UserDataManager.LoginMode.GUEST)
            {
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "User logged in successfully", "");
            } else
            {
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "Manual Login incorrect", ""); //Error occur.
                GAFlurryHandler.getInstance().analyticsLogEvent("Error", "Credentials error", ""); //Error occur.
            }

            if (this.mListener != null) {
                this.mListener.onReady(token);
            }
        }
    }
}
