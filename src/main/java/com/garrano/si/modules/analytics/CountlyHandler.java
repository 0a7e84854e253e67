/*
 * Wraps the Countly SDK's static API for user profile data, custom events and push-action records.
 * setUserData, the sendEvent overloads and recordMessageAction first check that the shared Countly
 * instance is initialized and return silently if it is not. The segmented sendEvent variants skip
 * recording entirely when the map is null or empty. Otherwise they strip empty values from it
 * before recording.
 */
package com.garrano.si.modules.analytics;

import android.util.Log;

import com.google.common.base.Strings;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ly.count.android.sdk.Countly;

public class CountlyHandler {
    private static String TAG = "CountlyHandler";

    /**
     * These are the predefined profile field names; setUserData matches the same names through
     * string literals rather than these constants.
     */
    public static final String NAME_KEY = "name";
    public static final String USERNAME_KEY = "username";
    public static final String EMAIL_KEY = "email";
    public static final String ORG_KEY = "organization";
    public static final String PHONE_KEY = "phone";
    public static final String PICTURE_KEY = "picture";
    public static final String PICTURE_PATH_KEY = "picturePath";
    public static final String GENDER_KEY = "gender";
    public static final String BYEAR_KEY = "byear";

    /**
     * Event key under which recordMessageAction records push actions.
     */
    public static final String EVENT_ACTION = "[CLY]_push_action";

    /**
     * Splits the caller's map in place. Each of the nine known keys is moved into the predefined
     * map, or set to an empty value if absent, and whatever remains becomes custom data. For
     * example, {name: 'A', tier: 'gold'} gives name 'A' plus eight empty predefined entries, and
     * custom data {tier: 'gold'}.
     */
    public static void setUserData(HashMap<String, String> userData) {
        if(!Countly.sharedInstance().isInitialized()) return;

        HashMap<String, String> predefinedData = new HashMap<>();

        if(userData.containsKey("name")) {
            predefinedData.put("name", userData.get("name"));
            userData.remove("name");
        } else predefinedData.put("name","");

        if(userData.containsKey("username")) {
            predefinedData.put("username", userData.get("username"));
            userData.remove("username");
        } else predefinedData.put("username","");

        if(userData.containsKey("email")) {
            predefinedData.put("email", userData.get("email"));
            userData.remove("email");
        } else predefinedData.put("email","");

        if(userData.containsKey("organization")) {
            predefinedData.put("organization", userData.get("organization"));
            userData.remove("organization");
        } else predefinedData.put("organization","");

        if(userData.containsKey("phone")) {
            predefinedData.put("phone", userData.get("phone"));
            userData.remove("phone");
        } else predefinedData.put("phone","");

        if(userData.containsKey("picture")) {
            predefinedData.put("picture", userData.get("picture"));
            userData.remove("picture");
        } else predefinedData.put("picture","");

        if(userData.containsKey("picturePath")) {
            predefinedData.put("picturePath", userData.get("picturePath"));
            userData.remove("picturePath");
        } else predefinedData.put("picturePath","");

        if(userData.containsKey("gender")) {
            predefinedData.put("gender", userData.get("gender"));
            userData.remove("gender");
        } else predefinedData.put("gender","");

        if(userData.containsKey("byear")) {
            predefinedData.put("byear", userData.get("byear"));
            userData.remove("byear");
        } else predefinedData.put("byear","");

        Countly.userData.setUserData(predefinedData, userData);
        // save() follows setUserData so that the staged profile values are submitted.
        Countly.userData.save();
    }

    /**
     * Null or empty names are ignored.
     */
    public static void sendEvent(String eventName) {
        if (!Countly.sharedInstance().isInitialized() || Strings.isNullOrEmpty(eventName)) {
            return;
        }
        Countly.sharedInstance().recordEvent(eventName);
    }

    /**
     * Unlike the one-argument overload, this one does not check eventName. A null or empty
     * segmentation map drops the event rather than sending it unsegmented, and the count is fixed
     * at 1.
     */
    public static void sendEvent(String eventName, HashMap<String, String> segmentation) {
        if (!Countly.sharedInstance().isInitialized() || segmentation == null || segmentation.size() <= 0) {
            return;
        }
        // Mutates the caller's map.
        removeUnValidSegmentationValues(segmentation);
        Countly.sharedInstance().recordEvent(eventName, segmentation, 1);
    }

    /**
     * Same as the overload above, but also passes a sum of 1.0 and the given duration.
     */
    public static void sendEvent(String eventName, HashMap<String, String> segmentation, double duration) {
        if (!Countly.sharedInstance().isInitialized() || segmentation == null || segmentation.size() <= 0) {
            return;
        }
        removeUnValidSegmentationValues(segmentation);
        Countly.sharedInstance().recordEvent(eventName, segmentation, 1, 1.0, duration);
    }

    public static void setLocation(double latitude, double longitude) {
        if (!Countly.sharedInstance().isInitialized()) {
            return;
        }
    }

    /**
     * Records EVENT_ACTION with the single segmentation key 'i' holding actionType, with a count
     * of 1.
     */
    public static void recordMessageAction(String actionType) {
        if (Countly.sharedInstance().isInitialized()) {
            Map<String, String> segmention = new HashMap<>();
            segmention.put("i", actionType);
            Countly.sharedInstance().recordEvent(EVENT_ACTION, segmention, 1);
        }
    }

    /**
     * Removes entries whose value is an empty string, and null-valued entries while Countly is
     * initialized, logging each removed key as an error.
     */
    public static void removeUnValidSegmentationValues(HashMap<String, String> segmentation) {
        Iterator<Map.Entry<String, String>> iter = segmentation.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = iter.next();
            if (Countly.sharedInstance().isInitialized() && entry.getValue() == null
                    || entry.getValue().equals("")) {
                Log.e(TAG, "sendEvent Given key: " + entry.getKey() + " is null or empty");
                // Removing through the iterator avoids the ConcurrentModificationException that a
                // direct map removal during iteration would throw.
                iter.remove();
            }
        }
    }
}
