/*
 * Checks the banner at the top of the second tab. Its adapter reports three real banners, the
 * pager moves forward by itself within 5.1 seconds of simulated time, and a tap on the banner with
 * pid BAN_2 selects the third home tab.
 */
package com.garrano.si.ui.customviews.promo;

import static com.garrano.si.MainScreen.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.garrano.si.MainScreen;
import com.garrano.si.ui.activities.MainContentActivity;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerSlideViewTest {

    @Test
    public void theStandInsBannersTurnByThemselvesAndATapRunsTheBannersAction() throws Exception {
        MainContentActivity activity = MainScreen.open();
        BannerSlideView banner = (BannerSlideView) MainScreen.list(MainScreen.tab(activity, 1)).getChildAt(0);
        assertEquals(3, ((BannerSlideAdapter) banner.mContentPagerView.getAdapter()).getRealCount());
        int page = banner.mContentPagerView.getCurrentItem();
        // pass(5100) advances the clock a little over five seconds, which must cover at least one
        // automatic turn of the pager.
        pass(5100);
        assertTrue(banner.mContentPagerView.getCurrentItem() > page);

        // Only pages the pager has attached are searched; if BAN_2 is not among them nothing is
        // clicked, and the tab assertion below fails.
        for (int i = 0; i < banner.mContentPagerView.getChildCount(); i++) {
            BannerSlideItem item = (BannerSlideItem) banner.mContentPagerView.getChildAt(i);
            if (item.content.pid.equals("BAN_2")) {
                item.performClick();
                break;
            }
        }
        pass(100);
        // Position 2 is the third tab, the one the BAN_2 banner's action selects.
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.home_tabs)).getSelectedTabPosition());
    }
}
