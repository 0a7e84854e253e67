/*
 * Checks that tapping a cover's bookmark puts the item into the "PRO_WATCHLIST" section, that the
 * entry survives a pull-to-reload, and that a second tap removes it. The test opens the third tab
 * through MainScreen, finds the cover among the RecyclerView's attached children, and reads
 * sections by id with MainScreen.section.
 */
package com.garrano.si.ui.customviews.content;

import static com.garrano.si.MainScreen.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.garrano.si.MainScreen;
import com.garrano.si.ui.activities.MainContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h1400dp qualifier gives a tall screen, so the cover the test needs is among the children the
 * RecyclerView has laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class CoverContentViewTest {

    @Test
    public void aBookmarkedCoverJoinsMyListOnTheServerAndLeavesItAgain() throws Exception {
        MainContentActivity activity = MainScreen.open();
        Fragment hbo = MainScreen.tab(activity, 2);
        RecyclerView list = MainScreen.list(hbo);
        bookmark(list, "MOV_2");
        assertEquals("MOV_2", section(list, "PRO_WATCHLIST").proposerItems.get(0).pid);
        // After the pull reloads the tab, the watchlist entry and the bookmark flag on the movies
        // section's second item must still be there.
        MainScreen.pull(hbo);
        assertEquals("MOV_2", section(list, "PRO_WATCHLIST").proposerItems.get(0).pid);
        assertTrue(section(list, "PRO_HBO_MOVIES").proposerItems.get(1).isBookmarked);

        bookmark(list, "MOV_2");
        assertTrue(section(list, "PRO_WATCHLIST").proposerItems.isEmpty());
    }

    /** Taps the bookmark on the first cover of the item. */
    private static void bookmark(RecyclerView list, String pid) throws Exception {
        // Only children currently attached to the RecyclerView are searched, and the first
        // CoverContentView with the pid is the one tapped; MainScreen.settle runs before the
        // caller reads the sections.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof CoverContentView && ((CoverContentView) list.getChildAt(i)).coverContent.pid.equals(pid)) {
                ((CoverContentView) list.getChildAt(i)).bookmarkIv.performClick();
                MainScreen.settle();
                return;
            }
        }
        // Reached when no attached cover has the pid, so a missing cover fails the test instead of
        // passing silently.
        throw new AssertionError("no cover " + pid);
    }
}
