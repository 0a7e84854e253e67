package com.garrano.si.modules.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.utils.Constant;

import java.util.HashMap;
import java.util.Map;

import ly.count.android.sdk.Countly;

/**
 * Analytics entry point of the app: starts Countly, follows the activities and the user, and
 * sends events through CountlyHandler. Until Countly is started every call is dropped.
 */
public class EventLogger {

    /**
     * Starts Countly once the config is loaded, with the analytics server and app name it gives
     * and this device's id. Later calls do nothing.
     */
    public static void initEventLoggerFrameWorks() {
        CMSConfig config = WebCMSDataManager.getInstance().getConfig();
        if (Countly.sharedInstance().isInitialized() || config == null) {
            return;
        }
        Countly.sharedInstance().init(OTTApplication.sContext, config.urlsOttAnalyticsUrl, config.appName,
                OTTApplication.getAndroidId());
    }

    public static void onStart(Activity activity) {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStart(activity);
        }
    }

    public static void onStop() {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().onStop();
        }
    }

    public static void sendEvent(String eventName) {
        CountlyHandler.sendEvent(eventName);
    }

    /**
     * The segmentation is copied, so the caller's map is left as it is.
     */
    public static void sendEvent(String eventName, Map<String, String> segmentation) {
        CountlyHandler.sendEvent(eventName, new HashMap<>(segmentation));
    }

    public static void sendEvent(String eventName, Map<String, String> segmentation, long duration) {
        CountlyHandler.sendEvent(eventName, new HashMap<>(segmentation), duration);
    }

    /**
     * Sends the stored user's profile and the current settings as Countly user data.
     */
    public static void updateUserData() {
        Context context = OTTApplication.sContext;
        HashMap<String, String> userData = new HashMap<>();
        User user = new Session(context).getUserData();
        if (user != null) {
            userData.put(CountlyHandler.NAME_KEY, user.firstName + " " + user.lastName);
            userData.put(CountlyHandler.USERNAME_KEY, user.userName);
            userData.put(CountlyHandler.EMAIL_KEY, user.email);
            userData.put(CountlyHandler.PHONE_KEY, user.phoneNumber);
        }
        SharedPreferences prefs = context.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        userData.put("Registered", OTTApplication.isUserAuthenticated() ? "Yes" : "No");
        userData.put("Language", Constant.SELECTED_LANG);
        userData.put("Push_notifications", String.valueOf(prefs.getBoolean("PUSH_NOTIFICATION_ENABLED", true)));
        userData.put("Network_warning", String.valueOf(prefs.getBoolean("CARRIER_NETWROK", true)));
        userData.put("Data_usage_warning", String.valueOf(SharedPreferencesUtil.getBooleanStore(context, "DATA_USAGE", true)));
        userData.put("Interactive_layer", String.valueOf(SharedPreferencesUtil.getBooleanStore(context, "INTERACTIVE_LAYER_ENABLED", true)));
        CountlyHandler.setUserData(userData);
    }

    public static void incrementUserData(String key, int value) {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.userData.incrementBy(key, value);
            Countly.userData.save();
        }
    }

    /**
     * Counts what follows under the given id, such as the account id after log in; null or empty
     * goes back to this device's id.
     */
    public static void changeId(String id) {
        if (Countly.sharedInstance().isInitialized()) {
            Countly.sharedInstance().changeDeviceId(Strings.isNullOrEmpty(id) ? OTTApplication.getAndroidId() : id);
        }
    }
}
