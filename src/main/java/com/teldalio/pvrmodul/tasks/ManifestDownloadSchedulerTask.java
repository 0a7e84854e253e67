/*
 * Records one scheduled live HLS stream by polling its manifest on a Timer. run marks the schedule
 * as recording and starts a RecordingTimerTask that fires at once and then every 10 seconds. Each
 * tick ends the recording, aborts it for low storage, or fetches the latest manifest through the
 * HlsLiveStreamRecorder. stopRecording and interruptRecording both cancel the timer and the
 * recorder, and differ in the state they store and the event they send.
 */
package com.teldalio.pvrmodul.tasks;

import android.content.Context;

import com.teldalio.pvrmodul.PvrConfig;
import com.teldalio.pvrmodul.logic.PvrEvents;
import com.teldalio.pvrmodul.logic.PvrManager;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.logic.StorageManager;
import com.teldalio.pvrmodul.models.Schedule2Record;
import com.teldalio.pvrmodul.recorders.HlsLiveStreamRecorder;

import java.util.Timer;
import java.util.TimerTask;

public class ManifestDownloadSchedulerTask implements Runnable {

    private Context context;
    private Timer timer = null;
    private RecordingTimerTask recordingTask = null;
    private Schedule2Record schedule2Record;
    private HlsLiveStreamRecorder recorder;

    /**
     * Looks up the schedule by tag and sets the recorder's representation, destination and
     * manifest URL from it before any recording starts.
     */
    public ManifestDownloadSchedulerTask(Context context, String tag) {
        this.context = context;
        this.schedule2Record = Schedule2RecordManager.getInstance().getSchedule2RecordAsCopyBy(tag);

        this.recorder = new HlsLiveStreamRecorder(context);
        this.recorder.setRepresentation(this.schedule2Record.getStreamRepresentation());
        this.recorder.setDestinationFolder(this.schedule2Record.getPid(), this.schedule2Record.getFolderName());
        this.recorder.setManifestSourceUrl(this.schedule2Record.getOriginStreamUrl());
    }

    private void startRecording(final Schedule2Record schedule2Record) {
        Schedule2RecordManager.getInstance().updateSchedule2RecordState(schedule2Record.getPid(),
                Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);
        PvrEvents.sendRecordingStartEvent(context);

        // Cancelling any earlier timer and task first keeps a repeated run from leaving two timers
        // polling the same manifest.
        if (this.timer != null) {
            this.timer.cancel();
        }

        if (this.recordingTask != null) {
            this.recordingTask.cancel();
            this.recordingTask = null;
        }

        this.timer = new Timer();
        this.recordingTask = new ManifestDownloadSchedulerTask.RecordingTimerTask();
        // poll the live manifest every 10 seconds
        this.timer.scheduleAtFixedRate(recordingTask, 0L, 10000L);
    }

    /**
     * Marks the schedule FAILED, halts polling and stops the recorder, then sends the
     * not-enough-space event.
     */
    public void interruptRecording() {
        Schedule2RecordManager.getInstance().updateSchedule2RecordState(schedule2Record.getPid(),
                Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED);

        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        if (this.recordingTask != null) {
            this.recordingTask.cancel();
            this.recordingTask = null;
        }

        this.recorder.stopDownloadingHlsManifest();

        PvrEvents.sendNotEnoughSpaceEvent(context);
    }

    @Override
    public void run() {
        this.startRecording(this.schedule2Record);
    }

    /**
     * Also reached from the timer thread through RecordingTimerTask; Timer.cancel called inside a
     * task lets the current run finish as the last one.
     */
    public void stopRecording() {
        Schedule2RecordManager.getInstance().updateSchedule2RecordState(schedule2Record.getPid(),
                Schedule2Record.RECORDING_SCHEDULE_STATE.AVAILABLE_TO_PLAY);

        if (this.timer != null) {
            this.timer.cancel();
            this.timer.purge();
            this.timer = null;
        }

        if (this.recordingTask != null) {
            this.recordingTask.cancel();
            this.recordingTask = null;
        }

        this.recorder.stopDownloadingHlsManifest();

        PvrEvents.sendRecordingStopEvent(context);
    }

    private class RecordingTimerTask extends TimerTask{

        /**
         * Time of the first tick past the scheduled end plus secure time; 0 means that point has
         * not been reached yet.
         */
        private long endReachedTime = 0;

        @Override
        public void run() {
            // force a stop 10 minutes after the scheduled end was reached
            if (this.endReachedTime > 0 && endReachedTime + 600000L <=
                    System.currentTimeMillis()) {
                stopRecording();
                return;
            }

            // Example: with an end of 1,000,000 ms and a secure time of 60,000 ms, the first tick
            // at or after 1,060,000 asks PvrManager to stop and stores the time. Later ticks
            // repeat the request, and a tick 600,000 ms after the stored time stops directly.
            if (System.currentTimeMillis() >= schedule2Record.getEndTime() + schedule2Record.getSecureTime()) {
                PvrManager.getInstance(context).stopRecording(schedule2Record);

                if (this.endReachedTime == 0) {
                    this.endReachedTime = System.currentTimeMillis();
                }
                return;
            }

            // Free space in megabytes is compared with the configured limit, and only before the
            // end is reached, so no manifest is fetched once space runs short.
            if (StorageManager.getInstance(context).getFreeSpaceInMegabyte() <
                    PvrConfig.getInstance().getStorageLimit()) {
                PvrManager.getInstance(context).interruptRecording(schedule2Record);
                return;
            }

            recorder.downloadLiveHlsManifest();
        }
    }
}
