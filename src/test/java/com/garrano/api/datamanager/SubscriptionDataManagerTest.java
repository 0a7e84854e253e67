/*
 * Tests buying, listing and cancelling subscriptions for the family account. A delegate appends
 * each result to one list as text: "add"/"remove" with the success flag, and one "content product"
 * entry per listed subscription. Every call waits for the list to reach its next size before the
 * next call, so the entries come in call order. The test expects the premium purchase to succeed,
 * the basic one to be refused, two subscriptions to be listed and the premium cancellation to
 * succeed.
 */
package com.garrano.api.datamanager;

import static org.junit.Assert.assertEquals;

import com.garrano.api.Backend;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.UserSubscription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionDataManagerTest {

    /** The results in the order they come. */
    static class Results implements SubscriptionDataManagerDelegate {
        final List<Object> all = new ArrayList<>();

        @Override
        public void finishAddSubscription(boolean isSuccessful) {
            all.add("add " + isSuccessful);
        }

        @Override
        public void finishRemoveSubscription(boolean isSuccessful) {
            all.add("remove " + isSuccessful);
        }

        @Override
        public void finishLoadMySubscription(boolean isSuccessful, UserContent[] items) {
        }

        @Override
        public void finishLoadUserSubscription(boolean isSuccessful, UserSubscription[] subscriptions) {
            for (UserSubscription subscription : subscriptions) {
                // Adds one entry for each subscription, so the number of listed subscriptions
                // decides how far the list grows.
                all.add(subscription.contentPid + " " + subscription.productPid);
            }
        }
    }

    @Test
    public void buysListsAndCancelsAPackageButNotTwice() throws Exception {
        Backend.loadConfigs();
        String token = Backend.signIn("family@example.com", "family1234").token;
        Results results = new Results();
        SubscriptionDataManager subscriptions = new SubscriptionDataManager();
        subscriptions.setDelegate(results);
        subscriptions.addSubscription("SUB_TELENOR_HU_PREMIUM", "PRO_SUB_TELENOR_HU_PREMIUM", token);
        Backend.await(() -> results.all.size() == 1);
        subscriptions.addSubscription("SUB_TELENOR_HU_BASIC", "PRO_SUB_TELENOR_HU_BASIC", token);
        Backend.await(() -> results.all.size() == 2);
        subscriptions.loadUserSubscription(token);
        // The list had two entries, so a size of four means exactly two subscriptions were listed.
        Backend.await(() -> results.all.size() == 4);
        subscriptions.removeSubscription("SUB_TELENOR_HU_PREMIUM", "PRO_SUB_TELENOR_HU_PREMIUM", token);
        Backend.await(() -> results.all.size() == 5);

        assertEquals(Arrays.asList("add true", "add false", "SUB_TELENOR_HU_BASIC PRO_SUB_TELENOR_HU_BASIC", "SUB_TELENOR_HU_PREMIUM PRO_SUB_TELENOR_HU_PREMIUM", "remove true"),
                results.all);
    }
}
