package com.garrano.si.utils;

import com.garrano.api.datamanager.WebCMSDataManager;

import org.json.JSONObject;

/**
 * Looks up the texts of the CMS messages file loaded for the selected language.
 */
public class MessageUtil {

    /**
     * Returns the key itself while the messages are not loaded or when they lack the key, so the
     * screen shows which text is missing.
     */
    public static String getMessage(String key) {
        JSONObject messages = WebCMSDataManager.getInstance().mJSONMessage;
        if (messages == null || !messages.has(key)) {
            return key;
        }
        return messages.optString(key);
    }
}
