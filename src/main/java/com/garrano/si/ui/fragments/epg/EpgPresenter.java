/*
 * Connects the EPG screen to EpgInterActor and to the recording schedule. selectDay creates a
 * fresh EPGDataImpl, tags a new callbacks object with it and starts a load through a new
 * interactor. Results are merged only while that tag is still the current epgData, so a reply for
 * a day selected earlier is dropped. addScheduledPrograms marks scheduled and recording programmes
 * on the EPG widget, and ProgramScheduledEvent from the event bus triggers it again. The
 * constructor subscribes to the bus and onStop unsubscribes.
 */
package com.garrano.si.ui.fragments.epg;

import android.os.Handler;
import android.os.Looper;

import com.garrano.api.utils.DateUtil;
import com.garrano.epgmodul.epg.EPG;
import com.garrano.epgmodul.epg.EPGData;
import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.epgmodul.epg.misc.EPGDataImpl;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EpgPresenter {
    private static final String TAG = EpgPresenter.class.getName();
    /**
     * Held weakly, so getView returns null once the view is gone, and each view access checks for
     * that.
     */
    private WeakReference<IEpgView> mViewReference;
    private EpgInterActor mInterActor;
    /**
     * Data of the day selected last; each selectDay replaces it with a new empty instance.
     */
    private EPGData epgData;

    public EpgPresenter(IEpgView view) {
        mViewReference = new WeakReference<>(view);
        mInterActor = new EpgInterActor(new EpgInterActorCallbacks());
        EventManager.getInstance().subscribeToEventBus(this);
    }

    public void selectDay(final long day) {
        epgData = new EPGDataImpl();
        EpgInterActorCallbacks callbacks = new EpgInterActorCallbacks();
        // This tag is what onLiveSchedulesLoaded compares by identity with epgData to reject
        // replies for an older day.
        callbacks.mTarget = epgData;
        mInterActor = new EpgInterActor(callbacks);
        Date date = new Date(day);
        // The day's date is converted from milliseconds to seconds, the unit the interactor's
        // range uses.
        long start = DateUtil.getDayOfDate(date).getTime() / 1000;
        // One day in seconds minus one keeps both ends inclusive: a start of 1000 gives a stop of
        // 87399.
        long stop = start + 24 * 60 * 60 - 1;
        mInterActor.loadLiveSchedules(start, stop);
    }

    public void addScheduledPrograms() {
        if (mViewReference != null && mViewReference.get() != null) {

            EPG epgView = mViewReference.get().getEPGView();
            // Clearing first removes ids of records that are no longer scheduled or recording
            // before both states are added back.
            epgView.clearRecordableIds();
            for (Schedule2Record schedule2Record : Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED)) {
                epgView.addRecordableId(schedule2Record.getProgramId(), schedule2Record.getStartTime(), schedule2Record.getEndTime());
            }
            for (Schedule2Record schedule2Record : Schedule2RecordManager.getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING)) {
                epgView.addRecordableId(schedule2Record.getProgramId(), schedule2Record.getStartTime(), schedule2Record.getEndTime());
            }
        }
    }

    public void onStop() {
        EventManager.getInstance().unsubscribeFromEventBus(this);
    }

    public void onUpdate() {
        addScheduledPrograms();
    }

    protected class EpgInterActorCallbacks {
        private EPGData mTarget;

        public void onLiveSchedulesLoaded(LinkedHashMap<IEPGChannel, List<IEPGEvent>> epgDetails) {
            // Identity, not equality, decides whether this reply still belongs to the selected
            // day.
            if (getView() != null && mTarget == epgData) {
                getView().hideProgressBar();
                // The new channels are merged into the current data before the view receives it.
                epgData.addEPGData(epgDetails);
                getView().updateEpgChunk(epgData);
            }
        }

        public void onServerNotAvailable() {
            if (getView() != null) {
                getView().showServerUnavailableDialog();
            }
        }

        public void onInternetNotAvailable() {
            if (getView() != null) {
                getView().showInternetNotAvailableDialog();
            }
        }
    }

    private IEpgView getView() {
        if (mViewReference != null && mViewReference.get() != null) {
            return mViewReference.get();
        }
        return null;
    }

    /**
     * Compares calendar dates as yyyyMMdd text in the default time zone, so the times of day are
     * ignored.
     */
    private boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(date1).equals(sdf.format(date2));
    }

    @Subscribe
    public void onProgramScheduled(ProgramScheduledEvent event) {
        // The main looper's handler runs the refresh on the UI thread, whatever thread delivers
        // the event, 500 ms after the event arrives.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                addScheduledPrograms();
            }
        }, 500);
    }
}
