/*
 * Downloads player in-app messages on a repeating schedule and passes each to
 * PlayerInAppMsgSchedulerService. Alarms are one-shot: scheduleUpdater sets one alarm
 * inAppMessageSyncTime seconds ahead, and each download sets the next when its request completes
 * or fails. This forms a chain that stopUpdater breaks by cancelling the pending intent.
 */
package com.garrano.si.async;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.bl.Session;
import com.garrano.si.data.PlayerInAppMessage;
import com.garrano.si.datamanager.ContentRxDataManager;

import java.util.List;

import rx.Subscriber;

public class PlayerInAppMsgUpdaterServices extends IntentService {

    private static final String TAG = PlayerInAppMsgUpdaterServices.class.getName();
    /**
     * A fixed request code makes scheduling and cancelling resolve to the same PendingIntent.
     */
    private static final int SERVICE_ID = 9898;
    private Session mSession;

    public PlayerInAppMsgUpdaterServices() {
        super(TAG);
        mSession = new Session(this);
    }

    public static synchronized void scheduleUpdater(Context ctx) {
        AlarmManager manager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        // Sync time is in seconds; 300 puts the alarm 300,000 ms from now.
        manager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + (WebCMSDataManager.getInstance().getConfig().inAppMessageSyncTime * 1000L),
                getSyncPendingIntent(ctx));
    }

    public static void stopUpdater(Context ctx){
        AlarmManager manager = (AlarmManager) ctx.getSystemService(ALARM_SERVICE);
        // Cancels only because the intent and request code match those used when scheduling.
        manager.cancel(getSyncPendingIntent(ctx));
    }

    private static PendingIntent getSyncPendingIntent(Context ctx) {
        Intent intent = new Intent(ctx, PlayerInAppMsgUpdaterServices.class);

        return PendingIntent.getService(ctx, SERVICE_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    @Override
    protected synchronized void onHandleIntent(Intent intent) {
        downloadMessages();
    }

    private void downloadMessages() {
        // Seconds, as the request and the stored window end use.
        long currentTime = System.currentTimeMillis() / 1000;
        long defaultExpirationTime = 12 * 60 * 60;
        long lastExpirationTime = SharedPreferencesUtil.getLongStore(getApplicationContext(), "PLAYER_IN_APP_MSG_EXP_TIME", 0);
        long expirationTime = lastExpirationTime;
        // The stored window end is reused until it passes, then renewed to now + 12 h + sync
        // interval. With now 1000 and sync 300, the end is 1000 + 43200 + 300 = 44500, and calls
        // before 44500 request the same end.
        if (expirationTime == 0 || currentTime >= lastExpirationTime) {
            expirationTime = currentTime + defaultExpirationTime
                    + WebCMSDataManager.getInstance().getConfig().inAppMessageSyncTime;
            SharedPreferencesUtil.setLongStore(getApplicationContext(), "PLAYER_IN_APP_MSG_EXP_TIME", expirationTime);
        }

        // Requests messages between now and the window end.
        ContentRxDataManager.getInstance().loadPlayerInAppMsg(mSession.getToken(), currentTime, expirationTime)
                .subscribe(new Subscriber<List<PlayerInAppMessage>>() {
                    @Override
                    public void onCompleted() {
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                        // The next download is scheduled on completion and on error alike, so a
                        // failed request does not end the chain.
                        scheduleUpdater(getApplicationContext());
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isUnsubscribed()) {
                            unsubscribe();
                        }
                        scheduleUpdater(getApplicationContext());
                    }

                    @Override
                    public void onNext(List<PlayerInAppMessage> playerInAppMessages) {
                        for (PlayerInAppMessage msg : playerInAppMessages) {
                            // Each message is checked by the scheduler, which skips disabled,
                            // unsaved-invalid or duplicate ones.
                            PlayerInAppMsgSchedulerService.handleMessage(getApplicationContext(), msg);
                        }
                    }
                });
    }
}
