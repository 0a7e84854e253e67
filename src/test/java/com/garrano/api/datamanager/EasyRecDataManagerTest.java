/*
 * Tests the recommendation client by recording, in arrival order, ratings and the poster titles of
 * each list in one shared list. The test sends seven plays and counts finished requests on the
 * manager's Volley queue to know they all arrived. It then rates, and asks for recommendations and
 * the most viewed items. Each call waits until the list has grown by one, so the order of entries
 * in the list matches the order of the calls.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;

import com.android.volley.RequestQueue;
import com.garrano.api.Backend;
import com.garrano.api.data.Poster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EasyRecDataManagerTest {

    /** The results in the order they come: ratings, and the titles of each list. */
    static class Results implements EasyRecDataManagerDelegate {
        /**
         * Holds Float ratings and List<String> title lists side by side, so a single equality
         * check covers order and content.
         */
        final List<Object> all = new ArrayList<>();

        @Override
        public void finishGetViewAction(boolean isSucceed, float rating) {
            all.add(rating);
        }

        @Override
        public void finishGetRecommendationsForUser(boolean isSucceed, Poster[] posters) {
            titles(posters);
        }

        @Override
        public void finishGetMostViewedItems(boolean isSucceed, Poster[] posters) {
            titles(posters);
        }

        /**
         * Related items are not asked for here, so nothing is recorded.
         */
        @Override
        public void finishGetRelatedItems(boolean isSucceed, Poster[] posters) {
        }

        private void titles(Poster[] posters) {
            List<String> titles = new ArrayList<>();
            for (Poster poster : posters) {
                titles.add(poster.title);
            }
            all.add(titles);
        }
    }

    @Test
    public void recommendsWhatThePlayersOfTheSameItemsPlayed() throws Exception {
        Backend.loadConfigs();
        Results results = new Results();
        EasyRecDataManager easyRec = new EasyRecDataManager();
        easyRec.setDelegate(results);
        int[] finished = new int[1];
        // Play reports reach no delegate, so a finished-request listener on the manager's queue
        // counts them instead.
        RequestQueue.RequestFinishedListener<Object> counter = request -> finished[0]++;
        easyRec.getRequestQueue().addRequestFinishedListener(counter);
        String[][] plays = {{"anna", "MOV_1"}, {"anna", "MOV_2"}, {"bela", "MOV_1"}, {"bela", "MOV_3"},
                {"csaba", "MOV_3"}, {"csaba", "MOV_1"}, {"dora", "MOV_1"}};
        for (String[] play : plays) {
            easyRec.sendPlayedItem("mytv", "key", play[0], play[1], "", play[1], "", "0");
        }
        Backend.await(() -> finished[0] == plays.length);
        // Removed once all seven plays are counted, so later requests no longer touch the counter.
        easyRec.getRequestQueue().removeRequestFinishedListener(counter);
        easyRec.performRateAction("mytv", "key", "anna", "MOV_2", "", "MOV_2", "", "4");
        Backend.await(() -> results.all.size() == 1);
        // Anna rated the item 4 and Bela now rates it 5, so the expected average is (4 + 5) / 2 =
        // 4.5.
        easyRec.performRateAction("mytv", "key", "bela", "MOV_2", "", "MOV_2", "", "5");
        Backend.await(() -> results.all.size() == 2);
        // Dora played only MOV_1. Of the others who played MOV_1, Bela and Csaba also played MOV_3
        // and Anna played MOV_2, so MOV_3 is expected before MOV_2.
        easyRec.getRecommendationsForUser("mytv", "key", "dora", 5);
        Backend.await(() -> results.all.size() == 3);
        // Plays per item are MOV_1 four, MOV_3 two and MOV_2 one, so the top two are MOV_1 then
        // MOV_3.
        easyRec.getMostViewedItems("mytv", "key", 2);
        Backend.await(() -> results.all.size() == 4);

        assertEquals(Arrays.asList(4f, 4.5f, Arrays.asList("MOV_3", "MOV_2"), Arrays.asList("MOV_1", "MOV_3")),
                results.all);
    }
}
