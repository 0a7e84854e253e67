package com.garrano.si;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.garrano.api.Backend;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.observable.RxBus;
import com.garrano.si.ui.activities.splash.SplashActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.utils.AppRater;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.Server;

/**
 * The app's start as the launcher makes it, for the start command and the tests: the backend
 * stand-in, the config setting, SplashActivity, and every activity and service that the app
 * starts from there.
 */
public final class Start {

    private static ActivityController<? extends Activity> current;
    /** Every screen that this test started, for the next test to destroy (their timers post to the main looper). */
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private static final Map<String, Service> running = new HashMap<>();

    /** Stores a user's credentials where the app keeps them after a log-in (LoginFragmentHelper). */
    public static void storeUser(String login, String password) {
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginFragmentHelper.COM_GARRANO_CREDENTIAL, Context.MODE_PRIVATE).edit()
                .putString(LoginFragmentHelper.USERNAME, login).putString(LoginFragmentHelper.PASSWORD, password).apply();
    }

    /** Launches SplashActivity against the stand-in and returns the screen it settles on. */
    public static Activity launch() throws Exception {
        return launch(Backend.server());
    }

    public static Activity launch(Server server) throws Exception {
        return launch(server, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class));
    }

    /** Starts the activity that the intent names (the launcher's, a notification's) against the stand-in. */
    public static Activity launch(Intent intent) throws Exception {
        return launch(Backend.server(), intent);
    }

    public static Activity launch(Server server, Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The screen that an earlier start of this test left open goes away.
        if (current != null && current.get().getApplication() == app && !current.get().isDestroyed()) {
            current.pause().stop().destroy();
        } else if (current == null || current.get().getApplication() != app) {
            // A new test is a new process: the request queue of the last one waits for replies that went to its looper.
            Field queue = AbstractDataManager.class.getDeclaredField("mRequestQueue");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((RequestQueue) queue.get(null)).stop();
                queue.set(null, null);
            }
            for (ActivityController<? extends Activity> screen : started) {
                try {
                    screen.destroy();
                } catch (RuntimeException e) {
                    // Already destroyed, or its test's environment is gone.
                }
            }
            started.clear();
            // Nor do the last test's subscribers and popups stay in the app's static state.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field events = EventManager.class.getDeclaredField("sInstance");
            events.setAccessible(true);
            events.set(null, new EventManager());
            Field rx = RxBus.class.getDeclaredField("sInstance");
            rx.setAccessible(true);
            rx.set(null, new RxBus());
            CustomPopup.mInstance = null;
            CustomPopup.mDialogAdult = null;
            AppRater.mInstance = null;
        }
        SharedPreferencesUtil.setStringStore(app, WebCMSDataManager.CMS_BASE_URL, server.url() + "/3rd/config/");
        // A device has an ANDROID_ID (the server check sends its md5); Robolectric's host has none.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f1d3c2b9a8e7d60");
        current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        started.add(current);
        return settle();
    }

    /** Starts the app with stored credentials that the server refuses: the log-in screen opens (the walkthrough was seen). */
    public static Activity landing() throws Exception {
        storeUser("demo@example.com", "refused");
        SharedPreferencesUtil.setBooleanStore(RuntimeEnvironment.getApplication(), "SHOW_WALKTHROUGH", false);
        return launch();
    }

    /**
     * Runs the main looper, runs each service that the app starts, and starts each activity that
     * the current one starts (the current one stops, and is destroyed when it finished), until
     * nothing has happened and no request has waited for its reply for a second, or at most 15 seconds
     * have passed. Returns the activity on top.
     */
    public static Activity settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 15000, quiet = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < Math.min(deadline, quiet)) {
            // Work due within three seconds of the app's clock (a delayed post, a fade) is not settled either.
            Duration due = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (!shadowOf(Looper.getMainLooper()).isIdle() || !due.isZero() && due.toMillis() - SystemClock.uptimeMillis() < 3000 || requesting()) {
                quiet = System.currentTimeMillis() + 1000;
            }
            // One task at a time, so that a service runs as soon as a task has started it.
            runServices(app);
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                runServices(app);
            }
            // The app's clock runs along, as a device's does (delayed posts, animations).
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent for another app (a browser, the settings) leaves the app on its screen.
            if (next != null && next.getComponent() != null) {
                current.pause().stop();
                if (current.get().isFinishing()) {
                    current.destroy();
                }
                current = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
                started.add(current);
                quiet = System.currentTimeMillis() + 1000;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // RefreshTokenTask.cancel (MainContentActivity.onStop) interrupts the main thread.
            }
        }
        return current.get();
    }

    /** Whether the app's request queue has requests whose replies have not been delivered yet. */
    private static boolean requesting() throws Exception {
        Field queue = AbstractDataManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        if (queue.get(null) == null) {
            return false;
        }
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue.get(null));
        synchronized (requests) {
            return !requests.isEmpty();
        }
    }

    /**
     * Runs each service that the app has started. A device does an IntentService's work at once,
     * well before network replies come: here it is done (the service stopped itself) before the
     * main looper goes on, waiting at most 2 s.
     */
    private static void runServices(Application app) throws Exception {
        for (Intent service; (service = shadowOf(app).getNextStartedService()) != null; ) {
            // A started service that has not stopped runs each further command, as on a device.
            Service started = running.get(service.getComponent().getClassName());
            if (started != null && started.getApplication() == app && !shadowOf(started).isStoppedBySelf()) {
                started.onStartCommand(service, 0, 0);
                continue;
            }
            started = Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 0).get();
            running.put(service.getComponent().getClassName(), started);
            for (long end = System.currentTimeMillis() + 2000; started instanceof IntentService
                    && !shadowOf(started).isStoppedBySelf() && System.currentTimeMillis() < end; ) {
                Thread.sleep(5);
            }
        }
    }
}
