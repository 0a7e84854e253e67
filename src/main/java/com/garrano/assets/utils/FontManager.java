/*
 * Loads typefaces from the app's assets by file name and keeps them in an in-memory map, so each
 * name is loaded only once per process.
 */
package com.garrano.assets.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class FontManager {
	/*
	 * VAR
	 */
	static final String LOG_TAG = "FontManager";
	private static Context mContext;

	Map<String, Typeface> cachedFonts = new HashMap<String, Typeface>();

	/*
	 * LOGIC
	 */
	private static volatile FontManager sInstance = new FontManager();

	public static FontManager sharedInstance(Context context) {
		// Each call replaces the shared context with the application context, so the manager does
		// not keep a reference to any single activity.
		mContext = context.getApplicationContext();
		return sInstance;
	}

	/*
	 * METHOD
	 */
	public Typeface getFont(String name) {
		if (!TextUtils.isEmpty(name)) {
			if (cachedFonts.containsKey(name)) {
				return cachedFonts.get(name);
			} else {
				Typeface font;
				try {
					font = Typeface.createFromAsset(mContext.getAssets(), name);
				} catch (Exception e) {
					Log.e(LOG_TAG, "Could not set custom font: " + e.getMessage());
					// A failed load is cached as the default typeface, so a bad name is not
					// retried on later calls.
					font = Typeface.DEFAULT;
				}
				cachedFonts.put(name, font);
				return font;
			}
		} else {
			return Typeface.DEFAULT;
		}
	}
}
