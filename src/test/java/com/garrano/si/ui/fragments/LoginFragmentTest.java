/*
 * Exercises the log-in screen against the local test server: log-in by e-mail or by phone number,
 * the form's warnings, guest access, the forgot-password and register pages, and the overload
 * dialog with its countdown. The logIn helper fills both fields, taps the button and idles the
 * main looper before it reads the warning. Checks made on the screen therefore show at once, while
 * answers from the server need Start.settle afterwards. Results are read from the activity
 * Start.settle returns, from OTTApplication's authentication flags and from the stored user id.
 */
package com.garrano.si.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.Start;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.mytv.telenor.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    /** Fills the log-in form and taps the log-in button; returns the warning under the fields. */
    private static String logIn(Activity landing, String login, String password) {
        ((TextView) landing.findViewById(R.id.login_username_et)).setText(login);
        ((TextView) landing.findViewById(R.id.login_password_et)).setText(password);
        landing.findViewById(R.id.login_action_login_bt).performClick();
        // Idling runs the click's posted work before the warning is read; a reply from the server
        // may still be pending at this point.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) landing.findViewById(R.id.login_password_warning_tv)).getText().toString();
    }

    @Test
    public void logsInWithUserNameAndPassword() throws Exception {
        // A successful log-in stores the login as the user id, which the last assertion reads
        // through LoginFragmentHelper.
        logIn(Start.landing(), "demo@example.com", "demo1234");

        assertEquals(MainContentActivity.class, Start.settle().getClass());
        assertTrue(OTTApplication.isUserAuthenticated());
        assertEquals("demo@example.com", LoginFragmentHelper.getUserId(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void refusesEmptyShortOrMalformedLoginAndWrongPassword() throws Exception {
        Activity landing = Start.landing();

        // With an empty password the log-in button stays disabled, so the click in logIn does
        // nothing.
        logIn(landing, "demo@example.com", "");
        assertFalse(landing.findViewById(R.id.login_action_login_bt).isEnabled());
        // A three-character login gets the length warning, and a login without a full domain gets
        // the format warning; both are read without Start.settle.
        assertEquals("The login is too short.", logIn(landing, "abc", "demo1234"));
        assertEquals("Enter a valid phone number or e-mail address.", logIn(landing, "demo@example", "demo1234"));
        // The wrong password is only reported once the server has answered, so the warning is read
        // after Start.settle, with the landing screen still shown.
        logIn(landing, "demo@example.com", "wrong");
        assertEquals(LandingActivity.class, Start.settle().getClass());
        assertEquals("The e-mail address, phone number or password is incorrect.",
                ((TextView) landing.findViewById(R.id.login_password_warning_tv)).getText().toString());
    }

    @Test
    public void logsInWithThePhoneNumberOfTheAccount() throws Exception {
        Activity landing = Start.landing();
        // A phone number stands in for the e-mail: the wrong password gives the same warning, and
        // the right one below reaches the main screen.
        logIn(landing, "06301234567", "wrong");
        assertEquals(LandingActivity.class, Start.settle().getClass());
        assertEquals("The e-mail address, phone number or password is incorrect.",
                ((TextView) landing.findViewById(R.id.login_password_warning_tv)).getText().toString());

        logIn(landing, "06301234567", "demo1234");
        assertEquals(MainContentActivity.class, Start.settle().getClass());
        assertTrue(OTTApplication.isUserAuthenticated());
    }

    @Test
    public void continuesAsGuest() throws Exception {
        Start.landing().findViewById(R.id.login_action_anonymous_login_bt).performClick();

        assertEquals(MainContentActivity.class, Start.settle().getClass());
        assertTrue(OTTApplication.isUserAuthenticatedAsGuest());
    }

    @Test
    public void forgotPasswordOpensItsPageInTheBrowser() throws Exception {
        Start.landing().findViewById(R.id.login_forget_password_Iv).performClick();

        // The browser intent is the next activity the shadow application recorded as started; its
        // URL is built on the test server's base URL.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Backend.server().url() + "/web/forgot-password?from=app", browser.getDataString());
    }

    @Test
    public void registerPageLogsInThroughItsCallback() throws Exception {
        Activity landing = Start.landing();
        // The CMS button below the CMS message.
        ((ViewGroup) landing.findViewById(R.id.login_dynamic_elements)).getChildAt(1).performClick();
        // Settling lets the register page load into the WebView before its URL is read.
        Start.settle();
        WebView page = landing.findViewById(R.id.web_content_container);
        // Only the prefix is compared because the device_id value at the end varies.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(Backend.server().url() + "/web/register?from=app&device_id="));

        // The page, once the user has registered, hands the new credentials to the app.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mytv://login?username=demo%40example.com&password=demo1234");

        // The custom-scheme URL passed to the page's WebViewClient carries the credentials, and
        // the app logs in with them.
        assertEquals(MainContentActivity.class, Start.settle().getClass());
        assertTrue(OTTApplication.isUserAuthenticated());
    }

    @Test
    public void overloadedServerCountsDownThenRetries() throws Exception {
        Activity landing = Start.landing();
        // The status URL is saved and then pointed at the blocked-device status. It is restored
        // before the clock moves, so the retry after the countdown sees the normal status.
        String statusUrl = WebCMSDataManager.getInstance().getConfig().serverStatusUrl;
        WebCMSDataManager.getInstance().getConfig().serverStatusUrl = Backend.server().url() + "/status.json?id=blocked-device";
        logIn(landing, "demo@example.com", "demo1234");
        Start.settle();

        Dialog overloaded = ShadowDialog.getLatestDialog();
        assertTrue(overloaded.isShowing());
        // The countdown runs to the time when the status may be asked again (refresh time: 5 minutes).
        int seconds = Integer.parseInt(((TextView) overloaded.findViewById(R.id.dialog_counterTv)).getText().toString());
        // The countdown must be positive and at most 300 seconds, the five-minute refresh time.
        assertTrue(seconds > 0 && seconds <= 300);
        WebCMSDataManager.getInstance().getConfig().serverStatusUrl = statusUrl;
        // Advancing the main looper five minutes runs the countdown out; the dialog then closes
        // and the retried log-in reaches the main screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        assertFalse(overloaded.isShowing());
        assertEquals(MainContentActivity.class, Start.settle().getClass());
    }
}
