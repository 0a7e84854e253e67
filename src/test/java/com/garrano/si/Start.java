package com.garrano.si;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.splash.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's start as the launcher makes it, for the start command and the tests: the backend
 * stand-in, the config setting, SplashActivity, and every activity that the app starts from there.
 */
public final class Start {

    private static ActivityController<? extends Activity> current;

    /** Stores a user's credentials where the app keeps them after a log-in (LoginFragmentHelper). */
    public static void storeUser(String login, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginFragmentHelper.COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE).edit()
                .putString(LoginFragmentHelper.USERNAME, login).putString(LoginFragmentHelper.PASSWORD, password).apply();
    }

    /** Launches SplashActivity against the stand-in and returns the screen it settles on. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.setStringStore(app, WebCMSDataManager.CMS_BASE_URL, Backend.server().url() + "/3rd/config/");
        // A device has an ANDROID_ID (the server check sends its md5); Robolectric's host has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d3c2b9a8e7d60");
        current = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class)).setup();
        return settle();
    }

    /**
     * Runs the main looper, and starts each activity that the current one starts (the current one
     * stops, and is destroyed when it finished), until nothing has happened for a second or at
     * most 15 seconds have passed. Returns the activity on top.
     */
    public static Activity settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < Math.min(deadline, quiet)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                quiet = System.currentTimeMillis() + 1000;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current.pause().stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                quiet = System.currentTimeMillis() + 1000;
            }
            Thread.sleep(10);
        }
        return current.get();
    }
}
