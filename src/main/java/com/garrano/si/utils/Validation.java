package com.garrano.si.utils;

import com.garrano.api.datamanager.WebCMSDataManager;

/**
 * Checks whether videos may be played at the current location.
 */
public class Validation {

    /**
     * When the config enables geoblocking, the current country is looked up again; the geoblock
     * delegate set up by the splash then recomputes Constant.IS_GEO_BLOCK.
     */
    public static void checkLocationCanPlayVideo() {
        WebCMSDataManager manager = WebCMSDataManager.getInstance();
        if (manager.getConfig().geoblockEnabled) {
            manager.loadCurrentGeoLocation();
        }
    }
}
