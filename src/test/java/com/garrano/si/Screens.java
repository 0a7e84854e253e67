package com.garrano.si;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * For the tests of the account screens: a user's main screen, its menu, the screen on top, the
 * texts that a view shows and taps on them.
 */
public final class Screens {

    /** Starts the app with a user's credentials stored (as a guest when login is null) and returns its main screen. */
    public static MainContentActivity main(String login, String password) throws Exception {
        if (login != null) {
            Start.storeUser(login, password);
        }
        Start.launch();
        return await(MainContentActivity.class);
    }

    /** Lets the app settle until the activity on top is a screen of the class. */
    public static <T extends Activity> T await(Class<T> screen) throws Exception {
        Activity activity = idle();
        for (int i = 0; i < 10 && !screen.isInstance(activity); i++) {
            activity = idle();
        }
        return screen.cast(activity);
    }

    /** Taps the toolbar's menu, then a row of the drop-down (0 profile, 2 settings); returns the screen on top. */
    public static Fragment menu(MainContentActivity main, int row) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        rows.performItemClick(null, row, row);
        return MainScreen.top((StackAbleFragmentActivity) idle());
    }

    /**
     * Lets the app settle until no request of the app waits for its answer (a slow answer pauses the
     * app longer than settling waits); returns the activity on top. A stopped MainContentActivity
     * interrupts the main thread (RefreshTokenTask.cancel), which here is the test's: settling goes on.
     */
    public static Activity idle() throws Exception {
        final int[] waiting = {1};
        Activity activity = null;
        for (int i = 0; i < 10 && waiting[0] > 0; i++) {
            try {
                activity = Start.settle();
            } catch (InterruptedException e) {
                continue;
            }
            waiting[0] = 0;
            // Counts the requests in the queue that wait for an answer and cancels none. (An answer
            // that an earlier test left on the main looper is never delivered.)
            WebCMSDataManager.getInstance().getRequestQueue().cancelAll(request -> !request.hasHadResponseDelivered() && waiting[0]++ < 0);
        }
        return activity;
    }

    /** Waits (a bounded time, running the main looper) until the value is there, and returns it. */
    public static <T> T once(Callable<T> value) throws Exception {
        Backend.await(() -> value.call() != null);
        return value.call();
    }

    /** The dialog shown last, once one shows. */
    public static Dialog dialog() throws Exception {
        return once(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
    }

    /** The texts of the visible text views under view, one a line. */
    public static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                texts.append(((TextView) view).getText()).append('\n');
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Taps the visible view under root that shows text (ignoring case); returns false when there is none. */
    public static boolean tap(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().equalsIgnoreCase(text)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (tap(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
