/*
 * Opens the demo account's first menu entry and checks the shown e-mail and the "Basic" package.
 * After one confirmed delete request, the delete button must become disabled. It must stay
 * disabled on a rebuilt screen even after the locally stored time is set to 0.
 */
package com.garrano.si.ui.fragments.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.Screens;
import com.garrano.si.ui.activities.MainContentActivity;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void showsUserAndPackagesAndTakesOneDeleteRequestInFiveDays() throws Exception {
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        View profile = Screens.menu(main, 0).getView();

        assertEquals("demo@example.com", ((TextView) profile.findViewById(R.id.tv_profile)).getText().toString());
        assertEquals("Basic", ((TextView) profile.findViewById(R.id.packages_profile_tv)).getText().toString());
        View delete = profile.findViewById(R.id.profile_user_delete);
        assertTrue(delete.isEnabled());

        delete.performClick();
        // Screens.tap returns true only if a "Yes" was found and tapped in the confirmation
        // dialog.
        assertTrue(Screens.tap(Screens.dialog().getWindow().getDecorView(), "Yes"));
        Screens.idle();
        // After the idle, the request has been handled and the button stays disabled.
        assertFalse(delete.isEnabled());

        // Without the time kept on this device, the screen takes the request's time from the server.
        SharedPreferencesUtil.setLongStore(main, "DELETE_USER_IS_AVAILABLE_AFTER", 0L);
        main.onBackPressed();
        // Going back and opening the menu again builds a new screen, which reads the availability
        // afresh.
        View again = Screens.menu(main, 0).getView();
        assertFalse(again.findViewById(R.id.profile_user_delete).isEnabled());
    }
}
