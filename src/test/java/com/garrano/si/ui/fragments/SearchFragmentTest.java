/*
 * Checks the search screen. Typing "NIGHT" lists exactly five titles, and a pid starting with MOV_
 * goes with the mode "vod". After "ni" the section still holds five items, and tapping Night Train
 * opens its detail with pid MOV_2.
 */
package com.garrano.si.ui.fragments;

import static com.garrano.si.MainScreen.section;
import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.garrano.si.MainScreen;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;
import com.mytv.telenor.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchFragmentTest {

    @Test
    public void fromThreeLettersTheSearchShowsWhatHoldsThemAndAResultOpensItsDetail() throws Exception {
        MainContentActivity activity = MainScreen.open();
        activity.findViewById(R.id.action_search).performClick();
        MainScreen.pass(100);
        EditText term = MainScreen.top(activity).getView().findViewById(R.id.search_viewEt);
        RecyclerView list = MainScreen.top(activity).getView().findViewById(R.id.search_content_listRv);
        term.setText("NIGHT");
        MainScreen.settle();
        Set<String> titles = new HashSet<>();
        for (ProposerItem item : section(list, "SEARCH_ALL_PID").proposerItems) {
            titles.add(item.title);
            // For each result, the MOV_ pid prefix and the "vod" mode must agree, so movies play
            // as video on demand and no other item does; the title labels any failure.
            assertEquals(item.title, item.pid.startsWith("MOV_"), "vod".equals(item.action.params.contentInfo.mode));
        }
        // Comparing sets ignores the order of the results and any duplicate titles.
        assertEquals(new HashSet<>(Arrays.asList("Night Train", "Summer Nights", "Night Music", "Night Documentary", "Boxing Night")), titles);

        term.setText("ni");
        MainScreen.settle();
        assertEquals(5, section(list, "SEARCH_ALL_PID").proposerItems.size());
        // MainScreen.row finds the result's row by its title; the detail opened must belong to
        // MOV_2.
        MainScreen.row(list, "Night Train").performClick();
        MainScreen.settle();
        assertEquals("MOV_2", ((ContentDetailFragment) MainScreen.top(activity)).getDetail().pid);
    }
}
