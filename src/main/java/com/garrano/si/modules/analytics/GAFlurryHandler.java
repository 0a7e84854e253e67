/*
 * A single shared instance turns app actions into log lines. The doTracking helpers build
 * category, action and label strings from AnalyticsConstants and the Constant enums, then hand
 * them to one of the three logging methods. Nothing is sent or stored: each call writes one debug
 * line under the tag.
 */
package com.garrano.si.modules.analytics;

import android.util.Log;

import com.garrano.si.utils.Constant;

/**
 * Tracker for Google Analytics and Flurry. No tracking library is part of the app, so each event
 * and screen it is given is written to the log, marked [GA][Flurry] for both trackers or [GA] for
 * Google Analytics alone.
 */
public class GAFlurryHandler {
    private static String TAG = "GAFlurryHandler";

    private static GAFlurryHandler sInstance = new GAFlurryHandler();

    public static GAFlurryHandler getInstance() {
        return sInstance;
    }

    public void analyticsLogEvent(String category, String action, String label) {
        Log.d(TAG, "[GA][Flurry] event " + category + " | " + action + " | " + label);
    }

    public void analyticsLogEventForGA(String category, String action, String label) {
        Log.d(TAG, "[GA] event " + category + " | " + action + " | " + label);
    }

    public void analyticsLogScreen(String screenName) {
        Log.d(TAG, "[GA][Flurry] screen " + screenName);
    }

    public void doTrackingForNetworkError(int networkStatusId) {
        // The status id becomes the action text, so status 503 is logged with action "503" and an
        // empty label.
        analyticsLogEvent(AnalyticsConstants.ANALYTICS_CATEGORY.NETWORK, String.valueOf(networkStatusId), "");
    }

    /**
     * Logs "User clicks on <tab> tab", the text of the PGV_TAB_* keys.
     */
    public void doTrackingForSelectingTabs(String tabId) {
        analyticsLogEvent(AnalyticsConstants.ANALYTICS_CATEGORY.TAB, "User clicks on " + tabId + " tab", "");
    }

    public void doTrackingWithAdultPopup(Constant.POPUP_TYPE_OF_ADULT_MODE popupType) {
        // Logged as a screen rather than an event, named by the adult category, ": " and the enum
        // constant's name.
        analyticsLogScreen(AnalyticsConstants.ANALYTICS_CATEGORY.ADULT + ": " + popupType.name());
    }

    public void doTrackingWithAdultEvent(Constant.EVENTS_POPUP_OF_ADULT_MODE event) {
        // The event must not be null, because switching on a null enum throws
        // NullPointerException. An event the switch does not map leaves action null, and string
        // concatenation then logs it as "null".
        String action = null;
        switch (event) {
            case EVENT_POPUP_CANCEL_AGE_VERIFICATION:
                action = AnalyticsConstants.ANALYTICS_KEYS.ADULT_AGEVERIFICATION_NO;
                break;
            case EVENT_POPUP_SUBMIT_AGE_VERIFICATION:
                action = AnalyticsConstants.ANALYTICS_KEYS.ADULT_AGEVERIFICATION_YES;
                break;
            case EVENT_POPUP_SUBMIT_ENTER_PIN:
                action = AnalyticsConstants.ANALYTICS_KEYS.SIDEMENU_ENTER_ADULT_PIN_SET;
                break;
            case EVENT_POPUP_FORGOT_PIN:
                action = AnalyticsConstants.ANALYTICS_KEYS.SIDEMENU_ENTER_ADULT_FORGOT_PIN;
                break;
            case EVENT_POPUP_SUBMIT_RESET_PIN:
                action = AnalyticsConstants.ANALYTICS_KEYS.SIDEMENU_ENTER_ADULT_UPDATE_PIN;
                break;
            case EVENT_POPUP_SUBMIT_SET_PIN:
                action = AnalyticsConstants.ANALYTICS_KEYS.ADULT_PIN_CREATION_SUBMIT;
                break;
            case EVENT_POPUP_SKIP_SET_PIN:
                action = AnalyticsConstants.ANALYTICS_KEYS.ADULT_PIN_CREATION_SKIPPED;
                break;
        }
        analyticsLogEvent(AnalyticsConstants.ANALYTICS_CATEGORY.ADULT, action, "");
    }

    /**
     * Static shortcut through the shared instance; the chosen language goes in the label.
     */
    public static void doTracingForChangedLanguage(String language) {
        getInstance().analyticsLogEvent(AnalyticsConstants.ANALYTICS_CATEGORY.SIDE_MENU_SETTING,
                AnalyticsConstants.ANALYTICS_KEYS.USER_CHANGE_LANGUAGE, language);
    }
}
