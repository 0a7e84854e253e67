package com.garrano.api.datamanager;

import com.garrano.api.data.UserContent;
import com.garrano.api.data.UserSubscription;

/**
 * Array arguments are null whenever isSuccessful is false.
 */
public interface SubscriptionDataManagerDelegate {
    void finishAddSubscription(boolean isSuccessful);
    void finishRemoveSubscription(boolean isSuccessful);
    void finishLoadMySubscription(boolean isSuccessful, UserContent[] items);
    void finishLoadUserSubscription(boolean isSuccessful, UserSubscription[] subscriptions);
}
