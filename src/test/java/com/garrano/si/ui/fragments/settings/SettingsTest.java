/*
 * Checks the settings screen reached as menu entry 2: switch states surviving a reopen, the push
 * group choice kept per user, a language change with restart, and the newsletter popup for a
 * logged-in user and for a guest. toggle searches the view tree depth-first for a switch row with
 * a matching title and returns its switch. send fills the popup's address field, taps the given
 * button and idles so that replies and toasts are done before the assertions.
 */
package com.garrano.si.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.Screens;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.SettingsBlockSwitchView;
import com.garrano.si.ui.customviews.SettingsSwitchView;
import com.garrano.si.utils.Constant;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** The switch of the settings row with the title, or null. */
    private static CompoundButton toggle(View view, String title) {
        // Both switch row types count, and the title must match exactly, case included.
        if ((view instanceof SettingsSwitchView || view instanceof SettingsBlockSwitchView)
                && ((TextView) view.findViewById(R.id.settings_title)).getText().toString().equals(title)) {
            return view.findViewById(R.id.settings_switch);
        }
        // For a leaf view the loop condition fails at once, so the method falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton toggle = toggle(((ViewGroup) view).getChildAt(i), title);
            // The first match in child order wins, so with duplicate titles the earliest row is
            // used.
            if (toggle != null) {
                return toggle;
            }
        }
        return null;
    }

    /** Types the address into the newsletter popup and taps its button. */
    private static void send(Dialog popup, String email, int button) throws Exception {
        ((EditText) popup.findViewById(R.id.newsletter_email_et)).setText(email);
        popup.findViewById(button).performClick();
        Screens.idle();
    }

    @Test
    public void switchesKeepTheirState() throws Exception {
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        View settings = Screens.menu(main, 2).getView();
        assertTrue(Screens.texts(settings).contains("Version 1.3.0027"));
        String[] titles = {"Push notifications", "Mobile network alert", "Network optimisation", "Interaktív ablak, lejátszáskor"};
        boolean[] states = new boolean[titles.length];
        // Each switch is tapped once and its state is read back after the tap rather than assumed,
        // because the starting states differ.
        for (int i = 0; i < titles.length; i++) {
            toggle(settings, titles[i]).performClick();
            states[i] = toggle(settings, titles[i]).isChecked();
        }

        // After going back, the screen is opened again, so matching states must come from stored
        // values.
        main.onBackPressed();
        View again = Screens.menu(main, 2).getView();
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], states[i], toggle(again, titles[i]).isChecked());
        }
        // With one tap each, push notifications must have started on and the mobile network alert
        // off.
        assertFalse(states[0]);
        assertTrue(states[1]);
    }

    @Test
    public void pushGroupChoiceIsKeptForTheUser() throws Exception {
        View settings = Screens.menu(Screens.main("demo@example.com", "demo1234"), 2).getView();
        CompoundButton offers = toggle(settings, "Offers");
        // The expected value is the opposite of the state before the tap.
        boolean chosen = !offers.isChecked();
        offers.performClick();
        Screens.idle();

        // Screens.main logs the same user in again, so the choice must be kept for that user
        // beyond this screen.
        View again = Screens.menu(Screens.main("demo@example.com", "demo1234"), 2).getView();
        assertEquals(chosen, toggle(again, "Offers").isChecked());
    }

    @Test
    public void languageChangeRestartsTheAppInEnglish() throws Exception {
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        Screens.tap(Screens.menu(main, 2).getView(), "English");

        // Choosing English restarts the app; await returns the new main activity, which must be a
        // different instance.
        MainContentActivity restarted = Screens.await(MainContentActivity.class);
        assertNotSame(main, restarted);
        // The language code is checked in three places: the constant, the data manager and the
        // path of the API base URL.
        assertEquals("en_us", Constant.SELECTED_LANG);
        assertEquals("en_us", WebCMSDataManager.getInstance().getLanguage());
        assertTrue(WebCMSDataManager.getInstance().getAPIV2BaseUrl().endsWith("/en-us/"));
        // The settings show English chosen.
        TextView english = Screens.menu(restarted, 2).getView().findViewById(R.id.settings_language_selector).findViewById(R.id.settings_option2);
        // The selected option is drawn in the blue colour resource, so the text colour shows which
        // language is chosen.
        assertEquals(ContextCompat.getColor(restarted, R.color.color_blue_00ace7), english.getCurrentTextColor());
    }

    @Test
    public void subscribePopupTakesTheAddressOfAUserWithout() throws Exception {
        // This user logs in with a phone number, and turning the newsletter on opens the popup
        // that asks for an address.
        MainContentActivity main = Screens.main("+36301112233", "anna5678");
        CompoundButton newsletter = toggle(Screens.menu(main, 2).getView(), "Newsletter");

        // Closing the popup turns the switch back off.
        newsletter.performClick();
        // Closing the popup without sending must leave the switch unchecked.
        Screens.dialog().findViewById(R.id.topbar_close_buttonIv).performClick();
        assertFalse(newsletter.isChecked());

        newsletter.performClick();
        send(Screens.dialog(), "anna@example.com", R.id.newsletter_button);
        main.onBackPressed();
        assertTrue(toggle(Screens.menu(main, 2).getView(), "Newsletter").isChecked());
        // No toast means the subscription raised no error message.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void guestUnsubscribesTheAddressSubscribed() throws Exception {
        // Null credentials give a guest, for whom the guest newsletter selector must be visible.
        View selector = Screens.menu(Screens.main(null, null), 2).getView().findViewById(R.id.settings_newsletter_switch_guest);
        assertEquals(View.VISIBLE, selector.getVisibility());

        Screens.tap(selector, "Subscribe");
        send(Screens.dialog(), "guest@example.com", R.id.newsletter_button);
        Screens.tap(selector, "Unsubscribe");
        // Unsubscribing confirms with a different button id than subscribing, and the first
        // unsubscribe shows no toast.
        send(Screens.dialog(), "guest@example.com", R.id.newsletter_button_ok);
        assertEquals(0, ShadowToast.shownToastCount());
        // A second unsubscribe of the same address must fail, with the server's message shown in a
        // toast.
        Screens.tap(selector, "Unsubscribe");
        send(Screens.dialog(), "guest@example.com", R.id.newsletter_button_ok);
        assertEquals("This address is not subscribed", ShadowToast.getTextOfLatestToast());
    }
}
