/*
 * Tests the detail screen for live, catch-up, future and past programmes, missing content, series,
 * ratings and partner apps. The helpers open or tap a card and share the activity field,
 * shownDetail waits for the fragment and its loaded detail, and played reads the EVENT log to tell
 * which pid play started. Each test ends in closePlayer, which sends ClosePlayerEvent and settles.
 */
package com.garrano.si.ui.fragments.detail;

import static com.garrano.si.MainScreen.row;
import static com.garrano.si.MainScreen.section;
import static com.garrano.si.MainScreen.text;
import static com.garrano.si.ui.fragments.player.Players.assertPlaying;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.epgmodul.epg.EPG;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.si.MainScreen;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.Players;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;

import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The detail screen against the stand-in, opened from the tabs' cards as a tap does. */
@RunWith(RobolectricTestRunner.class)
public class ContentDetailTest {

    /**
     * Set by open, by Players.open or by a test itself before tap and shownDetail read it.
     */
    private MainContentActivity activity;

    /** Closes what play opened, so that its player's loading ends in this test and not in the next one. */
    @After
    public void closePlayer() throws Exception {
        // Sent after every test, also when no player was opened.
        EventManager.getInstance().sendEvent(new ClosePlayerEvent());
        MainScreen.settle();
    }

    /** Opens the main screen's tab and taps the row showing text (its info button when info is set). */
    private ContentDetailFragment open(int tab, String section, int item, boolean info) throws Exception {
        // Opens a fresh main screen, replacing any activity held in the field.
        activity = MainScreen.open();
        return tap(tab, section, item, info);
    }

    /** Taps the row of the open main screen's tab as open does. */
    private ContentDetailFragment tap(int tab, String section, int item, boolean info) throws Exception {
        RecyclerView list = MainScreen.list(MainScreen.tab(activity, tab));
        // The row is found by the title of the item at that index of the named section's data.
        View row = row(list, section(list, section).proposerItems.get(item).title);
        (info ? row.findViewById(R.id.content_item_info_button_iv) : row).performClick();
        return shownDetail();
    }

    /** The detail screen on top, once its detail has come. */
    private ContentDetailFragment shownDetail() throws Exception {
        MainScreen.settle();
        // Waits for both conditions, since the fragment can be on top before its detail reply has
        // come.
        Backend.await(() -> MainScreen.top(activity) instanceof ContentDetailFragment && ((ContentDetailFragment) MainScreen.top(activity)).getDetail() != null);
        return (ContentDetailFragment) MainScreen.top(activity);
    }

    private static String shown(ContentDetailFragment detail, int id) {
        // Text of the TextView with that id in the detail's view.
        return ((TextView) detail.getView().findViewById(id)).getText().toString();
    }

