/*
 * Drives the EPG custom view by drawing it onto bitmaps and sending it synthetic touches and keys.
 * open, or a test itself, launches the app and sets the activity and epg fields, which every other
 * helper reads. frame draws the grid and advances the main looper, touch builds taps and swipes,
 * tapNow turns a channel row into screen coordinates, loadedDay reads the day the grid holds, and
 * openedDetail reads the detail pushed by a tap or key.
 */
package com.garrano.si.ui.fragments.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.epgmodul.epg.EPG;
import com.garrano.epgmodul.epg.EPGData;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.epgmodul.epg.misc.EPGFocusHandler;
import com.garrano.si.Start;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.data.BaseContent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.RefreshEPGEvent;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;
import com.squareup.timessquare.CalendarCellView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.Server;

/**
 * The TV guide, the main screen's first tab, against the stand-in's schedule
 * (stubs/server/data/epg/schedule.json: Channel One, Channel Two, Kids Channel).
 * The grid draws itself; frame() draws it as a device does after a change.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EpgFragmentTest {

    /**
     * Set by open or by a test that launches the app itself.
     */
    private MainContentActivity activity;
    private EPG epg;

    /** Starts the app with the demo user, whose main screen opens on the TV guide of today. */
    private void open() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        activity = (MainContentActivity) Start.launch();
        epg = (EPG) activity.findViewById(R.id.epg_container);
        // Waits until the guide's first reply has filled the grid.
        Backend.await(() -> epg.getEpgData() != null && epg.getEpgData().hasData());
        frame();
        frame();
    }

    private void frame() throws Exception {
        // Draws into a bitmap the size of the view, with no scroll offset applied, then moves the
        // main looper's clock on by 20 ms so work posted for later runs.
        epg.draw(new Canvas(Bitmap.createBitmap(epg.getWidth(), epg.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private void touch(View view, float x, float y, float dx) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx of zero no move is sent, so the gesture is a tap.
        if (dx != 0) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        }
        // The event times are made up: the 500 ms and 1000 ms gaps do not wait for real.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    private int dimen(int id) {
        return activity.getResources().getDimensionPixelSize(id);
    }

    /** Taps the lower part of a channel row in the middle of the programme area, which shows now after the start. */
    private void tapNow(int row) {
        // The programme area starts after the channel column and its two margins; x is the middle
        // of the width left over.
        int column = dimen(R.dimen.epg_channel_layout_width) + 2 * dimen(R.dimen.epg_channel_layout_margin);
        int rowHeight = dimen(R.dimen.epg_channel_layout_height);
        // If the time bar were 40 px, rows 80 px and margins 2 px, row 2 would be tapped at y = 40
        // + 2 * 82 + 80 - 4 = 280, 4 px above the row's bottom edge.
        touch(epg, column + (epg.getWidth() - column) / 2f,
                dimen(R.dimen.epg_time_bar_height) + row * (rowHeight + dimen(R.dimen.epg_channel_layout_margin)) + rowHeight - 4, 0);
    }

    /** The day whose programmes the grid holds. */
    private LocalDate loadedDay() {
        List<IEPGEvent> events = epg.getEpgData().getEvents(0);
        // The middle event of the first channel: with 20 events, the one at index 10. The list
        // must hold at least one event.
        return Instant.ofEpochMilli(events.get(events.size() / 2).getStart()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Swipes the grid sideways by dx, each day that it loads on the way loaded before the next swipe, until it holds such a day. */
    private void swipeUntil(Predicate<LocalDate> wanted, float dx) throws Exception {
        View progress = activity.findViewById(R.id.epg_progress_container);
        // The day is tested before each swipe, so a grid already on a wanted day is not swiped; at
        // most 60 swipes are made.
        for (int i = 0; i < 60 && !wanted.test(loadedDay()); i++) {
            touch(epg, epg.getWidth() / 2f, epg.getHeight() / 2f, dx);
            frame();
            // Waits for the progress view to hide, so that each load ends before the next swipe.
            Backend.await(() -> progress.getVisibility() != View.VISIBLE);
        }
    }

    private BaseContent.Action openedDetail(Bundle params) {
        FragmentContent top = activity.getLastFragmentContent();
        assertEquals(ContentDetailFragment.class.getName(), top.fragment_class_name);
        // Adds the pushed detail's params to the caller's bundle, overwriting keys from an earlier
        // call.
        params.putAll(top.params);
        return top.params.getParcelable("PROPOSER_ITEM_DETAIL_ACTION");
    }

    @Test
    public void theGuideShowsTodaysProgrammesOfTheChannelsWithTheirLogos() throws Exception {
        open();
        EPGData data = epg.getEpgData();
        // The guide holds three channels.
        assertEquals(3, data.getChannelCount());
        assertEquals("Kids Channel", data.getChannel(2).getName());
        // Logo URLs point at the test server's logo files, named by channel id.
        assertEquals(Backend.server().url() + "/epg/logos/CHA_3.png", data.getChannel(2).getImageURL());
        assertEquals(LocalDate.now(), loadedDay());
        // Some programme of the first channel is running now.
        assertTrue(data.getEvents(0).stream().anyMatch(IEPGEvent::isCurrent));
        assertEquals(View.VISIBLE, epg.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.epg_first_progress_container).getVisibility());
    }

    /** Whether a channel row's column shows more than its background: its circle, name and logo. */
    private boolean drawn(int row) {
        Bitmap bitmap = Bitmap.createBitmap(epg.getWidth(), epg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifts the canvas by the scroll so the channel column lands at the bitmap's left edge.
        canvas.translate(-epg.getScrollX(), -epg.getScrollY());
        epg.draw(canvas);
        // The row's top: time bar, one margin, then one row height plus margin per row above,
        // minus the vertical scroll.
        int top = dimen(R.dimen.epg_time_bar_height) + dimen(R.dimen.epg_channel_layout_margin) - epg.getScrollY()
                + row * (dimen(R.dimen.epg_channel_layout_height) + dimen(R.dimen.epg_channel_layout_margin));
        Set<Integer> colours = new HashSet<>();
        for (int y = top; y < top + dimen(R.dimen.epg_channel_layout_height); y++) {
            for (int x = 0; x < dimen(R.dimen.epg_channel_layout_width); x++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        // A single colour means only the background was drawn.
        return colours.size() > 1;
    }

    @Test
    public void aChannelLogoThatFailedToLoadIsAskedForAgainAtTheNextDraw() throws Exception {
        // Works on a copy of the server's data so that a file can be taken away and put back.
        Path root = Backend.copyOfData();
        Path logo = root.resolve("stubs/server/data/epg/logos/CHA_3.png");
        // Moves the third channel's logo out, so the server cannot serve it.
        Files.move(logo, root.resolve("CHA_3.png"));
        Start.storeUser("demo@example.com", "demo1234");
        activity = (MainContentActivity) Start.launch(new Server(root, 3600));
        epg = (EPG) activity.findViewById(R.id.epg_container);
        Backend.await(() -> epg.getEpgData() != null && epg.getEpgData().hasData());
        // Draws again at each poll until the first two channels' logos show.
        Backend.await(() -> { frame(); return drawn(0) && drawn(1); });
        // About a second of real time and 50 draws: the third row stays blank while its file is
        // missing.
        for (int i = 0; i < 50; i++) {
            frame();
            Thread.sleep(20);
        }
        assertFalse(drawn(2));

        Files.move(root.resolve("CHA_3.png"), logo);
        // With the file back, a later draw asks for the logo again and the row fills.
        Backend.await(() -> { frame(); return drawn(2); });
    }

    @Test
    public void tappingAProgrammeOpensItsDetailInTheModeOfItsTime() throws Exception {
        open();
        // Row 2 is the third channel, CHA_3.
        tapNow(2);
        Bundle params = new Bundle();
        BaseContent.Action action = openedDetail(params);
        IEPGEvent live = null;
        for (IEPGEvent event : epg.getEpgData().getEvents(2)) {
            // Keeps the last event of the third channel that reports itself as current.
            live = event.isCurrent() ? event : live;
        }
        assertEquals("CHA_3", params.getString(OpenDetailAction.PARAM_CHANNEL_ID));
        assertEquals(live.getId(), params.getString(OpenDetailAction.PARAM_SCHEDULE_ID));
        assertEquals(live.getStart(), params.getLong(OpenDetailAction.PARAM_START_TIME));
        assertEquals(live.getId(), action.params.pid);
        // A programme running now opens in live mode.
        assertEquals("live", action.params.contentInfo.mode);

        activity.onBackPressed();
        Start.settle();
        // Two draws after returning to the guide, before swiping it.
        frame();
        frame();
        // Back into a day before today, whose programmes have all ended (today's first ones run until the morning);
        // the day is read at the grid's left edge, so one more swipe brings that day under the tap.
        swipeUntil(day -> day.isBefore(LocalDate.now()), epg.getWidth());
        touch(epg, epg.getWidth() / 2f, epg.getHeight() / 2f, epg.getWidth());
        frame();
        tapNow(0);
        // The bundle from the first tap is reused; the new detail's params overwrite its keys.
        assertEquals("past", openedDetail(params).params.contentInfo.mode);
    }

    @Test
    public void keysMoveTheFocusAndEnterOpensTheFocusedProgramme() throws Exception {
        open();
        // The grid must hold focus for key events to move it.
        assertTrue(epg.requestFocusFromTouch());
        // Down moves the focus to the second channel, whose events are read next.
        epg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        frame();
        // Right moves to the second channel's next programme; from the day's last one, left to the one before.
        List<IEPGEvent> day = epg.getEpgData().getEvents(1);
        // Index of the focused programme in the second channel's day.
        int below = day.indexOf(EPGFocusHandler.getInstance().getCurrentFocus().event);
        boolean last = below == day.size() - 1;
        epg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, last ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT));
        epg.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Bundle params = new Bundle();
        openedDetail(params);
        // The detail belongs to the programme next to the focused one, on CHA_2.
        assertEquals(day.get(below + (last ? -1 : 1)).getId(), params.getString(OpenDetailAction.PARAM_SCHEDULE_ID));
        assertEquals("CHA_2", params.getString(OpenDetailAction.PARAM_CHANNEL_ID));
    }

    @Test
    public void scrollingIntoTomorrowLoadsItAndResetComesBackToNowAndToday() throws Exception {
        open();
        // The scroll at now, where reset must bring the grid back.
        int start = epg.getScrollX();
        // Each swipe moves left by half the grid's width, towards later hours.
        swipeUntil(day -> day.isAfter(LocalDate.now()), -epg.getWidth() / 2f);
        assertEquals(LocalDate.now().plusDays(1), loadedDay());

        // The reset button's centre lies half its size plus its margin from the right and bottom
        // edges.
        int size = dimen(R.dimen.epg_reset_button_size) / 2 + dimen(R.dimen.epg_reset_button_margin);
        touch(epg, epg.getWidth() - size, epg.getHeight() - size, 0);
        // Fifty draws let the scroll back to now run to its end.
        for (int i = 0; i < 50; i++) {
            frame();
        }
        // Allows 5 px of slack around the start scroll.
        assertEquals(start, epg.getScrollX(), 5);
        // The day at the left edge at now, half a viewport earlier: yesterday in the first half hour of a day.
        LocalDate shown = Instant.ofEpochMilli(System.currentTimeMillis() - EPG.HOURS_IN_VIEWPORT_MILLIS / 2 + 200000L)
                .atZone(ZoneId.systemDefault()).toLocalDate();
        Backend.await(() -> loadedDay().equals(shown));
    }

    @Test
    public void pickingADayInTheCalendarLoadsItAndRefreshBringsBackToday() throws Exception {
        open();
        // A tap at the top-left corner opens the calendar that the next steps pick from.
        touch(epg, 1, 1, 0);
        Start.settle();
        LocalDate today = LocalDate.now();
        // Yesterday, unless today is the first of the month, then tomorrow, so the day stays in
        // the shown month; on the 1st the 2nd is picked.
        LocalDate day = today.getDayOfMonth() > 1 ? today.minusDays(1) : today.plusDays(1);
        cell(activity.getWindow().getDecorView(), day.getDayOfMonth()).performClick();
        Start.settle();
        // Picking a day closes the calendar.
        assertEquals(null, activity.findViewById(R.id.calendarView));
        assertEquals(day, loadedDay());

        // A refresh event brings the grid back to today.
        EventManager.getInstance().sendEvent(new RefreshEPGEvent());
        Backend.await(() -> loadedDay().equals(today));
    }

    /** The selectable calendar cell of that day of the shown month. */
    private static View cell(View view, int dayOfMonth) {
        // Depth-first search that returns the first enabled cell with that day's number, or null.
        if (view instanceof CalendarCellView && view.isEnabled()
                && ((CalendarCellView) view).getDayOfMonthTextView().getText().toString().equals(String.valueOf(dayOfMonth))) {
            return view;
        }
        View cell = null;
        // The loop stops at the first match found below.
        for (int i = 0; cell == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            cell = cell(((ViewGroup) view).getChildAt(i), dayOfMonth);
        }
        return cell;
    }

    @Test
    public void aDayWithoutProgrammesEmptiesTheGrid() throws Exception {
        open();
        // Asks for a day 30 days ahead, which the guide holds no programmes for.
        new EpgPresenter(epgFragment(activity.getSupportFragmentManager())).selectDay(System.currentTimeMillis() + 30 * 86400000L);
        Backend.await(() -> !epg.getEpgData().hasData());
        // An empty day also hides the progress view.
        assertEquals(View.GONE, activity.findViewById(R.id.epg_progress_container).getVisibility());
    }

    private static EpgFragment epgFragment(FragmentManager manager) {
        EpgFragment found = null;
        for (Fragment fragment : manager.getFragments()) {
            // Keeps an EpgFragment met directly, and looks into a fragment's children only while
            // none has been found yet.
            found = fragment instanceof EpgFragment ? (EpgFragment) fragment : found == null ? epgFragment(fragment.getChildFragmentManager()) : found;
        }
        return found;
    }

    @Test
    public void aGuestIsAskedToLogIn() throws Exception {
        // Launched without storing a user, so the app opens as a guest.
        Activity main = Start.launch();
        assertEquals(View.GONE, main.findViewById(R.id.epg_normal_mode_container).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.epg_guest_mode_container).getVisibility());
        assertEquals(MessageUtil.getMessage("epg.guest.warning.text"), ((TextView) main.findViewById(R.id.epg_warning_text)).getText().toString());
        // A guest's guide loads no data.
        assertFalse(((EPG) main.findViewById(R.id.epg_container)).getEpgData() != null);

        main.findViewById(R.id.epg_login_btn).performClick();
        // The login button leads to the landing screen.
        assertTrue(Start.settle() instanceof LandingActivity);
    }
}
