/*
 * Checks the main screen's toolbar. Tapping the title scrolls the second tab back to its top, the
 * last menu item's action view opens announcements and the search icon opens search. The overflow
 * menu's entries open profile, packages, settings and the terms, and the last one logs out.
 * MainScreen.open gives the activity, MainScreen.top the fragment shown on top, and
 * MainScreen.pass advances simulated time. The menu helper taps by MainContentFragment's MENU_
 * constants, so it follows their positions.
 */
package com.garrano.si.ui.fragments;

import static com.garrano.si.MainScreen.pass;
import static com.garrano.si.MainScreen.text;
import static com.garrano.si.MainScreen.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.garrano.si.MainScreen;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.announcement.AnnouncementFragment;
import com.garrano.si.ui.fragments.profile.ProfileFragment;
import com.garrano.si.ui.fragments.settings.SettingsFragment;
import com.garrano.si.utils.MessageUtil;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainContentFragmentTest {

    @Test
    public void theTitleScrollsTheTabToItsTopAndTheIconsOpenSearchAndAnnouncements() throws Exception {
        MainContentActivity activity = MainScreen.open();
        RecyclerView list = MainScreen.list(MainScreen.tab(activity, 1));
        list.scrollBy(0, 3000);
        activity.findViewById(R.id.home_screen_title).performClick();
        // The list was scrolled 3000 px down before the title tap; pass(3000) gives the scroll
        // back enough time to reach offset 0.
        pass(3000);
        assertEquals(0, list.computeVerticalScrollOffset());

        Toolbar toolbar = activity.findViewById(R.id.home_toolbar);
        // The announcement entry is the last item of the toolbar menu, and it is tapped through
        // its action view.
        toolbar.getMenu().getItem(toolbar.getMenu().size() - 1).getActionView().performClick();
        pass(100);
        assertTrue(top(activity) instanceof AnnouncementFragment);
        // Going back closes the announcements, so search is opened from the main screen.
        activity.onBackPressed();
        pass(100);

        activity.findViewById(R.id.action_search).performClick();
        pass(100);
        assertTrue(top(activity) instanceof SearchFragment);
    }

    @Test
    public void theMenuEntriesOpenProfilePackagesSettingsTermsAndLogOut() throws Exception {
        MainContentActivity activity = MainScreen.open();
        menu(activity, MainContentFragment.MENU_PROFILE);
        assertTrue(top(activity) instanceof ProfileFragment);
        menu(activity, MainContentFragment.MENU_SUBSCRIPTIONS);
        String packages = top(activity).getArguments().getString("URL");
        // The packages page URL must carry the device id; the URL itself is the failure message.
        assertTrue(packages, packages.startsWith(com.garrano.api.Backend.server().url() + "/web/packages?view=my&FromPage=Subscription&device_id="));
        // A second tap on packages must lead to a page with the same URL as the first.
        menu(activity, MainContentFragment.MENU_SUBSCRIPTIONS);
        assertEquals(packages, top(activity).getArguments().getString("URL"));
        menu(activity, MainContentFragment.MENU_SETTINGS);
        assertTrue(top(activity) instanceof SettingsFragment);
        menu(activity, MainContentFragment.MENU_ASZF);
        // The terms entry opens an external browser, so its URL is read from the next started
        // activity.
        assertEquals("https://www.provider.example/altalanos-szerzodesi-feltetelek", shadowOf(activity).getNextStartedActivity().getDataString());

        menu(activity, MainContentFragment.MENU_LOGOUT);
        // The dialog's OK button is found by the text MessageUtil returns for the key "ok", so it
        // follows the loaded messages.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MessageUtil.getMessage("ok")).performClick();
        pass(100);
        assertEquals(LandingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging out cancels RefreshTokenTask, which interrupts the main thread: the test's own here.
        Thread.interrupted();
    }

    /** Opens the toolbar's menu and taps its entry at position. */
    private static void menu(Activity activity, int position) {
        // Clicking the action_settings view opens the popup whose list the next line reads.
        activity.findViewById(R.id.action_settings).performClick();
        ListView entries = (ListView) shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView();
        entries.performItemClick(null, position, position);
        // pass(500) lets the opened fragment or started activity settle before the caller checks
        // the top of the screen.
        pass(500);
    }
}