    /** The pid that PlayAction was last started with (it logs each one). */
    private static String played() {
        String played = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EVENT")) {
            // Keeps the last matching line; 20 is the length of the marker "User plays content: ",
            // so "User plays content: CHA_1" gives "CHA_1". With no such line the result stays
            // null.
            played = item.msg.contains("User plays content: ") ? item.msg.substring(item.msg.indexOf("User plays content: ") + 20) : played;
        }
        return played;
    }

    /** Taps play and lets PlayAction's requests end (one left open would hold back the next test's same request). */
    private void play(ContentDetailFragment detail) throws Exception {
        detail.getView().findViewById(R.id.content_item_play).performClick();
        MainScreen.settle();
    }

    @Test
    public void aLiveCardsInfoOpensTheProgrammeNowThatTheGuideShowsAndPlayPlaysItsChannel() throws Exception {
        activity = MainScreen.open();
        EPG epg = activity.findViewById(R.id.epg_container);
        // The guide must hold data before the live programme can be looked up.
        Backend.await(() -> epg.getEpgData() != null && epg.getEpgData().hasData());
        // True taps the card's info button rather than the row.
        ContentDetailFragment detail = open(1, "PRO_59", 0, true);
        // Read right after the detail's reply, so that no programme ends between the two.
        IEPGEvent now = null;
        for (IEPGEvent event : epg.getEpgData().getEvents(0)) {
            // Keeps the last event of the first channel that reports itself as current.
            now = event.isCurrent() ? event : now;
        }
        assertEquals(now.getId(), detail.getDetail().pid);
        assertEquals(now.getTitle(), shown(detail, R.id.detail_screen_title));
        assertEquals("Channel One", shown(detail, R.id.detail_screen_subtitle));
        // A live programme shows its progress bar.
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.content_detail_duration_progress).getVisibility());
        TabLayout lists = detail.getView().findViewById(R.id.episode_tabs);
        assertEquals(MessageUtil.getMessage("title_detail_list_next_episodes_text"), lists.getTabAt(0).getText());
        assertEquals(MessageUtil.getMessage("title_detail_list_viewable_episodes_text"), lists.getTabAt(1).getText());

        play(detail);
        // Play on a live programme plays its channel, not the programme's pid.
        assertEquals("CHA_1", played());
    }

    @Test
    public void aCatchUpCardsInfoOpensThatProgrammeWhosePlayPlaysIt() throws Exception {
        ContentDetailFragment detail = open(1, "PRO_TV_CATCHUP", 0, true);
        // The card's own pid, read from the same tab that open just used.
        ProposerItem card = section(MainScreen.list(MainScreen.tab(activity, 1)), "PRO_TV_CATCHUP").proposerItems.get(0);
        // A catch-up card opens the very programme it shows.
        assertEquals(card.pid, detail.getDetail().pid);
        play(detail);
        assertEquals(card.pid, played());
    }

    @Test
    public void aProgrammeOfAnotherDayOnlyTellsWhyItDoesNotPlay() throws Exception {
        activity = MainScreen.open();
        for (String mode : new String[]{"future", "past"}) {
            // One day ahead for future, one day back for past.
            LocalDate day = mode.equals("future") ? LocalDate.now().plusDays(1) : LocalDate.now().minusDays(1);
            BaseContent.Action action = BaseContent.Action.createAction(BaseContent.Action.TYPE.details.name());
            // The pid ends in the epoch seconds of 06:00 on that day in the system's zone.
            action.params.pid = "LPR_1_" + day.atTime(6, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
            action.params.contentInfo.type = "episode";
            action.params.contentInfo.mode = mode;
            new ActionFactory(action, activity, null).handleAction();
            // The detail is opened by a details action, not by a card tap.
            ContentDetailFragment detail = shownDetail();
            assertEquals("Morning News", shown(detail, R.id.detail_screen_title));
            play(detail);
            // The popup that play opened in place of playback.
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(text(popup, MessageUtil.getMessage(mode.equals("future") ? "program.not_started" : "program.expired")));
            text(popup, MessageUtil.getMessage("ok")).performClick();
            // Back pops the detail so the next pass starts from the main screen.
            activity.onBackPressed();
        }
        // Neither pass started PlayAction.
        assertEquals(null, played());
    }

    @Test
    public void aDetailOrAChannelThatIsNotFoundHidesTheLoaderAndTellsSo() throws Exception {
        activity = MainScreen.open();
        for (String type : new String[]{"movie", "channel"}) {
            BaseContent.Action action = BaseContent.Action.createAction(BaseContent.Action.TYPE.details.name());
            // Pids that the detail request does not find, one for each content type.
            action.params.pid = type.equals("channel") ? "CHA_99" : "MOV_NONE";
            action.params.contentInfo.type = type;
            new ActionFactory(action, activity, null).handleAction();
            MainScreen.settle();
            // The error popup is read only once the loader is hidden.
            Backend.await(() -> !activity.isLoaderShowing());
            View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertNotNull(text(popup, MessageUtil.getMessage("general.error.message")));
            text(popup, MessageUtil.getMessage("ok")).performClick();
            activity.onBackPressed();
        }
    }

    @Test
    public void aSeriesShowsItsSeasonsAndItsEpisodesPlayForItsPackageOnly() throws Exception {
        // False taps the row itself, and play then starts the series' first episode.
        ContentDetailFragment detail = open(2, "PRO_HBO_SERIES", 0, false);
        play(detail);
        assertPlaying(Players.player(activity), "EPI_1_1_1");
        assertEquals("Harbour Lights", shown(detail, R.id.detail_screen_title));
        assertEquals("2020, Drama", shown(detail, R.id.detail_screen_subtitle));
        TabLayout seasons = detail.getView().findViewById(R.id.episode_tabs);
        assertEquals(2, seasons.getTabCount());
        // The second tab's label is its number, a dot and the season word.
        assertEquals("2. " + MessageUtil.getMessage("title_item_text_season"), seasons.getTabAt(1).getText());

        seasons.getTabAt(1).select();
        // Gives the pager time to show the second season's page.
        MainScreen.pass(500);
        ViewPager pages = detail.getView().findViewById(R.id.episode_content_pager);
        // The episode row is the grandparent of its title's TextView.
        View episode = (View) text(pages, "The Harbour Ball").getParent().getParent();
        assertEquals("45 min", ((TextView) episode.findViewById(R.id.episode_subtitle_text)).getText().toString());
        // Tapping an episode row plays that episode directly.
        episode.performClick();
        MainScreen.settle();
        assertPlaying(Players.player(activity), "EPI_1_2_2");

        // A user without the series' package is offered it, as for other content.
        closePlayer();
        activity = Players.open("ben@example.com", "ben12345");
        play(tap(2, "PRO_HBO_SERIES", 0, false));
        Backend.await(() -> MainScreen.top(activity).getView() != null && MainScreen.top(activity).getView().findViewById(R.id.web_content_container) != null);
        WebView page = MainScreen.top(activity).getView().findViewById(R.id.web_content_container);
        // The buy page names the package that the series needs.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Backend.server().url() + "/web/buy?product=PRO_SUB_TELENOR_HU_BASIC&token="));
        // The user without the package gets the buy page and no player.
        assertNull(Players.player(activity));
    }

    @Test
    public void theStarsOpenTheRatingPopupWhoseRatingTheDetailThenShows() throws Exception {
        // The second card of the series section.
        ContentDetailFragment detail = open(2, "PRO_HBO_SERIES", 1, false);
        RatingBar stars = detail.getView().findViewById(R.id.detail_ratingBar);
        assertEquals(View.VISIBLE, ((View) stars.getParent()).getVisibility());
        assertEquals("7.2/10", shown(detail, R.id.detail_imdb_ratingTv));
        long time = SystemClock.uptimeMillis();
        // A down and an up 100 ms later at the same spot form a tap on the stars, which opens the
        // rating popup.
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        View popup = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Rate without choosing stars only shows the hint and keeps the popup open.
        popup.findViewById(R.id.rate_btn).performClick();
        assertEquals(View.VISIBLE, popup.findViewById(R.id.popup_set_rating_tv).getVisibility());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        ((RatingBar) popup.findViewById(R.id.popup_rating_bar)).setRating(4);
        popup.findViewById(R.id.rate_btn).performClick();
        // The detail's stars take the new value once the rating request ends.
        Backend.await(() -> stars.getRating() == 4f);
        // The server's account for the demo user stores the rating under SER_2.
        assertEquals(4, Backend.server().account("demo@example.com").getAsJsonObject("Ratings").get("SER_2").getAsInt());
    }

    @Test
    public void thePartnerAppsOpenByDeepLinkWhenInstalledElseTheirStorePage() throws Exception {
        ContentDetailFragment detail = open(2, "PRO_HBO_SERIES", 0, false);
        // The HBO deep-link view, read from the fragment's field.
        View hbo = detail.mDeepLinkContentTv;
        assertEquals(View.VISIBLE, hbo.getVisibility());
        hbo.performClick();
        // Without the app installed, the tap opens its store page.
        assertEquals("https://play.google.com/store/apps/details?id=eu.hbogo.android", shadowOf(activity).getNextStartedActivity().getDataString());
        install("eu.hbogo.android");
        hbo.performClick();
        // Once installed, the same tap opens the deep link instead.
        assertEquals(Backend.server().url() + "/web/hbo/harbour-lights", shadowOf(activity).getNextStartedActivity().getDataString());

        // Opens a fresh main screen on tab 3 for the RTL show.
        detail = open(3, "PRO_RTL_SHOWS", 0, false);
        assertEquals(View.VISIBLE, detail.getView().findViewById(R.id.content_item_other_icon).getVisibility());
        View play = detail.getView().findViewById(R.id.content_item_play);
        play.performClick();
        // Play on a partner show leads to the partner's store page while its app is missing.
        assertEquals("https://play.google.com/store/apps/details?id=hu.telekomnewmedia.android.rtlmost&hl=en", shadowOf(activity).getNextStartedActivity().getDataString());
        install("hu.telekomnewmedia.android.rtlmost");
        play.performClick();
        assertEquals("rtlmost://musor/5120?utm_source=telenor", shadowOf(activity).getNextStartedActivity().getDataString());
        // Partner content opens other apps and never goes through PlayAction.
        assertEquals(null, played());
    }

    /** Installs an app by its package name, as the partner apps are on a device. */
    public static void install(String packageName) {
        // The package name is set both on the package and on its application info.
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }
}
