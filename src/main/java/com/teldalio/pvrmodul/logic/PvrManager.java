/*
 * Gives the app one entry point to the recording module: it stores schedules through
 * Schedule2RecordManager and drives PvrRecordService with action intents. scheduleRecord saves the
 * record as SCHEDULED, starts the service in the foreground if it is not running, and sets an
 * exact RTC wake-up alarm that later sends pvr.START_DOWNLOAD_STREAM for that record.
 * stopRecording and interruptRecording send their matching actions at once, and
 * examineSchedule2RecordStates repairs records left in RECORDING after the service has died. Every
 * call uses the context given to the latest getInstance call.
 */
package com.teldalio.pvrmodul.logic;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.teldalio.pvrmodul.PvrConfig;
import com.teldalio.pvrmodul.PvrRecordService;
import com.teldalio.pvrmodul.models.Schedule2Record;

import io.realm.RealmResults;

/**
 * This class works as the PvrModul interface for the application
 */
public class PvrManager {
    private Context context;

    /**
     * Private setter; only getInstance changes the context.
     */
    private void setContext(Context context){ this.context= context;}

    private boolean hasRecordingInProgress() {
        long currTs = System.currentTimeMillis();
        RealmResults<Schedule2Record> schedule2Records = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
        for(Schedule2Record record : schedule2Records){
            // True for any RECORDING record that has already started, whether still running or
            // past its end; with start 1000 and end 2000, now 1500 or 2500 gives true, but now 500
            // gives false.
            if ((record.getStartTime() <= currTs && record.getEndTime() >= currTs) || record.getEndTime() <= currTs) {
                return true;
            }
        }

        return false;
    }

    private static class PvrManagerHolder {
        public static PvrManager instance = new PvrManager();
    }

    /**
     * Singleton Pattern
     */
    public static PvrManager getInstance(Context context){
        // Each call overwrites the shared context, so the last caller's context is used by all
        // later calls from anyone.
        PvrManagerHolder.instance.setContext(context);
        return PvrManagerHolder.instance;
    }

    /**
     * Fixes recording schedules which are left in the recording state
     * while the service is no longer running.
     */
    public void examineSchedule2RecordStates() {
        // has recordings in recording state but service is no longer running
        if (hasRecordingInProgress() && !isServiceRunning()) {
            // A RECORDING record whose window contains the current time is reported with a stuck
            // event and left unchanged; only when none exists are all RECORDING records marked
            // FAILED.
            Schedule2Record currentRecording = Schedule2RecordManager.getInstance().getCurrentSchedule2RecordInRecordingState();

            if (currentRecording == null) {
                // mark all recordings in recording state as FAILED
                RealmResults<Schedule2Record> results = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
                for(Schedule2Record failedInInterruptRecording : results) {
                    Schedule2RecordManager.getInstance().updateSchedule2RecordState(failedInInterruptRecording.getPid(), Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED);
                }
                // One stop event is sent after all records are failed, not one per record.
                PvrEvents.sendRecordingStopEvent(context);
            }
            else {
                PvrEvents.sendStuckInRecordingStateEvent(context, currentRecording.getPid());
            }
        }
    }

    /**
     * Sends an intent to the PvrService to interrupt the download of the record.
     */
    public void interruptRecording(Schedule2Record schedule2Record) {
        Intent intent = new Intent(context, PvrRecordService.class);
        intent.putExtra("RECORD_ID", schedule2Record.getPid());
        intent.setAction("pvr.INTERRUPT_DOWNLOAD_STREAM");
        // If the service has no running task for this id, nothing is interrupted and only its
        // active-record check runs.
        context.startService(intent);
    }

    /**
     * @return true if the PvrService is running
     */
    public boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by class name; on newer Android versions this list only
        // contains the caller's own services.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (PvrRecordService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The function is ordering a Record. After calling it the record is scheduled every time.
     */
    public void scheduleRecord(Schedule2Record schedule2Record) {
        // Saved and set to SCHEDULED before the service starts, so the service's active-record
        // check already sees this record.
        Schedule2RecordManager.getInstance().createOrUpdateSchedule2Record(schedule2Record);
        Schedule2RecordManager.getInstance().updateSchedule2RecordState(schedule2Record.getPid(), Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED);

        if (!isServiceRunning()) {
            Intent startRec = new Intent(context, PvrRecordService.class);
            startRec.setAction("pvr.START_RECORDING_SERVICE");
            // If no notification was configured, the service throws when it tries to go
            // foreground.
            Notification notification= PvrConfig.getInstance().getNotification();
            startRec.putExtra("NOTIFICATION_OBJ",notification);
            context.startService(startRec);
        }

        // Uses the context stored by PvrConfig.init, not the one passed to getInstance, so init
        // must have run first.
        AlarmManager alarmMgr = (AlarmManager) PvrConfig.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);

        Intent startIntent = new Intent(context, PvrRecordService.class);
        startIntent.putExtra("RECORD_ID", schedule2Record.getPid());
        startIntent.setAction("pvr.START_DOWNLOAD_STREAM");

        // The request code is the pid's hash code and FLAG_UPDATE_CURRENT is set, so scheduling
        // the same record again replaces its alarm instead of adding a second one.
        PendingIntent startPendingIntent = PendingIntent.getService(context, schedule2Record.getPid().hashCode(), startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The alarm fires earlier by the secure time: start 1,000,000 ms and secure time 60,000 ms
        // give a wall-clock alarm at 940,000 ms.
        long timeForStartPending = schedule2Record.getStartTime() - schedule2Record.getSecureTime();

        // API 23 and up use setExactAndAllowWhileIdle so the alarm also fires in Doze; API 19 to
        // 22 need setExact because plain set may be deferred there, while older versions treat set
        // as exact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeForStartPending, startPendingIntent);
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmMgr.setExact(AlarmManager.RTC_WAKEUP, timeForStartPending, startPendingIntent);
        }
        else {
            alarmMgr.set(AlarmManager.RTC_WAKEUP, timeForStartPending, startPendingIntent);
        }
    }

    /**
     * Stopping and removing a recording download from the PvrModul
     */
    public void stopRecording(Schedule2Record schedule2Record) {
        Intent stopIntent = new Intent(context, PvrRecordService.class);
        // With a null record the intent has no id, and the service then ignores the action
        // completely, including its active-record check.
        if (schedule2Record != null) {
            stopIntent.putExtra("RECORD_ID", schedule2Record.getPid());
        }

        stopIntent.setAction("pvr.STOP_DOWNLOAD_STREAM");
        context.startService(stopIntent);
    }

    /**
     * Stopping the PvrService. If you want to stop the complete service and stop all recording process.
     */
    public void stopService() {
        Intent startRec = new Intent(context, PvrRecordService.class);
        startRec.setAction("pvr.STOP_RECORDING_SERVICE");
        // stopService ends the service directly, so the action on this intent never reaches
        // onStartCommand; onDestroy stops all remaining tasks.
        context.stopService(startRec);
    }
}
