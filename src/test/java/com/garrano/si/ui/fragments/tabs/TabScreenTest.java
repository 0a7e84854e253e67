/*
 * Checks the tab screens' rows against the test server: the TV tab's content and the reload of an
 * ended live row, banner image size on a tablet, channel order saved on the server after a drag,
 * More and All content, card taps and info buttons, a closed message, and the newsletter row. The
 * class asks for a 1400dp-high screen, and one test overrides this with a 720dp landscape tablet.
 * The helpers read the PRO_59 section: channels lists its items' sort pids in order, card finds
 * the row view of an item by title, and drag feeds a long press and a series of touch moves to the
 * RecyclerView.
 */
package com.garrano.si.ui.fragments.tabs;

import static com.garrano.si.MainScreen.pass;
import static com.garrano.si.MainScreen.row;
import static com.garrano.si.MainScreen.section;
import static com.garrano.si.MainScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garrano.si.MainScreen;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.AllContentFragment;
import com.garrano.si.ui.fragments.OrderInfoFragment;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.garrano.si.utils.Constant;
import com.mytv.telenor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The tabs' rows against the stand-in, on a tall phone screen, so that a tab shows most of its rows at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1400dp")
public class TabScreenTest {

    @Test
    public void tvTabShowsTheRowsOfTheStandInAndReloadsALiveRowWhoseProgrammeEnded() throws Exception {
        MainContentActivity activity = MainScreen.open();
        TvFragment tv = (TvFragment) MainScreen.tab(activity, 1);
        RecyclerView list = MainScreen.list(tv);
        assertNotNull(row(list, "Welcome to MyTV"));
        assertNotNull(row(list, "Catch-up"));
        ProposerItem live = section(list, "PRO_59").proposerItems.get(0);
        View card = row(list, live.title);
        assertEquals("Live TV", ((TextView) card.findViewById(R.id.content_item_type_text)).getText());
        // Item times are in seconds, hence the ×1000 before comparing them with milliseconds.
        assertTrue(live.start * 1000 <= System.currentTimeMillis() && System.currentTimeMillis() < live.end * 1000);

        // Setting end equal to start makes the live programme look ended; the time-tick broadcast
        // then makes the tab reload it, and the reloaded first item must end in the future.
        live.end = live.start;
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        MainScreen.settle();
        assertTrue(section(list, "PRO_59").proposerItems.get(0).end * 1000 > System.currentTimeMillis());
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void onATabletTheBannerRowAsksForImagesAsWideAsTheScreensLongSide() throws Exception {
        ProposerItem banner = section(MainScreen.list(MainScreen.tab(MainScreen.open(), 1)), "PRO_TV_PROMO").proposerItems.get(0);
        // Under the tablet qualifier the image URL must carry a size parameter starting with
        // SCREEN_H; the URL itself is the failure message.
        assertTrue(banner.getImageUrl(true), banner.getImageUrl(true).contains("size=" + Constant.SIZE.SCREEN_H + ":"));
    }

    @Test
    public void channelsReorderedByDragAndDropKeepTheirOrderOnTheServer() throws Exception {
        MainContentActivity activity = MainScreen.open();
        TvFragment tv = (TvFragment) MainScreen.tab(activity, 1);
        RecyclerView list = MainScreen.list(tv);
        // The order button opens a dialog whose editable option puts the row into edit mode.
        row(list, "Order channels").findViewById(R.id.content_section_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_editable).performClick();
        MainScreen.settle();

        // The order is read before the drag. After the reload the first two must have swapped and
        // the third stayed, so [a, b, c] becomes [b, a, c].
        List<String> order = channels(tv);
        // The row must be marked sortable for the drag to reorder it.
        assertTrue(section(list, "PRO_59").isShortable);
        drag(list, card(tv, 0), card(tv, 1));
        MainScreen.settle();
        // Pulling reloads from the server, so the order compared afterwards comes from the server
        // and not from the local list.
        MainScreen.pull(tv);
        assertEquals(Arrays.asList(order.get(1), order.get(0), order.get(2)), channels(tv));

        row(list, "TV channels").findViewById(R.id.content_section_order).performClick();
        // The same dialog's info button must open the order info screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_order_info_button).performClick();
        pass(100);
        assertTrue(MainScreen.top(activity) instanceof OrderInfoFragment);
    }

    @Test
    public void moreShowsTheWholeRowThenAllOpensItsOwnScreen() throws Exception {
        MainContentActivity activity = MainScreen.open();
        TvFragment tv = (TvFragment) MainScreen.tab(activity, 1);
        RecyclerView list = MainScreen.list(tv);
        // Before More is tapped, the row shows only its first items, so the third item has no
        // view.
        assertNull(row(list, section(list, "PRO_59").proposerItems.get(2).title));
        // From the top, the first "More" is the channels row's.
        list.scrollToPosition(0);
        pass(10);
        text(row(list, "More"), "More").performClick();
        // A longer wait than elsewhere gives the expanded row time to lay out before the third
        // item is looked up.
        pass(1500);
        assertNotNull(row(list, section(list, "PRO_59").proposerItems.get(2).title));

        text(row(list, "All content"), "All content").performClick();
        MainScreen.settle();
        AllContentFragment all = (AllContentFragment) MainScreen.top(activity);
        // The All content screen lists all three items of the section.
        assertEquals(3, section(MainScreen.list(all), "PRO_59").proposerItems.size());
    }

    @Test
    public void tappingACardRunsItsActionAndItsInfoButtonOpensTheDetail() throws Exception {
        MainContentActivity activity = MainScreen.open();
        TvFragment tv = (TvFragment) MainScreen.tab(activity, 1);
        RecyclerView list = MainScreen.list(tv);
        View header = row(list, "Partner offer");
        // Scrolling by the header's top brings it to the top of the list; the next child after the
        // header is its card.
        list.scrollBy(0, header.getTop());
        list.getChildAt(list.indexOfChild(header) + 1).performClick();
        pass(500);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        // The card's action starts a browser intent whose data ends in /web/partner.
        assertTrue(browser.getDataString().endsWith("/web/partner"));

        ProposerItem live = section(list, "PRO_59").proposerItems.get(0);
        row(list, live.title).findViewById(R.id.content_item_info_button_iv).performClick();
        pass(100);
        ContentDetailFragment detail = (ContentDetailFragment) MainScreen.top(activity);
        // The detail receives the channel id from the item's action params and the schedule id
        // from the item's own pid.
        assertEquals(live.action.params.pid, detail.getArguments().getString(OpenDetailAction.PARAM_CHANNEL_ID));
        assertEquals(live.pid, detail.getArguments().getString(OpenDetailAction.PARAM_SCHEDULE_ID));
    }

    @Test
    public void aClosedMessageStaysHiddenAfterAReload() throws Exception {
        MainContentActivity activity = MainScreen.open();
        TvFragment tv = (TvFragment) MainScreen.tab(activity, 1);
        RecyclerView list = MainScreen.list(tv);
        // Tapping the message closes it; after the pull reload the news section must stay empty,
        // so the closed state outlives the reload.
        row(list, "Welcome to MyTV").performClick();
        MainScreen.settle();
        assertNull(row(list, "Welcome to MyTV"));
        MainScreen.pull(tv);
        assertTrue(section(list, "PRO_TV_NEWS").proposerItems.isEmpty());
        assertNull(row(list, "Welcome to MyTV"));
    }

    @Test
    public void theNewsletterRowOpensTheNewsletterPage() throws Exception {
        MainContentActivity activity = MainScreen.open();
        // Tab index 3 holds the newsletter row, whose button must open the server's newsletter
        // page.
        RtlFragment rtl = (RtlFragment) MainScreen.tab(activity, 3);
        row(MainScreen.list(rtl), "Subscribe to the newsletter").findViewById(R.id.newsletter_button).performClick();
        assertEquals(com.garrano.api.Backend.server().url() + "/web/newsletter", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    private static List<String> channels(BaseTabScreenFragment tab) {
        List<String> channels = new ArrayList<>();
        for (ProposerItem item : section(MainScreen.list(tab), "PRO_59").proposerItems) {
            // Channels are identified by the action's sortPid, so order comparisons use that
            // value.
            channels.add(item.action.sortPid);
        }
        return channels;
    }

    private static View card(BaseTabScreenFragment tab, int index) {
        return row(MainScreen.list(tab), section(MainScreen.list(tab), "PRO_59").proposerItems.get(index).title);
    }

    /** Holds the row down, drags it a little past the other row and lets go, as a finger does. */
    private static void drag(RecyclerView list, View from, View to) {
        // The drag starts at the centre of the dragged row, and dy is its vertical distance to the
        // target row.
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f, dy = to.getY() - from.getY();
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The long click after ACTION_DOWN starts the drag, as a finger held still would.
        from.performLongClick();
        for (int step = 1; step <= 10; step++) {
            // Ten moves of 20 ms each cover dy + 20 pixels in equal tenths, ending 20 pixels past
            // the target. For example, a dy of 200 gives 22 pixels per step.
            list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + (dy + 20) * step / 10, 0));
            pass(20);
        }
        // ACTION_UP comes at 300 ms at the final point, and the 1000 ms pass lets the drop and its
        // save finish.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 300, MotionEvent.ACTION_UP, x, y + dy + 20, 0));
        pass(1000);
    }
}
