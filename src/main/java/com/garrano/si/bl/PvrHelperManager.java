/*
 * Schedules a wake-up alarm that starts UrlRefresherService for a PVR recording ahead of its
 * start. The alarm is set for the recording's secure time plus five minutes before its start time,
 * all in milliseconds. Nothing is scheduled if that moment has already passed.
 */
package com.garrano.si.bl;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garrano.si.async.UrlRefresherService;
import com.teldalio.pvrmodul.PvrConfig;
import com.teldalio.pvrmodul.models.Schedule2Record;

public class PvrHelperManager {
    private static final long FIVE_MIN = 300000; // 5min

    public static PvrHelperManager getInstance() {
        return PvrHelperManagerInstanceHolder.INSTANCE;
    }

    private static class PvrHelperManagerInstanceHolder {

        public static PvrHelperManager INSTANCE = new PvrHelperManager();
    }

    public void scheduleRefreshUrl(final Context context, Schedule2Record model) {
        // Example: a start of 10,000,000 ms with a secure time of 60,000 ms gives 10,000,000 −
        // 360,000 = 9,640,000; if the clock is already past that, the method returns.
        if (System.currentTimeMillis() > model.getStartTime() - (model.getSecureTime() + FIVE_MIN)) {
            return; // no need to set alarm
        }

        AlarmManager alarmManager = (AlarmManager) PvrConfig.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent(context, UrlRefresherService.class);
        intent.putExtra("RECORD_ID", model.getPid());
        // The request code comes from the record id, so each record gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT, together with the alarm manager replacing an alarm set with an
        // equal intent, means rescheduling the same record replaces its earlier alarm.
        PendingIntent alarmIntent = PendingIntent.getService(context, model.getPid().hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        long time = model.getStartTime() - (model.getSecureTime() + FIVE_MIN);

        // The alarm call is chosen by API level so the alarm fires at the exact time wherever the
        // platform allows it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Wakes up the device in Doze Mode
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent);
        }
    }

}
