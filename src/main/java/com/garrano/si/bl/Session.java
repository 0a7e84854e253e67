/*
 * Stores the login session in shared preferences: the access token and its expiration, the refresh
 * token, the logged-in flag, the auth mode, the push token and the user as Gson JSON.
 * saveAuthToken either writes a complete token or clears everything through clearCredentials. It
 * also mirrors the access token into WebCMSDataManager. A Session holds only a context, so any
 * number of instances read and write the same stored values.
 */
package com.garrano.si.bl;

import android.content.Context;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.garrano.api.data.Token;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.login.LoginFragmentHelper;

public class Session {
    /**
     * Default for missing string values, so absent keys read back as null.
     */
    private static final String NOT_INITIALIZED = null;
    private Context mContext;

    public Session(Context context) {
        this.mContext = context;
    }

    /**
     * The expiration string goes through Long.parseLong, which throws NumberFormatException for
     * non-numeric text. A null token, or one without credentials, clears the whole session
     * instead.
     */
    public void saveAuthToken(Token token) {
        if (token != null && token.isCredentialsAvailable()) {
            setToken(token.token);
            setTokenExpiration(Long.parseLong(token.tokenExpiration));
            setRefreshToken(token.refreshToken);
            WebCMSDataManager.getInstance().token = token.token;
            CrashlyticsHelper.logUserData(getUserID(), getLoggedInText(), getToken());
        } else {
            clearCredentials();
        }
    }

    private void setIsUserLoggedIn(boolean isLoggedIn) {
        SharedPreferencesUtil.setBooleanStore(mContext, "IS_USER_LOGGED_IN", isLoggedIn);
    }

    public int getAuthMode() {
        // When no mode has been stored, the mode is derived from the stored user data.
        return SharedPreferencesUtil.getIntStore(mContext, "AUTHENTICATION_MODE", getDefaultAuthMode());
    }

    public void setAuthMode(int authMode) {
        SharedPreferencesUtil.setIntStore(mContext, "AUTHENTICATION_MODE", authMode);
    }

    public boolean isUserAuthenticated() {
        // Only mode 0 counts as authenticated.
        return getAuthMode() == 0;
    }


    private int getDefaultAuthMode() {
        // 0 when the stored user has a pid, 2 when it has none, -1 when no user is stored
        User user = getUserData();
        if (user != null) {
            return Strings.isNullOrEmpty(user.pid) ? 2 : 0;
        }

        return -1;
    }

    public String getToken() {
        return SharedPreferencesUtil.getStringStore(mContext, "app_token", NOT_INITIALIZED);
    }

    private void setToken(String token) {
        SharedPreferencesUtil.setStringStore(mContext, "app_token", token);
        // Storing a token is the only place the logged-in flag is set to true.
        setIsUserLoggedIn(true);
    }

    /**
     * Joins the access token and push token as "token|push": a token "abc" with no push token
     * gives "abc|", and a missing token gives "null|" followed by the push token.
     */
    public String appendCurrentTokens() {
        return String.format("%s|%s", getToken(), getPushToken());
    }

    public String getAppendedTokens() {
        return SharedPreferencesUtil.getStringStore(mContext, "REGISTRATED_TOKENS", "");
    }

    public void setAppendedTokens(String appendedTokens) {
        SharedPreferencesUtil.setStringStore(mContext, "REGISTRATED_TOKENS", appendedTokens);
    }

    public long getTokenExpiration() {
        return SharedPreferencesUtil.getLongStore(mContext, "anonymous_refresh_token_expiration", 0);
    }

    private void setTokenExpiration(long tokenExpiration) {
        SharedPreferencesUtil.setLongStore(mContext, "anonymous_refresh_token_expiration", tokenExpiration);
    }

    public boolean isTokenRegistrationNeeded() {
        // Registration is needed whenever the last registered pair differs, ignoring case, from
        // the current one. Since the current pair always contains "|", an empty stored value
        // always means registration is needed.
        return !getAppendedTokens().equalsIgnoreCase(appendCurrentTokens());
    }

    public String getRefreshToken() {
        return SharedPreferencesUtil.getStringStore(mContext, "anonymous_refresh_token", NOT_INITIALIZED);
    }

    private void setRefreshToken(String refreshToken) {
        SharedPreferencesUtil.setStringStore(mContext, "anonymous_refresh_token", refreshToken);
    }

    public boolean isUserLoggedIn() {
        return SharedPreferencesUtil.getBooleanStore(mContext, "IS_USER_LOGGED_IN", false);
    }

    public String getPushToken() {
        return SharedPreferencesUtil.getStringStore(mContext, "push_token", "");
    }

    public void setPushToken(String uaid) {
        SharedPreferencesUtil.setStringStore(mContext, "push_token", uaid);
    }

    public User getUserData() {
        final Gson gson = new Gson();
        String jsonString = SharedPreferencesUtil.getStringStore(mContext, "USER_DATA", NOT_INITIALIZED);
        // Missing or empty JSON yields null without a parse attempt.
        return !Strings.isNullOrEmpty(jsonString) ? gson.fromJson(jsonString, User.class) : null;
    }

    public void setUserData(User userData) {
        // Removing the user also resets the analytics id to null; otherwise the account id becomes
        // the new id.
        if(userData == null){
            SharedPreferencesUtil.remove(mContext,"USER_DATA");
            EventLogger.changeId(null);
        } else {
            final Gson gson = new Gson();
            String jsonUserData = gson.toJson(userData);
            SharedPreferencesUtil.setStringStore(mContext, "USER_DATA", jsonUserData);
            EventLogger.changeId(userData.accountId);
        }
    }

    private String getUserID() {
        User user = getUserData();
        String userId = user != null ? user.userName : "";
        //Fall back on the user id kept by the login helper
        if (Strings.isNullOrEmpty(userId))
            userId = LoginFragmentHelper.getUserId(mContext);

        return userId;
    }

    private String getLoggedInText() {
        // Reflects the logged-in flag, not the auth mode.
        return isUserLoggedIn() ? "AUTHENTICATED" : "GUEST";
    }

    public void clearCredentials() {
        // Setting the flag to false and then removing its key both leave isUserLoggedIn reading
        // false. The push token, auth mode and registered token pair are not cleared here.
        setIsUserLoggedIn(false);
        SharedPreferencesUtil.remove(mContext, "anonymous_refresh_token");
        SharedPreferencesUtil.remove(mContext, "anonymous_refresh_token_expiration");
        SharedPreferencesUtil.remove(mContext, "IS_USER_LOGGED_IN");
        SharedPreferencesUtil.remove(mContext, "app_token");
        SharedPreferencesUtil.remove(mContext, "USER_DATA");
        WebCMSDataManager.getInstance().token = null;
        OTTApplication.sUserName = "";
        OTTApplication.sPassword = "";
    }
}
