/*
 * Persists player in-app messages as one JSON map from message id to message. The map is kept in
 * shared preferences under a fixed prefix joined with the store id, so stores with different ids
 * never share data. Every read parses the whole map, and every change reads, edits and writes the
 * whole map back. Returned messages are therefore new objects, and editing one changes nothing
 * until it is saved again.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.content.Context;

import com.google.common.collect.Lists;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.data.PlayerInAppMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageStore {

    private Context mContext;

    private String mStoreId;

    private static final String IN_APP_MESSAGE_LOCAL_STORE = "IN_APP_MESSAGE_LOCAL_STORE";

    public MessageStore(Context context, String storeId) {
        this.mContext = context;
        this.mStoreId = storeId;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Gson returns null when the preference is missing, so an empty HashMap takes its place and
     * callers can always put into the result.
     */
    protected Map<String, PlayerInAppMessage> getLocalStore() {
        String inAppMessageString = SharedPreferencesUtil.getInstance().getStringStore(getContext(), IN_APP_MESSAGE_LOCAL_STORE + "_" + this.mStoreId, null);
        Map<String, PlayerInAppMessage> result = new Gson().fromJson(inAppMessageString, new TypeToken<Map<String, PlayerInAppMessage>>() {
        }.getType());
        if (result != null) {
            return result;
        }

        return new HashMap<String, PlayerInAppMessage>();
    }

    protected void setLocalStore(Map<String, PlayerInAppMessage> messageMap) {
        Gson gson = new Gson();
        String payload = gson.toJson(messageMap);
        SharedPreferencesUtil.getInstance().setStringStore(getContext(), IN_APP_MESSAGE_LOCAL_STORE + "_" + this.mStoreId, payload);
    }

    protected void deleteLocalStore(String storeId) {
        SharedPreferencesUtil.remove(getContext(), IN_APP_MESSAGE_LOCAL_STORE + "_" + storeId);
    }

    /**
     * Keys the entry by messageId, so saving a message whose id is already stored replaces the old
     * entry.
     */
    public void saveMessage(PlayerInAppMessage message) {
        Map<String, PlayerInAppMessage> map = getLocalStore();
        map.put(message.messageId, message);
        setLocalStore(map);
    }

    /**
     * Does nothing when key is absent. The merged copy is saved under message.messageId, so if
     * that differs from key, the entry under key stays and a second entry is written.
     */
    public void updateMessage(String key, PlayerInAppMessage message) {
        PlayerInAppMessage tmpMessage = getMessage(key);
        if (tmpMessage != null) {
            tmpMessage.pid = message.pid;
            tmpMessage.messageId = message.messageId;
            tmpMessage.type = message.type;
            tmpMessage.description = message.description;
            tmpMessage.selected_channel_pid = message.selected_channel_pid;
            tmpMessage.notification = message.notification;
            tmpMessage.buttons = message.buttons;
            tmpMessage.isNotified = message.isNotified;

            saveMessage(tmpMessage);
        }
    }

    public PlayerInAppMessage getMessage(String key) {
        return getLocalStore().get(key);
    }

    public List<PlayerInAppMessage> getAllMessages() {
        return Lists.newArrayList(getLocalStore().values());
    }

    public void removeMessage(String key) {
        Map<String, PlayerInAppMessage> map = getLocalStore();
        map.remove(key);
        setLocalStore(map);
    }

    /**
     * Removes the whole preference entry, so the next read yields an empty map.
     */
    public void removeAll() {
        deleteLocalStore(this.mStoreId);
    }
}
