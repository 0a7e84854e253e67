package com.garrano.si;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrano.si.adapters.ProposerAdapter;
import com.garrano.si.data.Proposer;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.MainContentFragment;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import java.time.Duration;

/** The main screen as the tests reach it: started as the demo user, its tabs and the views they show. */
public final class MainScreen {

    /** Starts the app with the demo user's stored credentials and returns the main screen. */
    public static MainContentActivity open() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        return (MainContentActivity) Start.launch();
    }

    public static MainContentFragment content(MainContentActivity activity) {
        return (MainContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Selects the tab at index as a tap does and returns its fragment once its rows have come. */
    public static Fragment tab(MainContentActivity activity, int index) throws Exception {
        ((TabLayout) activity.findViewById(R.id.home_tabs)).getTabAt(index).select();
        settle();
        return content(activity).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_content_pager + ":" + index);
    }

    /** The list of rows of a tab (or of another screen of rows). */
    public static RecyclerView list(Fragment tab) {
        return tab.getView().findViewById(R.id.home_content_listRv);
    }

    /** The shown view (under root) of a TextView with this text, or null. */
    public static TextView text(View root, String text) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = text(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The list's row (its direct child) that shows this text, scrolled into view, or null. */
    public static View row(RecyclerView list, String text) {
        for (boolean fromTop = false; ; list.scrollBy(0, list.getHeight() / 2)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (text(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            if (!fromTop) {
                fromTop = true;
                list.scrollToPosition(0);
                pass(10);
            } else if (!list.canScrollVertically(1)) {
                return null;
            }
        }
    }

    /** The row section (proposer) of the list with this pid. */
    public static Proposer section(RecyclerView list, String pid) {
        for (Proposer proposer : ((ProposerAdapter) list.getAdapter()).getDataSet()) {
            if (pid.equals(proposer.pid)) {
                return proposer;
            }
        }
        throw new AssertionError("no section " + pid);
    }

    /** The screen on top of the main screen's stack. */
    public static Fragment top(StackAbleFragmentActivity activity) {
        return activity.getFragmentAt(activity.getStackSize() - 1);
    }

    /** Pulls the tab's list down from its top, as a finger does to refresh it. */
    public static void pull(Fragment tab) throws Exception {
        View layout = tab.getView().findViewById(R.id.home_content_swipe_refresh_layout);
        float x = layout.getWidth() / 2f;
        long time = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, 10 + step * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, 610, 0));
        pass(500);
        settle();
    }

    /** Waits for the app as Start.settle does, then lets the delayed work of that time run (the lists update at most once a second). */
    public static void settle() throws Exception {
        Start.settle();
        pass(1500);
    }

    /** Lets time pass on the main looper (animations, delayed work), a frame at a time. */
    public static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }
}
