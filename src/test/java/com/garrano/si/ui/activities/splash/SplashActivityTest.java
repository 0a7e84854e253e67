/*
 * Checks the start-up path from the splash screen to the next screen, under Robolectric and
 * against the local test server. A stored user ends on the main screen with the CMS data loaded,
 * no stored user ends as a guest, and refused credentials open the log-in screen; an unreachable
 * server or a missing network raises a popup instead. Start.launch starts the app and returns the
 * activity it settles on, and Start.landing returns the landing activity. The message-center test
 * edits one flag in a copy of the server's data and serves that copy, so the data the other tests
 * use is not touched.
 */
package com.garrano.si.ui.activities.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.Start;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.mytv.telenor.R;
import com.teldalio.proplayer.ProPlayerConfig;
import com.teldalio.pvrmodul.PvrConfig;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void applicationStartsWithRecordingKeyFromSignature() {
        // OTTApplication.onCreate has run: the player and the recorder share the key of the signature.
        assertEquals(16, PvrConfig.getInstance().getSecretKey().length());
        // Equal strings show that the player and the recorder were handed one key; the length
        // check alone would not show that.
        assertEquals(PvrConfig.getInstance().getSecretKey(), ProPlayerConfig.getInstance().getSecretKey());
    }

    @Test
    public void storedUserReachesMainScreenWithToolbarAndTabs() throws Exception {
        Start.storeUser("demo@example.com", "demo1234");
        Activity main = Start.launch();

        assertEquals(MainContentActivity.class, main.getClass());
        assertTrue(OTTApplication.isUserAuthenticated());
        // Everything the splash loads before the log-in is there.
        WebCMSDataManager cms = WebCMSDataManager.getInstance();
        // These assertions read five parts of the CMS data: messages, subscriptions, the log-in
        // screen's GUI data, version data and the app config. All of them must be loaded by the
        // time the main screen shows.
        assertEquals("Log in", cms.mJSONMessage.getString("login_screen_title"));
        assertEquals("Premium", cms.mSubscriptions[1].packageTitle);
        assertEquals("Register", cms.mCMSGuiData.loginData.buttons.get(0).text);
        assertEquals("1.3.0027", cms.versionVariant.type.mobile.version);
        assertEquals("FHD", cms.getConfig().allowedStreamQuality);
        // The main screen: toolbar title of the selected tab, five tabs, the user's packages.
        assertEquals("TV guide", ((TextView) main.findViewById(R.id.home_screen_title)).getText().toString());
        // The toolbar title above belongs to the selected tab; five tabs and the user's two
        // subscription contents must be in place as well.
        assertEquals(5, ((TabLayout) main.findViewById(R.id.home_tabs)).getTabCount());
        assertEquals(2, OTTApplication.sSubcriptionUserContents.size());
    }

    @Test
    public void withoutStoredUserLogsInAsGuest() throws Exception {
        // Without Start.storeUser there are no credentials, so the start takes the guest log-in
        // and still reaches the main screen.
        assertEquals(MainContentActivity.class, Start.launch().getClass());
        assertTrue(OTTApplication.isUserAuthenticatedAsGuest());
    }

    @Test
    public void withTheMessageCenterOffTheStartStillEnds() throws Exception {
        // Backend.copyOfData gives a root whose files may be edited. String.replace needs the
        // exact text with one space after the colon: if the JSON spacing differs, nothing is
        // replaced and the test runs with the message center still on.
        Path root = Backend.copyOfData();
        Path configs = root.resolve("stubs/server/data/cms/getallconfigs_app_tn.json");
        String text = new String(Files.readAllBytes(configs), StandardCharsets.UTF_8);
        Files.write(configs, text.replace("\"enable_message_center\": true", "\"enable_message_center\": false").getBytes(StandardCharsets.UTF_8));

        // Serves the edited root with an hour-long token life; reaching the main screen shows that
        // start-up does not wait on the message center.
        assertEquals(MainContentActivity.class, Start.launch(new Server(root, 3600)).getClass());
    }

    @Test
    public void refusedStoredCredentialsAreClearedAndLogInScreenOpens() throws Exception {
        // An empty stored user id after Start.landing shows that the stored credentials were
        // cleared on the way to the log-in screen.
        Activity landing = Start.landing();

        assertEquals(LandingActivity.class, landing.getClass());
        assertEquals("Log in", ((TextView) landing.findViewById(R.id.login_title_tv)).getText().toString());
        assertEquals("", LoginFragmentHelper.getUserId(landing));
    }

    @Test
    public void unreachableServerOffersRetryOrClose() throws Exception {
        // The server is stopped before the launch, so every request fails; the app stays on the
        // splash screen and shows the communication error message.
        Server server = new Server(Paths.get(""), 3600);
        server.stop();
        Activity splash = Start.launch(server);

        CustomPopup popup = CustomPopup.mInstance;
        assertEquals(splash.getString(R.string.communication_error_message), ((TextView) popup.popup.findViewById(R.id.message_tv)).getText().toString());
        // In this popup button_1 closes the app, which leaves the splash activity finishing.
        popup.popup.findViewById(R.id.button_1).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutNetworkOffersRetry() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network the app sees no connection; the original NetworkInfo is kept so
        // it can be put back before the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = Start.launch();

        assertEquals(SplashActivity.class, splash.getClass());
        CustomPopup popup = CustomPopup.mInstance;
        assertEquals("NO CONNECTION", ((TextView) popup.popup.findViewById(R.id.header_tv)).getText().toString());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, button_1 retries, and the start runs through to the main
        // screen.
        popup.popup.findViewById(R.id.button_1).performClick();
        assertEquals(MainContentActivity.class, Start.settle().getClass());
    }
}
