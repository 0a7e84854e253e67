package com.garrano.si.events;

import org.greenrobot.eventbus.EventBus;

/**
 * App-wide event bus over greenrobot's default EventBus. Subscribers receive events in their
 * {@code @Subscribe} methods on the posting thread.
 */
public class EventManager {
    private static EventManager sInstance = new EventManager();

    private final EventBus mEventBus = EventBus.getDefault();

    public static EventManager getInstance() {
        return sInstance;
    }

    public void sendEvent(Object event) {
        mEventBus.post(event);
    }

    /**
     * Subscribing an object that is already subscribed does nothing, so a resume without a stop in
     * between does not throw.
     */
    public void subscribeToEventBus(Object subscriber) {
        if (!mEventBus.isRegistered(subscriber)) {
            mEventBus.register(subscriber);
        }
    }

    public void unsubscribeFromEventBus(Object subscriber) {
        mEventBus.unregister(subscriber);
    }
}
