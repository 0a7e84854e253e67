package com.garrano.si.utils;

import com.garrano.si.OTTApplication;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide values. The mutable ones are filled in at start-up (OTTApplication.initDefaultConstants,
 * the splash) and by the settings.
 */
public class Constant {
    /**
     * Key of the app language, such as "hu_hu", from the "LANGUAGES" preference or the device.
     */
    public static String SELECTED_LANG;
    /**
     * Built-in languages, key to display name, used when the config lists none.
     */
    public static Map<String, String> LANGUAGES = new LinkedHashMap<>();

    static {
        LANGUAGES.put("hu_hu", "Magyar");
        LANGUAGES.put("en_us", "English");
    }

    /**
     * Tablets switch to LANDSCAPE at start-up; phones stay PORTRAIT.
     */
    public static OTTApplication.SCREEN_MODE SCREENMODE = OTTApplication.SCREEN_MODE.PORTRAIT;
    public static boolean IS_GEO_BLOCK = false;

    public static String PACKAGE_NAME;
    public static String APP_PACKAGE_NAME;
    public static String APP_VERSION;
    public static int APP_VERSION_CODE;
    public static int UID;

    public static final String NOTIFICATION_CHANNEL_ID = "push_messages";
    public static final String NOTIFICATION_CHANNEL_NAME = "Messages";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "Push messages";

    /**
     * Sizes in pixels, computed from the screen at start-up.
     */
    public static class SIZE {
        public static int SCREEN_W;
        public static int SCREEN_H;
        public static int STATUSBAR_HEIGHT;
        public static int TOOLBAR_HEIGHT;
        public static int POSTER_W;
        public static int POSTER_H;
        public static int POSTER_IMG_W;
        public static int POSTER_IMG_H;
        public static final int POSTER_PADDING = 5;
        public static int CHANNEL_LOGO_W;
        public static int CHANNEL_LOGO_H;
        public static int PROMO_CONTROL_W;
        public static int PROMO_CONTROL_LARGE_W;
        public static int PROMO_HEIGHT;
        public static int SIDEMENU_WIDTH;
        public static int DETAIL_POSTER_W;
        public static int DETAIL_POSTER_H;
        public static int PLAYER_W;
        public static int PLAYER_H;
        public static int SUBSCRIPTION_WIDTH;
        public static int SUBSCRIPTION_HEIGHT;
        public static int LANDSCAPE_DETAIL_PAGE_WIDTH;
        public static int LANDSCAPE_DETAIL_PAGE_HEIGHT;
        /**
         * The includeImages parameter of content requests: image class, width and height.
         */
        public static final String PARAM_IMAGE_SIZE = "cover:210:300";
    }

    /**
     * Platform id sent as the "os" header and parameter.
     */
    public static class OS {
        public static final String ANDROID_PHONE_TABLET = "1";
    }

    public static class NETWORK {
        /**
         * Preference key: true once the user has opted out of the low network speed popup.
         */
        public static final String NOT_SHOW_LOW_NETWORK_POPUP_KEY = "NOT_SHOW_LOW_NETWORK_POPUP";
    }

    /**
     * Home page names.
     */
    public static class PAGES {
        public static final String MYTV = "MYTV";
        public static final String CATALOG = "CATALOG";
        public static final String ADULT = "ADULT";
        public static final String RECORDED_TV = "CUTV";
        public static final String TV = "TV";
    }

    /**
     * Tab names, as they appear in tracking.
     */
    public static class TABS {
        public static final String TV_GUIDE = "EPG";
        public static final String TV = "TV";
        public static final String HBOGO = "HBOGO";
        public static final String RTL = "RTL";
        public static final String CARTOON = "CARTOON";
        public static final String PVR = "PVR";
        public static final String MYTV = "MyTV";
    }

    public static class PROMO_SLIDE_ITEM_V2 {
        /**
         * Padding in pixels on each side of a promo banner on tablets.
         */
        public static final int PADDING = 20;
    }

    /**
     * The stream qualities the config can allow ("SD", "HD", "FHD"), as video heights.
     */
    public static class DEFINED_STREAM_QUALITIES {
        public static final VideoStreamQuality SD = new VideoStreamQuality(576);
        public static final VideoStreamQuality HD = new VideoStreamQuality(720);
        public static final VideoStreamQuality FHD = new VideoStreamQuality(1080);
    }

    public enum USER_MODE {
        DEFAULT, ANONYMOUS
    }

    public enum PASSWORD_VERIFICATION {
        PASSWORD_VERIFICATION_OK,
        PASSWORD_VERIFICATION_CURRENT_PASS_BLANK,
        PASSWORD_VERIFICATION_NEW_PASS_BLANK,
        PASSWORD_VERIFICATION_SHORT_PASS,
        PASSWORD_VERIFICATION_NOT_MATCH
    }

    public enum POPUP_TYPE_OF_ADULT_MODE {
        POPUP_TYPE_AGE_VERIFICATION,
        POPUP_TYPE_ENTER_PIN,
        POPUP_TYPE_SET_PIN,
        POPUP_TYPE_FORGOT_PIN
    }

    public enum EVENTS_POPUP_OF_ADULT_MODE {
        EVENT_POPUP_CANCEL_AGE_VERIFICATION,
        EVENT_POPUP_SUBMIT_AGE_VERIFICATION,
        EVENT_POPUP_SUBMIT_ENTER_PIN,
        EVENT_POPUP_FORGOT_PIN,
        EVENT_POPUP_SUBMIT_RESET_PIN,
        EVENT_POPUP_SUBMIT_SET_PIN,
        EVENT_POPUP_SKIP_SET_PIN
    }
}
