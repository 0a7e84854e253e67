/*
 * Keeps player in-app messages in a local MessageStore and prunes those whose notification has
 * expired. Each method opens a new MessageStore on the store id held in a static field, so
 * setStoreId redirects every later call on the shared instance. saveMessage adds only unexpired
 * messages not already stored and then removes every expired one, while updateMessage inserts or
 * replaces without any expiry check.
 */
package com.garrano.si.bl;

import android.content.Context;

import com.garrano.si.data.PlayerInAppMessage;
import com.garrano.si.ui.customviews.interactivelayers.MessageStore;

import java.util.ArrayList;
import java.util.List;

public class PlayerInAppMsgManager {

    private static String IN_APP_MESSAGE_LOCAL_STORE = "IN_APP_MESSAGE_LOCAL_STORE";
    private static final long HOUR = 60 * 60; // 1 hour
    private static final long TIME =  1495625100l;

    public static PlayerInAppMsgManager getInstance() {
        return PlayerInAppMsgManagerInstanceHolder.INSTNCE;
    }

    /**
     * The id is static, so the change applies to every caller of this class, not just this
     * instance.
     */
    public void setStoreId(String id) {
        IN_APP_MESSAGE_LOCAL_STORE = id;
    }

    public PlayerInAppMessage loadMessage(Context context, String channelId) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        return store.getMessage(channelId);
    }

    public List<PlayerInAppMessage> loadNotNotifiedMessages(Context context) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        List<PlayerInAppMessage> allMsg = store.getAllMessages();

        List<PlayerInAppMessage> msg = new ArrayList<>();

        for (PlayerInAppMessage message : allMsg) {
            // Only messages not yet notified and with a positive start_after_playing delay are
            // returned.
            if (!message.isNotified && message.notification.start_after_playing > 0) {
                msg.add(message);
            }
        }

        return msg;
    }

    public void saveMessage(Context context, PlayerInAppMessage message) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        PlayerInAppMessage loaded = store.getMessage(message.messageId);

        // A message already stored under the same id is left untouched, so the first saved copy
        // wins.
        if (isMessageSavable(message) && loaded == null) {
            store.saveMessage(message);
        }

        removeExpiredMessagesFromLocalStore(context);
    }

    public void updateMessage(Context context, PlayerInAppMessage message) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        PlayerInAppMessage loaded = store.getMessage(message.messageId);

        if (loaded != null) {
            store.updateMessage(message.messageId, message);
        } else {
            store.saveMessage(message);
        }
    }

    /**
     * expiration_time is compared in seconds against getCurrentTime: with a current time of 1000,
     * an expiration of 1001 is savable and 1000 is not. A missing notification also counts as not
     * savable.
     */
    protected boolean isMessageSavable(PlayerInAppMessage message) {
        return message != null && message.notification != null
            && message.notification.expiration_time > getCurrentTime();
    }

    protected void removeExpiredMessagesFromLocalStore(Context context) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        List<PlayerInAppMessage> allMsg = store.getAllMessages();
        for (PlayerInAppMessage message : allMsg) {
            if (!isMessageSavable(message)) {
                store.removeMessage(message.messageId);
            }
        }
    }

    public void removeAll(Context context) {
        MessageStore store = new MessageStore(context, IN_APP_MESSAGE_LOCAL_STORE);
        store.removeAll();
    }

    /**
     * Seconds since the epoch; protected so subclasses can supply a different clock.
     */
    protected long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    private static class PlayerInAppMsgManagerInstanceHolder {
        public static final PlayerInAppMsgManager INSTNCE = new PlayerInAppMsgManager();
    }
}
