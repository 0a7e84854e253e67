/*
 * Static helpers that read and write typed values in SharedPreferences through the singleton's
 * getSharedPreferences. Every helper passes an empty key, so each one uses the app's default
 * preferences file. Objects are stored as Gson JSON under their class's simple name. Writes commit
 * synchronously, except setStringStore (and setObjectJsonStore, which calls it), which applies in
 * the background.
 */
package com.garrano.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

public class SharedPreferencesUtil {

    /**
     * This named file is chosen only when the key given to getSharedPreferences equals this name,
     * ignoring case.
     */
    private static final String PREFS_FILE_NAME = "ReferralParamsFile";

    /**
     * Holder
     */
    private static class SharedPreferencesUtilInstanceHolder {
        /**
         * The JVM creates this instance once, when getInstance first touches the holder class.
         */
        public static SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();
    }

    public static SharedPreferencesUtil getInstance() {
        return SharedPreferencesUtilInstanceHolder.INSTANCE;
    }

    /**
     * Returns whether the key exists in the default preferences with any value type.
     */
    public static Boolean checkKeyExist(Context context, String key) {
        return getInstance().getSharedPreferences(context, "").contains(key);
    }

    // Sharedpreferences return boolean
    public static Boolean getStore(Context context, String key, boolean defaultValue) {
        return getInstance().getSharedPreferences(context, "").getBoolean(key, defaultValue);
    }

    // SharedPreferences return String
    public static String getStore(Context context, String key, String defaultValue) {
        return getInstance().getSharedPreferences(context, "").getString(key, defaultValue);
    }

    // Sharedpreferences set boolean
    public static void setStore(Context context, String key, boolean value) {
        // Goes through PreferenceManager directly, but writes to the same default file as the
        // other helpers.
        PreferenceManager
                .getDefaultSharedPreferences(context)
                .edit()
                .putBoolean(key, value)
                .commit();

    }

    public static void remove(Context context, String key) {
        getInstance().getSharedPreferences(context, "").edit().remove(key).commit();
    }

    /**
     * When no value is stored, the default comes back. A stored value of another type makes getInt
     * throw ClassCastException.
     */
    public static int getIntStore(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getInstance().getSharedPreferences(context, "");
        int returnvalue;

        if (prefs.contains(key)) {
            returnvalue = prefs.getInt(key, defaultValue);
        } else {
            returnvalue = defaultValue;
        }
        return returnvalue;
    }

    public static void setIntStore(Context context, String key, int value) {
        getInstance().getSharedPreferences(context, "").edit().putInt(key, value).commit();
    }

    public static boolean getBooleanStore(Context context, String key, boolean defaultValue) {
        return getInstance().getSharedPreferences(context, "").getBoolean(key, defaultValue);
    }

    public static void setBooleanStore(Context context, String key, boolean value) {
        getInstance().getSharedPreferences(context, "").edit().putBoolean(key, value).commit();
    }

    public static void setLongStore(Context context, String key, long value) {
        getInstance().getSharedPreferences(context, "").edit().putLong(key, value).commit();
    }

    public static long getLongStore(Context context, String key, long defaultValue) {
        return getInstance().getSharedPreferences(context, "").getLong(key, defaultValue);
    }


    public static String getStoragePath(Context context) {
        File cacheDir = context.getFilesDir();
        return cacheDir.getAbsolutePath();
    }

    /**
     * The key is only the simple class name. Two classes with the same simple name in different
     * packages therefore overwrite each other.
     */
    public static <T> void setObjectJsonStore(Context context, T object, Class<T> classType) {
        Gson ser = new Gson();
        String ids = ser.toJson(object);
        setStringStore(context, classType.getSimpleName(), ids);
    }

    /**
     * With nothing stored, the empty string is parsed and Gson yields null. Malformed JSON is
     * caught, its trace printed, and null returned.
     */
    public static <T> T getObjectJsonStore(Context context, Class<T> classType) {
        String json = getStringStore(context, classType.getSimpleName(), "");
        T userList = null;
        Gson deser = new GsonBuilder().create();
        try {
            userList = deser.fromJson(json, classType);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return userList;
    }


    /**
     * apply updates memory at once and writes to disk in the background, unlike the commit calls
     * elsewhere, which block until written.
     */
    public static void setStringStore(Context context, String key, String value) {
        getInstance().getSharedPreferences(context, "")
                .edit().putString(key, value).apply();
    }

    public static String getStringStore(Context context, String key, String defaultValue) {
        return getInstance().getSharedPreferences(context, "").getString(key, defaultValue);
    }

    public SharedPreferences getSharedPreferences(Context context, String key) {
        SharedPreferences sharedPreferences;
        // Any other key, including the empty string every helper passes, selects the default
        // preferences.
        if (key.equalsIgnoreCase(PREFS_FILE_NAME))
            sharedPreferences = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_APPEND);
        else
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences;
    }

}
