/*
 * Decides when a player in-app message is delivered and delivers it. handleMessage sets a wake-up
 * alarm at the start time for messages whose start_after_playing is 0 and hands the others to
 * PlayerInAppMsgManager to save. The alarm carries the whole message as JSON in the intent action;
 * when it fires, onHandleIntent parses it and posts a PlayerInAppMsgEvent. Notification times are
 * seconds since the epoch.
 */
package com.garrano.si.async;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.bl.PlayerInAppMsgManager;
import com.garrano.si.data.PlayerInAppMessage;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.PlayerInAppMsgEvent;

public class PlayerInAppMsgSchedulerService extends IntentService {

    private static final String TAG = PlayerInAppMsgSchedulerService.class.getName();

    public PlayerInAppMsgSchedulerService() {
        super(TAG);
    }

    /**
     * Skips a null message or notification, and any message while the stored flag
     * INTERACTIVE_LAYER_ENABLED is false (default true).
     */
    public static synchronized void handleMessage(Context ctx, PlayerInAppMessage message) {
        if (message == null || message.notification == null ||
                !SharedPreferencesUtil.getBooleanStore(ctx, "INTERACTIVE_LAYER_ENABLED", true)) {
            return;
        }

        if (message.notification.start_after_playing == 0) {
            scheduleMessage(ctx, message);
        } else {
            PlayerInAppMsgManager.getInstance().saveMessage(ctx, message);
        }
    }

    private static void scheduleMessage(Context ctx, PlayerInAppMessage message) {
        if (message != null && isMessageValid(ctx, message)) {
            AlarmManager manager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
            // Seconds are turned into milliseconds; a start_time of 1000 becomes 1,000,000 ms.
            // RTC_WAKEUP wakes the device when the alarm fires.
            manager.set(AlarmManager.RTC_WAKEUP,
                    message.notification.start_time * 1000L,
                    getSyncPendingIntent(ctx, message));
        }
    }

    private static PendingIntent getSyncPendingIntent(Context ctx, PlayerInAppMessage message) {
        Intent intent = new Intent(ctx, PlayerInAppMsgSchedulerService.class);
        // The JSON in the action keeps the alarm self-contained; the message id's hash is the
        // request code, which keeps pending intents for different ids apart.
        intent.setAction(message.toJson());
        return PendingIntent.getService(ctx, message.messageId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static boolean isMessageValid(Context ctx, PlayerInAppMessage message) {
        // Seconds, to match the notification times.
        long curTime = System.currentTimeMillis() / 1000;
        PlayerInAppMessage duplicate = PlayerInAppMsgManager.getInstance().loadMessage(ctx, message.messageId);
        // Valid only when the manager holds no message with this id, the start time has not passed
        // and the message has not expired. With now 1000 and expiration 1500, start 1200 passes
        // and start 900 is rejected.
        return duplicate == null && message.notification.start_time >= curTime && curTime <= message.notification.expiration_time;
    }

    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        // Intents without an action carry no message and are ignored.
        if (!Strings.isNullOrEmpty(intent.getAction())) {
            String json = intent.getAction();
            PlayerInAppMessage message = new Gson().fromJson(json, PlayerInAppMessage.class);
            // Duplicate and expiration are checked again at delivery time because conditions may
            // have changed since scheduling. The start time has been reached once the alarm fires.
            if (message != null
                    && PlayerInAppMsgManager.getInstance().loadMessage(getApplicationContext(), message.messageId) == null
                    && System.currentTimeMillis() / 1000 <= message.notification.expiration_time) {
                EventManager.getInstance().sendEvent(new PlayerInAppMsgEvent(message));
            }
        }
    }

}
