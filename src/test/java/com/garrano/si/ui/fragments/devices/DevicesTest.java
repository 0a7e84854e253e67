package com.garrano.si.ui.fragments.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Build;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.garrano.api.data.CMSConfig;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.MainScreen;
import com.garrano.si.Screens;
import com.garrano.si.datamanager.ProfileManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevicesTest {

    /** Opens the devices screen by the TV tab's "My devices" button, a row that the server serves. */
    private static View open(MainContentActivity main) throws Exception {
        MainScreen.row(MainScreen.list(MainScreen.tab(main, 1)), "My devices").performClick();
        return MainScreen.top((StackAbleFragmentActivity) Screens.idle()).getView();
    }

    /** The row of the device list that shows the name, or null. */
    private static View row(View screen, String name) {
        ViewGroup list = screen.findViewById(R.id.devices_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.texts(list.getChildAt(i)).startsWith(name + "\n")) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Pulls the list down (pull to refresh) and lets it load. */
    private static void pull(View screen) throws Exception {
        View refresher = screen.findViewById(R.id.device_list_refresher);
        long time = SystemClock.uptimeMillis();
        int[] ys = {10, 40, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            refresher.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, actions[i], 100, ys[i], 0));
        }
        // Robolectric draws no frames: the spinner's animation ends (and starts the refresh) as its last frame would.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < ((ViewGroup) refresher).getChildCount(); i++) {
            if (((ViewGroup) refresher).getChildAt(i).getId() != R.id.devices_list) {
                animationEnd.invoke(((ViewGroup) refresher).getChildAt(i));
            }
        }
        Screens.idle();
    }

    @Test
    public void listsDevicesAndRemovesOne() throws Exception {
        View screen = open(Screens.main("demo@example.com", "demo1234"));

        // This device, registered at log-in, is listed but can't be removed from here.
        assertEquals(View.INVISIBLE, row(screen, Build.MANUFACTURER + " " + Build.MODEL).findViewById(R.id.device_delete).getVisibility());
        row(screen, "iPhone 8").findViewById(R.id.device_delete).performClick();
        Screens.idle();

        assertNull(row(screen, "iPhone 8"));
        assertNotNull(row(screen, Build.MANUFACTURER + " " + Build.MODEL));
    }

    @Test
    public void failedDeleteKeepsTheRowAndFailedLoadOffersRetry() throws Exception {
        View screen = open(Screens.main("demo@example.com", "demo1234"));
        String tablet = "samsung Galaxy Tab S4";

        // Removed meanwhile elsewhere: the delete here fails and the row stays until the list is pulled.
        ProfileManager.getInstance().deleteDevice(2).subscribe();
        Screens.idle();
        row(screen, tablet).findViewById(R.id.device_delete).performClick();
        Screens.idle();
        assertNotNull(row(screen, tablet));
        pull(screen);
        assertNull(row(screen, tablet));

        // With the server out of reach the list can't load: the empty screen's retry loads it later.
        CMSConfig config = WebCMSDataManager.getInstance().getConfig();
        String api = config.urlsApiBaseUrl;
        config.urlsApiBaseUrl = "http://127.0.0.1:9/api";
        pull(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.devices_no_content_containerLl).getVisibility());
        config.urlsApiBaseUrl = api;
        screen.findViewById(R.id.devices_no_content_try_againBt).performClick();
        Screens.idle();
        assertEquals(View.GONE, screen.findViewById(R.id.devices_no_content_containerLl).getVisibility());
        assertNotNull(row(screen, Build.MANUFACTURER + " " + Build.MODEL));
    }
}
