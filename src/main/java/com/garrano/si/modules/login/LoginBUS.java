/*
 * Base delegate for UserDataManager login, logout, profile and MSISDN callbacks, which saves their
 * results into a Session. Successful AUTHENTICATED or GUEST logins save the token and auth mode
 * and may register the push token. A fetched profile or MSISDN result sets auth mode 0, and MSISDN
 * failures set -1. The subclasses in AppTokenUtil override these callbacks and call super to keep
 * this saving.
 */
package com.garrano.si.modules.login;

import com.android.volley.VolleyError;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;

public class LoginBUS implements UserDataManagerDelegate, UserDataManagerDelegate.UserRegisterDataManagerDelegate
{
    private Session session;

    public LoginBUS() {
        session = new Session(OTTApplication.sContext);
    }

	@Override
	public void finishLogin(int mode, Token tokenModel)
	{
        // The two-argument callback always asks for push registration.
        finishLogin(mode, tokenModel, true);
	}

    @Override
    public void finishLogin(int mode, Token tokenModel, boolean sendPushTokenOnCompletion)
    {
        // checkSession recreates the Session if it is null, so every callback can use it; the
        // constructor normally sets it already.
        checkSession();

        // Any other mode leaves the stored token and auth mode unchanged.
        if (mode == UserDataManager.LoginMode.AUTHENTICATED || mode == UserDataManager.LoginMode.GUEST)
        {
            storeCredentials(mode, tokenModel);

            // Register device for push only after successfully acquiring a registered token
            if (sendPushTokenOnCompletion && session.isTokenRegistrationNeeded()) {
                // Same steps as RegistrationIntentService.storePushToken: the appended tokens are
                // saved, then the session's auth token and push token are sent to the platform.
                String appendedToken = session.appendCurrentTokens();
                session.setAppendedTokens(appendedToken);
                new UserDataManager().sendDevicePushToken(session.getToken(), session.getPushToken());
            }
        }
    }

	private void storeCredentials(int mode, Token tokenModel)
	{
		checkSession();

        session.saveAuthToken(tokenModel);
        session.setAuthMode(mode);
	}

	@Override
	public void finishLogout(boolean success)
	{
		checkSession();

		if (success)
		{
			session.clearCredentials();
		}
	}

	@Override
	public void finishGetUserProfile(boolean success, User user)
	{
		checkSession();

		if (success)
		{
            session.setUserData(user);
            // A fetched profile also resets the auth mode to 0 along with the user data.
            session.setAuthMode(0);
		}
	}

	@Override
	public void finishGetMsisdn(MsisdnResult msisdnResult) {
		checkSession();

		if (msisdnResult != null)
		{
			storeCredentials(0, msisdnResult.token);
		} else
		{
            session.setAuthMode(-1);
		}
	}

	@Override
	public void getMsisdnError(VolleyError error) {
		checkSession();

        session.setAuthMode(-1);
	}

	private void checkSession() {
		if (session == null) {
			session = new Session(OTTApplication.sContext);
		}
	}

	@Override
	public void finishChangePassword(boolean success)
	{
		//Not implemented
	}

	@Override
	public void finishResetPassword(boolean success, int mode) {
	}
}
