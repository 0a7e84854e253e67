/*
 * Drives the main screen under Robolectric against a local test server: log-out from the toolbar's
 * overflow menu, the guest's log-in entry, the periodic token refresh, and what happens when a
 * token expires. Each test starts the app through Start, then reads the outcome in three places: a
 * Session created at that moment over the application, the activity that Start.settle returns, and
 * the popup held in CustomPopup.mInstance. The menu helper reads the popup window right after
 * clicking the toolbar item, so the order of those two steps matters.
 */
package com.garrano.si.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.Start;
import com.garrano.si.bl.Session;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.customviews.CustomPopup;
import com.mytv.telenor.R;

import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class MainContentActivityTest {

    /** Opens the toolbar's overflow menu and taps the item at the position; returns its label. */
    private static String menu(Activity main, int position) {
        // Opening the overflow menu makes its list the latest popup window the shadow application
        // has recorded, and the next line fetches exactly that window.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Idling the main looper lets work posted while the menu opened run before the label is
        // read and the item is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // The label comes from a view the adapter builds for this position rather than from an
        // attached child, so it does not depend on which rows are laid out.
        String label = ((TextView) items.getAdapter().getView(position, null, items).findViewById(R.id.menu_item_title)).getText().toString();
        // The position is passed as both the position and the id; no row view is needed for the
        // click listener to run.
        items.performItemClick(null, position, position);
        return label;
    }

    /**
     * A new Session on each call, so every assertion reads what is stored at that moment.
     */
    private static Session session() {
        return new Session(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logsOutAfterConfirmation() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        Activity main = Start.launch();

        // For a logged-in user, position 4 of the menu is the log-out entry; its label is checked
        // before the tap takes effect.
        assertEquals("Log out", menu(main, 4));
        CustomPopup popup = CustomPopup.mInstance;
        assertEquals("Do you want to log out?", ((TextView) popup.popup.findViewById(R.id.message_tv)).getText().toString());
        // button_2 is the confirming button here; the landing screen, emptied user id and missing
        // token below show that it logged out.
        popup.popup.findViewById(R.id.button_2).performClick();

        assertEquals(LandingActivity.class, Start.settle().getClass());
        assertEquals("", LoginFragmentHelper.getUserId(main));
        assertNull(session().getToken());
    }

    @Test
    public void guestLogsInFromTheMenu() throws Exception {
        // For a guest the same position 4 carries "Log in", and the tap leads straight to the
        // landing screen with no confirmation.
        assertEquals("Log in", menu(Start.launch(), 4));

        assertEquals(LandingActivity.class, Start.settle().getClass());
    }

    @Test
    public void refreshesTokenEveryRefreshPeriod() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        Start.launch();
        String token = session().getToken();

        // Advances the main looper's clock by refreshtoken_frequency seconds, taken from the
        // loaded CMS config, so the scheduled refresh comes due; Start.settle then lets it finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(WebCMSDataManager.getInstance().getConfig().refreshtoken_frequency));
        Start.settle();

        assertNotEquals(token, session().getToken());
        assertTrue(OTTApplication.isUserAuthenticated());
    }

    @Test
    public void expiredTokenIsRenewedThenTheSessionEndsWhenNoTokenCanBeHad() throws Exception {
        // Tokens of this server live two seconds.
        Server server = new Server(Paths.get(""), 2);
        // The server is rooted at the empty path, and the comment above gives its two-second token
        // life, which keeps the waits below short.
        Start.launch(server);
        Session session = session();
        String token = session.getToken();
        long expiry = session.getTokenExpiration();
        // The expiry is compared with epoch seconds, so the loop waits on the wall clock in 50 ms
        // steps; with a two-second token life that is about two seconds.
        while (System.currentTimeMillis() / 1000 < expiry) {
            Thread.sleep(50);
        }

        // A request of the main screen after the expiry: the token is refreshed first, and the
        // manifest's receiver keeps the new one.
        new UserDataManager().getUserProfileV2(token);
        // The request made above with the expired token must end with a different token stored
        // before the comparison.
        Start.settle();
        assertNotEquals(token, session.getToken());

        // Once neither a refresh nor a new token can be had, a popup ends the session.
        server.stop();
        // Waits out the refreshed token's expiry, read again because the refresh changed it; with
        // the server stopped, neither a refresh nor a new token can be had.
        while (System.currentTimeMillis() / 1000 < session.getTokenExpiration()) {
            Thread.sleep(50);
        }
        // The request carries the refreshed token, which has now expired.
        new UserDataManager().getUserProfileV2(session.getToken());
        Start.settle();
        // The receiver shows its popup half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The popup shown last is in CustomPopup.mInstance; its button_2 ends the session and
        // leads to the landing screen.
        CustomPopup popup = CustomPopup.mInstance;
        assertEquals("Something went wrong. Please try again.", ((TextView) popup.popup.findViewById(R.id.message_tv)).getText().toString());
        popup.popup.findViewById(R.id.button_2).performClick();

        assertEquals(LandingActivity.class, Start.settle().getClass());
        // The popup is closed, so the next one (e.g. the log-out confirmation) can show.
        assertEquals(-1, CustomPopup.whichPopupIsShowing());
    }
}
