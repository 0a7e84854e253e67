/*
 * Drives the password-change screen under Robolectric. open logs in through Screens.main, takes
 * the first menu entry and taps its password button, then reads the top fragment of the stack as
 * the new screen. change fills the three fields, gives the first one focus, taps the change button
 * and lets pending work run. One test checks that a successful change returns to the profile with
 * a confirmation dialog, and that relaunching with the old password lands on the landing screen.
 * The other feeds five bad inputs into one screen and reads the warning after each.
 */
package com.garrano.si.ui.fragments.profile.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garrano.si.MainScreen;
import com.garrano.si.Screens;
import com.garrano.si.Start;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.profile.ProfileFragment;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {

    /** The user's profile screen, from the main screen's menu, opens the password screen. */
    private static View open(String login, String password) throws Exception {
        // Menu index 0 is the entry that leads to the profile; getView gives the fragment's root
        // so its password button can be found.
        View profile = Screens.menu(Screens.main(login, password), 0).getView();
        profile.findViewById(R.id.button_password_profile).performClick();
        // The click pushes a fragment on the stack; Screens.idle runs the posted work and returns
        // the activity, whose top fragment is then the password screen.
        return MainScreen.top((StackAbleFragmentActivity) Screens.idle()).getView();
    }

    /** Types the current password and the new one twice (the first field has the focus) and taps the button. */
    private static void change(View screen, String current, String password, String again) throws Exception {
        EditText first = screen.findViewById(R.id.password_old_pass);
        first.setText(current);
        ((EditText) screen.findViewById(R.id.password_new_pass)).setText(password);
        ((EditText) screen.findViewById(R.id.password_new_pass_again)).setText(again);
        // Focus is set on the activity's shadow so that the click runs with a focused field, as
        // after typing on a device.
        shadowOf((Activity) first.getContext()).setCurrentFocus(first);
        screen.findViewById(R.id.button_change_password).performClick();
        // Idling lets work posted by the click finish before the caller reads the warning or the
        // top screen.
        Screens.idle();
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        change(open("ben@example.com", "ben12345"), "ben12345", "ben54321", "ben54321");

        // After success the password screen is gone, so the profile fragment is on top again and a
        // dialog carries the confirmation.
        assertTrue(MainScreen.top((StackAbleFragmentActivity) Screens.idle()) instanceof ProfileFragment);
        assertTrue(Screens.texts(Screens.dialog().getWindow().getDecorView()).contains("Your new password is set."));
        // The app starts again with the password that it keeps; the old one is refused.
        Start.launch();
        // The first relaunch uses the credentials the app kept after the change, so it must reach
        // the main content.
        Screens.await(MainContentActivity.class);
        // Overwriting the stored user with the old password and relaunching must end on the
        // landing screen.
        Start.storeUser("ben@example.com", "ben12345");
        Start.launch();
        Screens.await(LandingActivity.class);
    }

    @Test
    public void refusesBlankShortMismatchingAndWrongPasswords() throws Exception {
        View screen = open("demo@example.com", "demo1234");
        // Each row is current, new, repeated and the expected warning. A blank current password is
        // reported even with a valid new one. "abc" (three characters) is too short while five
        // characters pass. The last row passes the local checks and is refused by the login check.
        String[][] cases = {
                {"", "abcd", "abcd", "The password cannot be empty."},
                {"demo1234", "", "", "The new password cannot be empty."},
                {"demo1234", "abc", "abc", "The new password is too short."},
                {"demo1234", "abcde", "abcdf", "The new passwords do not match."},
                {"wrong", "abcde", "abcde", "Invalid login or password."}};
        for (String[] input : cases) {
            // The same screen is reused; each call overwrites all three fields, so no value
            // carries over between cases.
            change(screen, input[0], input[1], input[2]);
            assertEquals(input[3], ((TextView) screen.findViewById(R.id.password_warning_tv)).getText().toString());
        }
        // None of the five inputs may leave the password screen.
        assertTrue(MainScreen.top((StackAbleFragmentActivity) Screens.idle()) instanceof PasswordChangeFragment);
    }
}
