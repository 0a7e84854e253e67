/*
 * Checks that a navigate action switches the main screen's pager to the tab its screen name maps
 * to. The names and tabs arrays run in parallel, and the actions run in order on one activity.
 * Because of that order, "rtl" expects the index that "epg" left, which is how a name that moves
 * nothing is shown to leave the pager in place.
 */
package com.garrano.si.actions;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;

import com.garrano.si.MainScreen;
import com.garrano.si.data.BaseContent;
import com.garrano.si.ui.activities.MainContentActivity;
import com.mytv.telenor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigateActionTest {

    @Test
    public void eachTabNameOpensItsTabOfTheMainScreenAndAnUnknownOneStaysPut() throws Exception {
        MainContentActivity activity = MainScreen.open();
        ViewPager pager = activity.findViewById(R.id.home_content_pager);
        String[] names = {"hbogo", "cartoon", "tv", "epg", "rtl"};
        int[] tabs = {2, 4, 1, 0, 0};
        for (int i = 0; i < names.length; i++) {
            BaseContent.Action action = BaseContent.Action.createAction(BaseContent.Action.TYPE.navigate.name());
            action.params.screen = names[i];
            new ActionFactory(action, activity, null).handleAction();
            MainScreen.pass(100);
            // The name is the assertion message, so a failure reports which screen name went to
            // the wrong tab.
            assertEquals(names[i], tabs[i], pager.getCurrentItem());
        }
    }
}
