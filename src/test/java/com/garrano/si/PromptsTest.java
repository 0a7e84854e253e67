/*
 * Drives four in-app prompts through the Screens helpers and checks each prompt's text, where its
 * buttons lead, and whether it comes back. The rating prompt is shown by calling AppRater
 * directly, and its wait is steered through the "last_day" value in the "apprater" preferences.
 * The guest reminder is raised by posting a ShowGuestPopup event. The update offer depends on
 * Constant.APP_VERSION being set before launch. The walkthrough appears when stored credentials
 * are refused on a first start.
 */
package com.garrano.si;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garrano.api.Backend;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ShowGuestPopup;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.LoginFragment;
import com.garrano.si.ui.fragments.announcement.AnnouncementFragment;
import com.garrano.si.utils.AppRater;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The prompts: rate the app, the guest's reminder, the app update, the walkthrough. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {

    /** The activity that the app started last (the store page, which Robolectric doesn't open). */
    private static Intent started() {
        // getNextStartedActivity removes the intent it returns from the shadow application's
        // queue, so each intent can be read only once. It must be read straight after the tap,
        // because Screens.idle runs Start.settle, which pulls every started intent itself.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void ratePromptWaitsADayAfterNotNowAndEndsWithTheRating() throws Exception {
        // Stores the credentials, launches, and settles until MainContentActivity is on top.
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        // Asks AppRater to show its prompt now; on this first call the prompt shows, and
        // Screens.dialog waits until it is showing.
        AppRater.getInstance().isShowRateDialog();
        Dialog prompt = Screens.dialog();
        assertTrue(Screens.texts(prompt.getWindow().getDecorView()).contains("DO YOU LIKE MYTV?"));
        prompt.findViewById(R.id.btn_cancel).performClick();
        Screens.idle();
        // Right after the cancel button, another call must show nothing new, so the latest dialog
        // is still the first one.
        AppRater.getInstance().isShowRateDialog();
        assertSame(prompt, ShadowDialog.getLatestDialog());

        // Moves "last_day" back by one day plus one millisecond (86400000 + 1 ms), so the rater
        // sees more than a day gone. commit writes synchronously, so the next call reads the new
        // value.
        main.getSharedPreferences("apprater", Context.MODE_PRIVATE).edit().putLong("last_day", System.currentTimeMillis() - 86400001L).commit();
        AppRater.getInstance().isShowRateDialog();
        Dialog again = Screens.dialog();
        // A fresh Dialog instance proves the prompt was built again rather than left showing.
        assertNotSame(prompt, again);
        again.findViewById(R.id.btn_rate).performClick();
        // The rate button opens the backend's store page, with the app's package name as the id
        // parameter.
        assertEquals(Backend.server().url() + "/web/store?id=" + main.getPackageName(), started().getDataString());
        Screens.idle();
        // Right after rating, a further call shows no new dialog.
        AppRater.getInstance().isShowRateDialog();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void guestReminderLeadsToAnnouncementsOrRegistration() throws Exception {
        // A null login stores no credentials, so the app starts as a guest.
        Screens.main(null, null);
        // The main screen answers a ShowGuestPopup event sent through EventManager by showing the
        // registration reminder.
        EventManager.getInstance().sendEvent(new ShowGuestPopup(true));
        Dialog reminder = Screens.dialog();
        assertTrue(Screens.texts(reminder.getWindow().getDecorView()).contains("Register to watch more channels."));
        reminder.findViewById(R.id.btn_more_info).performClick();
        // The more-info button stacks AnnouncementFragment; idle settles the fragment transaction
        // before the top fragment is read.
        assertTrue(MainScreen.top((StackAbleFragmentActivity) Screens.idle()) instanceof AnnouncementFragment);

        EventManager.getInstance().sendEvent(new ShowGuestPopup(true));
        // A second reminder's register button leaves the main screen for LandingActivity, which
        // await waits for through up to eleven settles.
        Screens.dialog().findViewById(R.id.btn_registrate).performClick();
        Screens.await(LandingActivity.class);
    }

    @Test
    public void olderAppIsOfferedTheUpdateUntilDeclined() throws Exception {
        // The static version is set before launch, so the start-up version check sees an older app
        // than the server's.
        Constant.APP_VERSION = "1.3.0026";
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        Dialog offer = Screens.dialog();
        assertTrue(Screens.texts(offer.getWindow().getDecorView()).contains("A new version of the app is available. Do you want to update now?"));
        // Accepting opens the backend's store page, this time without an id parameter.
        offer.findViewById(R.id.dialog_button_ok).performClick();
        assertEquals(Backend.server().url() + "/web/store", started().getDataString());

        // Resuming the activity repeats the check; since the offer was not declined, a new dialog
        // shows.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Dialog again = Screens.dialog();
        assertNotSame(offer, again);
        again.findViewById(R.id.dialog_button_cancel).performClick();
        // After the cancel button, a further resume must not show the offer again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Screens.idle();
        assertSame(again, ShadowDialog.getLatestDialog());
    }

    @Test
    public void walkthroughShowsOnceAndLeadsToBrowsing() throws Exception {
        // The server refuses this password, so the start ends on LandingActivity. The walkthrough
        // flag is left unset (unlike Start.landing), so the walkthrough is shown.
        Start.storeUser("demo@example.com", "wrong");
        Start.launch();
        Screens.await(LandingActivity.class);
        View walkthrough = MainScreen.top((StackAbleFragmentActivity) Screens.idle()).getView();
        ViewPager pager = walkthrough.findViewById(R.id.onBoardPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Screens.texts(pager).contains("Live TV everywhere"));
        ImageView picture = pager.getChildAt(0).findViewById(R.id.page_header_imgIv);
        // Waits until the first page's header picture has loaded before paging on.
        Backend.await(() -> picture.getDrawable() != null);

        // Screens.tap clicks the first visible text view reading "Next" (ignoring case); two taps
        // move the pager from page 0 to page 2.
        Screens.tap(walkthrough, "Next");
        Screens.tap(walkthrough, "Next");
        assertEquals(2, pager.getCurrentItem());
        // The last page's anonymous button logs in as a guest and opens the main screen.
        walkthrough.findViewById(R.id.pageAnonymousLoginBtn).performClick();
        Screens.await(MainContentActivity.class);

        // After logging out, LoginFragment is on top instead of the walkthrough, which is how the
        // test shows the walkthrough appears only once.
        LoginFragmentHelper.doLogout();
        Screens.await(LandingActivity.class);
        assertTrue(MainScreen.top((StackAbleFragmentActivity) Screens.idle()) instanceof LoginFragment);
    }
}
