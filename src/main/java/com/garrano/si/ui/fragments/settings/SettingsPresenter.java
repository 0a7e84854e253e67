/*
 * Backs a settings screen: it reads and writes notification and feature switches in shared
 * preferences, switches the app language, and passes profile and newsletter requests to a
 * SettingsInterActor. The view is held weakly. The interactor is built with the inner
 * SettingsInterActorHandler, whose methods reach the view through getView and return early once
 * the view is gone. A language change saves the key, sends a ClosePlayerEvent, calls cancelAll on
 * the WebCMSDataManager, applies the locale and relaunches from the splash screen.
 */
package com.garrano.si.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.common.base.Strings;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.UserDataManagerDelegate;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.splash.SplashActivity;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.Util;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SettingsPresenter {

    private SettingsInterActor mInterActor;
    /** The interactor holds it only weakly: kept here so that it lives as long as the presenter. */
    private SettingsInterActorHandler mInterActorHandler = new SettingsInterActorHandler();
    /**
     * Weak so the presenter does not keep the screen alive; getView yields null after
     * clearReference or once the view is collected.
     */
    private WeakReference<ISettingsView> mViewHolder;

    public SettingsPresenter(ISettingsView holder) {
        this.mViewHolder = new WeakReference<>(holder);
        this.mInterActor = new SettingsInterActor(mInterActorHandler);
    }

    /**
     * Static, so it needs no presenter instance. It writes to the same "com.garrano.credential"
     * file and key that isNetworkNotificationSwitchIsOn reads, so both strings must stay
     * identical. EventLogger.updateUserData runs after apply so it follows the new value.
     */
    public static void enableNetworkWarningNotification(Activity activity, boolean val) {

        SharedPreferences prefs = activity.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putBoolean("CARRIER_NETWROK", val);
        mEditor.apply();
        EventLogger.updateUserData();
    }

    /**
     * After this, every SettingsInterActorHandler method returns without touching the view; the
     * interactor itself keeps running.
     */
    public void clearReference() {
        mViewHolder.clear();
    }

    private ISettingsView getView() {
        return (mViewHolder != null) ? mViewHolder.get() : null;
    }

    public void loadUserProfile() {
        if (mInterActor != null) {
            mInterActor.loadUserProfile();
        }
    }

    public void changeApplicationLanguage(Activity activity, String languageKey) {
        // A null or empty key changes nothing: no preference write, no event and no restart.
        if (Strings.isNullOrEmpty(languageKey)) {
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putString("LANGUAGES", languageKey);
        mEditor.apply();
        // Set before Util.setAppLang, which is passed this field rather than the parameter.
        Constant.SELECTED_LANG = languageKey;
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        WebCMSDataManager.getInstance().cancelAll(null);

        Util.setAppLang(OTTApplication.sContext, Constant.SELECTED_LANG);
        // Maps the key through the supported-language table before tracking, so analytics receives
        // the mapped value, not the raw key.
        String lang = Util.getSupportLangs().get(languageKey);
        GAFlurryHandler.doTracingForChangedLanguage(lang);

        // Runs last, so the saved key and locale are in place before SplashActivity starts.
        restartApplication(activity);
    }

    public void savePushGroupState(User.PushGroup pushGroup) {
        if (mInterActor != null) {
            mInterActor.saveUserPushGroupState(pushGroup);
        }
    }

    public void enableGettingPushNotification(Activity activity, boolean value) {

        SharedPreferences prefs = activity.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = prefs.edit();
        mEditor.putBoolean("PUSH_NOTIFICATION_ENABLED", value);
        mEditor.apply();
        EventLogger.updateUserData();

    }

    public void enableDataUsageWarningNotification(Activity activity, boolean value) {
        SharedPreferencesUtil.setBooleanStore(activity, "DATA_USAGE", value);
        EventLogger.updateUserData();
    }

    public void enableInteractionLayerEnabled(Activity activity, boolean value) {
        SharedPreferencesUtil.setBooleanStore(activity, "INTERACTIVE_LAYER_ENABLED", value);
        EventLogger.updateUserData();
    }

    /**
     * Compares the current language, ignoring case, with the Constant.LANGUAGES entry for "en_us";
     * a null current language yields false.
     */
    public boolean isEnglishLanguageSelected() {
        String selectedLang = Util.getCurrentlanguage();
        return (selectedLang != null) && (selectedLang.equalsIgnoreCase(Constant.LANGUAGES.get("en_us")));
    }

    /**
     * Defaults to true, so the switch shows as on until the user first turns it off; the three
     * readers below use the same default.
     */
    public boolean isPushNotificationSwitchIsOn(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        return prefs.getBoolean("PUSH_NOTIFICATION_ENABLED", true);
    }

    public boolean isNetworkNotificationSwitchIsOn(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        return prefs.getBoolean("CARRIER_NETWROK", true);
    }

    public boolean isDataUsageNotificationSwitchIsOn(Activity activity) {
        return SharedPreferencesUtil.getBooleanStore(activity, "DATA_USAGE", true);
    }

    public boolean isInteractionLayerEnabled(Activity activity) {
        return SharedPreferencesUtil.getBooleanStore(activity, "INTERACTIVE_LAYER_ENABLED", true);
    }

    public void setNormalSubscriptionOfNewsletter(boolean isSubscribe) {
        if (mInterActor != null) {
            mInterActor.saveNormalSubscriptionOfNewsletter(isSubscribe);
        }
    }

    public void setGuestSubscriptionOfNewsletter(boolean isSubscribe) {
        if (mInterActor != null) {
            mInterActor.saveGuestSubscriptionOfNewsletter(isSubscribe);
        }
    }

    /**
     * Opens SplashActivity without a transition animation, then finishes the settings activity so
     * it is not left on the back stack.
     */
    private void restartApplication(Activity activity) {
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Reverse lookup: returns the key of the first entry whose value equals the given one, in the
     * map's iteration order, or "" when none matches.
     */
    private String getLanguageKey(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Non-static inner class, so each callback can call the enclosing presenter's getView.
     */
    public class SettingsInterActorHandler {
        /**
         * A non-null user selects the normal-account popup, a null user the guest popup; the
         * delegate is passed on so the view can report the user's answer.
         */
        public void showSubscribePopup(User user, UserDataManagerDelegate.UserNewsletterDelegate callBackInterface) {
            if (getView() == null) {
                return;
            }
            if (user != null) {
                getView().showSubscribeNormalNewsletterPopup(user, callBackInterface);
            } else {
                getView().showSubscribeGuestNewsletterPopup(callBackInterface);
            }

        }

        /**
         * Same user/guest split as showSubscribePopup, for unsubscribing.
         */
        public void showUnsubscribePopup(User user, UserDataManagerDelegate.UserNewsletterDelegate callBackInterface) {

            if (getView() == null) {
                return;
            }
            if (user != null) {
                getView().showUnSubscribeNormalNewsletterPopup(user, callBackInterface);
            } else {
                getView().showUnSubscribeGuestNewsletterPopup(callBackInterface);
            }
        }

        /**
         * Passes the guest flag and user through unchanged for the view to render.
         */
        public void updateSettingsUserContent(boolean isGuest, User user) {
            if (getView() == null) {
                return;
            }
            getView().updateUserContents(isGuest, user);
        }

        /**
         * The code and message go to the view as received; nothing is mapped here.
         */
        public void showError(int errorCode, String errorMsg) {
            if (getView() == null) {
                return;
            }
            getView().showErrorMessage(errorCode, errorMsg);
        }
    }
}
