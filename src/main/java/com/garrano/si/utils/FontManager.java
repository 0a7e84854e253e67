/*
 * Loads typefaces from application assets through one eagerly created shared instance and caches
 * each result by asset path, so later requests for the same path return the cached typeface
 * without reading the assets again.
 */
package com.garrano.si.utils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import com.garrano.si.OTTApplication;

import java.util.HashMap;
import java.util.Map;

public class FontManager {

    static final String LOG_TAG = "FontManager";
    private static volatile FontManager sInstance = new FontManager();

    public static FontManager sharedInstance() {
        return sInstance;
    }

    Map<String, Typeface> cachedFonts = new HashMap<>();

    public Typeface getFont(final String assetPath) {
        if (TextUtils.isEmpty(assetPath))
            return Typeface.DEFAULT;

        // Failed loads are cached too, so a bad path returns the default typeface on every later
        // call without another load attempt.
        if (cachedFonts.containsKey(assetPath))
            return cachedFonts.get(assetPath);

        Typeface t = null;
        try {
            t = Typeface.createFromAsset(OTTApplication.sContext.getAssets(), assetPath);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Could not set custom font: " + e.getMessage());
            t = Typeface.DEFAULT;
        }
        cachedFonts.put(assetPath, t);
        return t;
    }
}
