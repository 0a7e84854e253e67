/*
 * Pairs a title with a list of subscriptions; both stay null until set.
 */
package com.garrano.api.data;

import java.util.List;

public class SubscriptionGroup extends AbstractModel {
    public String title;
    public List<Subscription> listSubscription;
}
