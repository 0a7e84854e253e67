/*
 * Wraps one shared RxBus instance. The static sendRefreshEvent posts any object to it, and each
 * instance keeps the subscriptions it registers so that one call can cancel them all. The nested
 * event classes set a type string in their constructor, and some also set a payload.
 * subscribeForGuiRefreshEvent only accepts GUIUpdateEvent subclasses, and ChangeQualityEvent
 * extends Event directly, so it cannot be subscribed through this method.
 */
package com.garrano.si.observable;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.data.Event;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Event bus for GUI refresh events
 */

public class RxRefreshGuiBus {
    private List<Subscription> mSubscriptions;
    {
        // Each instance starts with its own empty list, so bus instances never share or cancel
        // each other's subscriptions.
        mSubscriptions = new ArrayList<>();
    }

    public static void sendRefreshEvent(Object event) {
        RxBus.getInstance().send(event);
    }

    public <T extends GUIUpdateEvent> void subscribeForGuiRefreshEvent(Class<T> clazz, Action1<T> action) {
        // The Subscription is kept so that unsubscribeAllEvent can release it later; until then,
        // the action stays registered on the shared bus.
        mSubscriptions.add(RxBus.getInstance().register(clazz, action));
    }

    public void unsubscribeAllEvent() {
        for (Subscription subscription : mSubscriptions) {
            // Null entries and subscriptions that are already cancelled are skipped.
            if (subscription != null && !subscription.isUnsubscribed()) {
                subscription.unsubscribe();
            }
        }
        // Emptying the list lets the same instance register again without cancelling old entries a
        // second time.
        mSubscriptions.clear();
    }


    // event classes
    public static class GUIUpdateEvent<T> extends Event<T> {

    }

    public static class RefreshWatching extends GUIUpdateEvent<Proposer> {
        public RefreshWatching() {
            this.type = "event_continue_watching";
        }
    }

    public static class BookmarkEvent extends GUIUpdateEvent<ProposerItem> {
        public BookmarkEvent(ProposerItem clickedProposerItem) {
            this.payload = clickedProposerItem;
            this.type = "event_bookmark";
        }
    }

    public static class ChangeQualityEvent extends Event<String> {
        public ChangeQualityEvent() {
            this.type = "event_quality_change";
            // The payload is read from the config when the event is built, not when it is
            // delivered.
            this.payload = WebCMSDataManager.getInstance().getConfig().allowedStreamQuality;
        }
    }

    public static class RefreshGUIEvent extends GUIUpdateEvent<Proposer> {
        public RefreshGUIEvent() {
            this.type = "event_refresh";
        }
    }

    public static class RefreshChromeCast extends GUIUpdateEvent<Boolean> {
        public RefreshChromeCast(boolean isCastEnabled) {
            this.type = "event_chromecast";
            this.payload = isCastEnabled;
        }
    }
}
