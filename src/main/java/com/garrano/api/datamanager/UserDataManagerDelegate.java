/*
 * Declares the result callbacks for user account work (login, logout, profile load, password
 * change and reset), each reporting a success flag or a result object, plus nested single-method
 * listeners for the MSISDN lookup, profile loading, newsletter subscription, profile updates and
 * push groups.
 */
package com.garrano.api.datamanager;

import com.android.volley.VolleyError;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;

/**
 * Callbacks from UserDataManager. mode is one of UserDataManager.LoginMode; token is null when the
 * login failed.
 */
public interface UserDataManagerDelegate {

    void finishLogin(int mode, Token token);

    /**
     * Same result as the two-argument form, with a flag passed along to the implementer about
     * sending the push token once login completes.
     */
    void finishLogin(int mode, Token token, boolean sendPushTokenOnCompletion);

    void finishLogout(boolean success);

    void finishGetUserProfile(boolean success, User user);

    void finishChangePassword(boolean success);

    void finishResetPassword(boolean success, int responseCode);

    public static interface UserRegisterDataManagerDelegate {
        void finishGetMsisdn(MsisdnResult msisdnResult);

        /**
         * Failures here arrive as the raw VolleyError rather than as a success flag.
         */
        void getMsisdnError(VolleyError error);
    }

    public static interface UserProifleDelegate {
        void onUserProfileLoaded(boolean success, User user);
    }

    public static interface UserNewsletterDelegate {
        void onNewsletterSubscribed(boolean success, String message);
    }

    public static interface UserProfileUpdated {
        void onFinishUpdate(boolean updated, String message);
    }

    public static interface UserPushGroupDelegate {
        void onFinished(boolean success);
    }
}
