/*
 * Runs as an Android started service that takes commands as intent actions and keeps one download
 * task per record id. pvr.START_RECORDING_SERVICE puts the service in the foreground with the
 * configured notification and takes a partial wake lock. pvr.START_DOWNLOAD_STREAM, which
 * PvrManager sets as an alarm, then starts one task per record. Stop and interrupt actions end one
 * task, and once no record is left in SCHEDULED or RECORDING state the service leaves the
 * foreground and stops itself. The notification is shared through the PvrConfig singleton, so it
 * must be set before foreground work starts.
 */
package com.teldalio.pvrmodul;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.common.base.Strings;
import com.teldalio.pvrmodul.utils.Constants;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;
import com.teldalio.pvrmodul.tasks.ManifestDownloadSchedulerTask;

import io.realm.RealmResults;

import java.util.HashMap;
import java.util.Map;

/**
 * PvrModul service to trigger download(create ManifestDownloadSchedulerTask) and interrupt Download
 */

public class PvrRecordService extends Service {
    private static final String TAG = "PvrRecordService";

    /**
     * Running tasks keyed by the record id from the intent; containsKey checks stop a second task
     * from starting for the same record.
     */
    private Map<String, ManifestDownloadSchedulerTask> downloadTasks;
    /**
     * Created in onCreate and held from startForegroundWork until stopForegroundWork or onDestroy
     * releases it.
     */
    private PowerManager.WakeLock wakeLock;
    private PowerManager powerManager;

    // Start WakeLock and set notification as foreground notification
    private void startForegroundWork() {
        Notification notification = PvrConfig.getInstance().getNotification();
        // startForeground needs a notification, so the command fails at once; send
        // pvr.SET_NOTIFICATION or include NOTIFICATION_OBJ first.
        if(notification==null){
            throw new RuntimeException("You have to set notification. Before start recording.");
        }

        startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
        wakeLock.acquire();
        Log.d(TAG, "start foreground work");
    }

    // release wakelock and stop foreground of notification
    private void stopForegroundWork() {
        Log.d(TAG, "stop foreground work");
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        stopForeground(true);
        // stopSelf leads to onDestroy, which stops any tasks still left in the map.
        stopSelf();
    }

    /**
     * Counts both SCHEDULED and RECORDING records, so a pending future record keeps the service
     * alive after the current one ends; records with start time 0 are excluded by the query.
     */
    private boolean hasActiveRecordings() {
        RealmResults<Schedule2Record> results = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED);
        RealmResults<Schedule2Record> resultsWithRecordingState = Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
        if ((results != null && results.size() > 0) ||
                (resultsWithRecordingState != null && resultsWithRecordingState.size() > 0)) {
            return true;
        }

        return false;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Only started with intents; binding is not supported.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downloadTasks = new HashMap<>();
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, String.valueOf("pvr_recording"));
    }

    @Override
    public void onDestroy() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        // Stops every remaining task before the fields are set to null, so no download keeps
        // running once the service is gone.
        if(downloadTasks.size()>0) {
            for (String id : downloadTasks.keySet()) {
                ManifestDownloadSchedulerTask task = downloadTasks.get(id);
                task.stopRecording();
            }
            downloadTasks.clear();
            stopForeground(true);
        }

        powerManager=null;
        downloadTasks=null;
        wakeLock=null;

        Log.d(TAG, "service stop");

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String id = intent.getStringExtra("RECORD_ID");
            // Both extras are optional; each action reads only the one it needs.
            Notification notification = intent.getParcelableExtra("NOTIFICATION_OBJ");

            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "pvr.SET_NOTIFICATION":
                        if(notification!=null){
                            PvrConfig.getInstance().setNotification(notification);
                        }
                        break;
                    case "pvr.START_RECORDING_SERVICE":
                        if(notification!=null){
                            PvrConfig.getInstance().setNotification(notification);
                        }
                        // A notification from this intent replaces any set earlier; if neither
                        // exists, startForegroundWork throws.
                        startForegroundWork();
                        break;

                    case "pvr.START_DOWNLOAD_STREAM":
                        if (!Strings.isNullOrEmpty(id)) {
                            Schedule2Record schedule2Record = Schedule2RecordManager.getInstance().getSchedule2RecordBy(id);
                            if (schedule2Record != null && !downloadTasks.containsKey(id)) {
                                // The task is stored under the intent's id but built with the
                                // stored record's pid, and run is invoked directly rather than on
                                // a new thread.
                                downloadTasks.put(id, new ManifestDownloadSchedulerTask(this, schedule2Record.getPid()));
                                downloadTasks.get(id).run();
                                Log.d(TAG, "start download stream");
                            }
                        }
                        break;

                    case "pvr.STOP_DOWNLOAD_STREAM":
                        if (!Strings.isNullOrEmpty(id)) {
                            Schedule2Record schedule2Record = Schedule2RecordManager.getInstance().getSchedule2RecordBy(id);
                            // A known id with no running task is ignored here, but the
                            // active-record check below still runs.
                            if (schedule2Record != null && downloadTasks.containsKey(id)) {
                                downloadTasks.get(id).stopRecording();
                                downloadTasks.remove(id);
                                Log.d(TAG, "stop download stream");
                            }
                            // The service stops only when no SCHEDULED or RECORDING records
                            // remain; START_NOT_STICKY then keeps the system from recreating it.
                            if (!hasActiveRecordings()) {
                                stopForegroundWork();
                                return Service.START_NOT_STICKY;
                            }
                        }
                        break;

                    case "pvr.INTERRUPT_DOWNLOAD_STREAM":
                        if (!Strings.isNullOrEmpty(id)) {
                            Schedule2Record schedule2Record = Schedule2RecordManager.getInstance().getSchedule2RecordBy(id);
                            if (schedule2Record != null && downloadTasks.containsKey(id)) {
                                // Same flow as the stop action, but the task is ended with
                                // interruptRecording.
                                downloadTasks.get(id).interruptRecording();
                                downloadTasks.remove(id);
                                Log.d(TAG, "interrupt download stream");
                            }
                            if (!hasActiveRecordings()) {
                                stopForegroundWork();
                                return Service.START_NOT_STICKY;
                            }
                        }
                        break;
                    case "pvr.STOP_RECORDING_SERVICE":
                        // Stops unconditionally, even if tasks are still in the map; onDestroy
                        // then stops them.
                        stopForegroundWork();
                        return Service.START_NOT_STICKY;

                }
            }
        }
        // START_STICKY lets the system recreate the service after the process is killed, possibly
        // with a null intent, which the null check above skips.
        return Service.START_STICKY;
    }
}
