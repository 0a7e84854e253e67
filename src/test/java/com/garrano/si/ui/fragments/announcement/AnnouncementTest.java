/*
 * Logs in the demo user, rebuilds the toolbar menu so that the badge shows the new-announcement
 * count of three, and taps the badge's parent to open the announcement list. It then checks the
 * list's texts in order, that the badge is hidden, that the data manager counts no new
 * announcements any more, and that the first row's cover image loads.
 */
package com.garrano.si.ui.fragments.announcement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrano.api.Backend;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.MainScreen;
import com.garrano.si.Screens;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.mytv.telenor.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementTest {

    @Test
    public void badgeCountsNewAnnouncementsAndOpensThem() throws Exception {
        MainContentActivity main = Screens.main("demo@example.com", "demo1234");
        // The badge shows the count for three seconds after the main screen opens (settling lets them pass);
        // a rebuilt menu shows it again.
        main.invalidateOptionsMenu();
        // The badge is found by its text "3" among the toolbar's views.
        TextView badge = Screens.once(() -> MainScreen.text(main.findViewById(R.id.home_toolbar), "3"));

        ((View) badge.getParent()).performClick();
        // The screen on top of whichever activity is current once everything has settled.
        View screen = MainScreen.top((StackAbleFragmentActivity) Screens.idle()).getView();
        String texts = Screens.texts(screen);
        assertTrue(texts, texts.contains("Welcome to MyTV.\nNew channels\nTwo new channels join the Premium package.\nMaintenance\n"));
        assertEquals(View.GONE, badge.getVisibility());
        // Opening the list marks each announcement as seen, so the count over the data manager's
        // array drops to zero.
        assertEquals(0, AnnouncementHelper.getNewAnnouncementsNum(Arrays.asList(WebCMSDataManager.getInstance().mAnnouncementsLNK)));
        // The covers come from the stand-in.
        ImageView cover = ((ViewGroup) screen.findViewById(R.id.announcement_list)).getChildAt(0).findViewById(R.id.msg_image);
        Backend.await(() -> cover.getDrawable() != null);
    }
}
