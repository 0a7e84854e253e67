/*
 * Static helpers for the login flows. They hide the keyboard; save, load and clear the stored
 * username and password; start credential, guest and MSISDN logins on a UserDataManager; and log
 * out. Credential login sends OTTApplication.sUserName and sPassword, so the load method, or a
 * caller that sets those fields, must run first. Logout clears both the preferences and the
 * Session before returning to LandingActivity.
 */
package com.garrano.si.modules.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.Util;

import io.fabric.sdk.android.services.network.HttpMethod;

/**
 * Static login helpers. Credentials live in the com.garrano.credential preferences and are mirrored
 * in OTTApplication.sUserName and sPassword.
 */
public class LoginFragmentHelper {

    private static final String LOG_TAG = "LoginFragmentHelper";

    /**
     * FcmMessagingService reads its PUSH_NOTIFICATION_ENABLED flag from this same preferences
     * file.
     */
    public static final String COM_GARRANO_CREDENTIAL = "com.garrano.credential";
    public static final String USERNAME = "username";
	public static final String PASSWORD = "password";

    /**
     * Hides the soft keyboard
     */
    public static void hideSoftKeyboard(Activity activity) {
        // The window token comes from the focused view, so when nothing has focus there is nothing
        // to hide.
        if (activity == null || activity.getCurrentFocus() == null) return;

        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService( Activity.INPUT_METHOD_SERVICE );
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

	/**
	 * Writes whatever the static fields hold, so they must be set before this call; apply saves
	 * asynchronously.
	 */
	public static void storeCredentialInformation(Activity activity)
	{
        SharedPreferences preferences = activity.getSharedPreferences(COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(USERNAME, OTTApplication.sUserName);
        editor.putString(PASSWORD, OTTApplication.sPassword);
        editor.apply();
	}

	public static void clearCredentialInformation(Context context)
	{
        SharedPreferences preferences = context.getSharedPreferences(COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(USERNAME);
        editor.remove(PASSWORD);
        editor.apply();

        // Also calls Session.clearCredentials, the same call LoginBUS makes on a successful
        // logout.
        new Session(context).clearCredentials();
	}

	public static void clearCredentialInformation()
	{
		clearCredentialInformation(OTTApplication.sContext);
	}

	public static boolean loadCredentialInformationByUsernameAndPassword(Context context)
	{
        SharedPreferences preferences = context.getSharedPreferences(COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE);
        OTTApplication.sUserName = preferences.getString(USERNAME, "");
        OTTApplication.sPassword = preferences.getString(PASSWORD, "");
        // The product is positive only if both lengths are non-zero: "user" and "" give 4*0 = 0,
        // which is false, while "user" and "pw" give 8, which is true. The static fields are
        // overwritten even when this returns false.
        return ((OTTApplication.sUserName.length()*OTTApplication.sPassword.length()) > 0);
	}

	public static boolean loadCredentialInforamtinonByUserAndPassword() {
		return loadCredentialInformationByUsernameAndPassword(OTTApplication.sContext);
	}

	public static void doLogin(UserDataManagerDelegate delegate, UserDataManager userDataManager)
	{
		// A null manager is replaced with a new one, and either way the delegate is set on it
		// before login starts.
		if (userDataManager == null) {
			userDataManager = new UserDataManager();
        }
        userDataManager.setDelegate(delegate);
        userDataManager.login(OTTApplication.sUserName, OTTApplication.sPassword);
	}

	public static void doLoginAsAnonymous(UserDataManagerDelegate delegate, UserDataManager userDataManager) {
		Log.d(LOG_TAG, "[doLoginAsAnonymous]");
		// Reads the refresh token from a new Session on the application context and passes it to
		// loginAsAnonymous.
		String currentRefreshToken = new Session(OTTApplication.sContext).getRefreshToken();
		if (userDataManager == null) {
			userDataManager = new UserDataManager();
		}
		userDataManager.setDelegate(delegate);
		userDataManager.loginAsAnonymous(currentRefreshToken);
	}

	public static void doLoginWithMSISDN(UserDataManagerDelegate.UserRegisterDataManagerDelegate delegate) {
        UserDataManager userDataManager = new UserDataManager();
		// The phone number comes from the CMS config's msisdnSimulatePhoneNumber. The value named
		// appSecret is a signature built from GET, the MSISDN API URL held in appKey, and a fixed
		// string, and it goes to getMsisdn as the second argument.
		String phoneNumber = WebCMSDataManager.getInstance().getConfig().msisdnSimulatePhoneNumber;
		String appKey = WebCMSDataManager.getInstance().getMsisdnApiUrl();
		String appSecret = Util.generatorMSISDNSignature(HttpMethod.GET, appKey, "YOUR_MSISDN_API_SECRET");

		userDataManager.setRegisterDelegate(delegate);
		userDataManager.getMsisdn(phoneNumber, appSecret);
	}

	public static void doLogout()
	{
		GAFlurryHandler.getInstance().analyticsLogEvent("SideMenu", "User confirms Logout", "");

		MainContentActivity mainContentActivity = MainContentActivity.getInstance();
		// Without a live MainContentActivity, only the analytics event is sent: nothing is cleared
		// and no screen changes.
		if (mainContentActivity != null) {
			clearCredentialInformation(mainContentActivity);

			Intent intent = new Intent(mainContentActivity, LandingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The activity is finished first and then used to launch LandingActivity; finish does
			// not stop the startActivity call that follows on the same instance.
			mainContentActivity.finish();
			mainContentActivity.startActivity(intent);
		}
	}

    public static String getUserId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE);
        // Returns the saved username, or an empty string when none is stored.
        return preferences.getString(USERNAME, "");
    }
}
