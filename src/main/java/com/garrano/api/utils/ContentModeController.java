package com.garrano.api.utils;

import com.garrano.api.data.CMSConfig;
import com.garrano.api.datamanager.WebCMSDataManager;

/**
 * Tells which catalog the content comes from: the adult one when the loaded config is in adult
 * mode.
 */
public class ContentModeController {

    public enum ContentMode {
        DEFAULT, ADULT
    }

    public static ContentMode getContentMode() {
        CMSConfig config = WebCMSDataManager.getInstance().getConfig();
        return config != null && config.isAdultMode ? ContentMode.ADULT : ContentMode.DEFAULT;
    }
}
