/*
 * Supplies a PVR screen's view with recorded and scheduled program lists and carries out actions
 * on a list item: playing a recording, opening its detail page, or deleting it. The view is held
 * weakly, and each loader returns early once the view is gone. While the presenter is subscribed
 * between onStart and onStop, a ProgramScheduledEvent makes the view refresh its tabs on the main
 * thread; this includes the event that deleteRecord sends. A separate timer, running between
 * startScreenUpdater and stopScreenUpdater, asks the view to update its screen once a second.
 */
package com.garrano.si.ui.fragments.pvr;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.mytv.telenor.R;
import com.garrano.api.data.Channel;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.CurrentActivityHolder;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.actions.OpenDetailAction;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.bo.pvr.IPvrSchedule;
import com.garrano.si.bo.pvr.TnPvrSchedule;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ContentInfo;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.player.pvr.PvrPlayerFragment;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.PidConverter;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class PvrPresenter {

    /**
     * Weak so the presenter does not keep the view alive. It is read again before each use because
     * the referent may be cleared at any time.
     */
    private WeakReference<IPvrView> mViewHolder;

    /**
     * Both fields are null whenever no updater is running. startScreenUpdater sets them together
     * and stopScreenUpdater clears them together.
     */
    private Timer mScreenUpdaterTimer;
    private ScreenUpdater mScreenUpdaterTask;

    public PvrPresenter(IPvrView viewHolder) {
        mViewHolder = new WeakReference<>(viewHolder);
    }

    // Hint row appended to the end of non-empty lists
    public static IPvrSchedule createHint() {
        // Item type 1 is what sets this row apart from real entries. It carries only a
        // description, and its recording state never changes because setRecordingState does
        // nothing.
        return new IPvrSchedule() {
            @Override
            public String getDescription() {
                return MessageUtil.getMessage("pvr_program_list_hint_text");
            }

            @Override
            public String getImageUrl() {
                return null;
            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public int getItemType() {
                return 1;
            }

            @Override
            public int getRecordingState() {
                return Schedule2Record.RECORDING_STATE.DEFAULT.ordinal();
            }

            @Override
            public void setRecordingState(Schedule2Record.RECORDING_STATE state) {

            }

            @Override
            public String getTimeDescription() {
                return null;
            }

            @Override
            public int getRecordScheduleState() {
                return Schedule2Record.RECORDING_SCHEDULE_STATE.AVAILABLE_TO_PLAY.ordinal();
            }

        };
    }

    /**
     * Pair with onStop: events reach onScheduleEventReceived only between the two calls.
     */
    protected void onStart() {
        EventManager.getInstance().subscribeToEventBus(this);
    }

    protected void onStop() {
        EventManager.getInstance().unsubscribeFromEventBus(this);
    }

    public void playRecordedProgram(Schedule2Record schedule2Record, StackAbleFragmentActivity hostActivity) {
        // Any player already shown under the PLAYER tag is removed before a new one is added under
        // that tag. The replace below casts hostActivity to MainContentActivity, so only that host
        // is supported.
        Fragment playerFragment = hostActivity.getSupportFragmentManager().findFragmentByTag("PLAYER");
        if (hostActivity instanceof MainContentActivity && playerFragment != null) {
            ((MainContentActivity) hostActivity).removeFragment(playerFragment);
        }
        TnMediaReference pvrMediaReference = new TnMediaReference(schedule2Record);
        pvrMediaReference.setMediaUrl(schedule2Record.getPlayableLocalStreamUrl());

        playerFragment = PvrPlayerFragment.newInstance(pvrMediaReference);
        ((MainContentActivity)hostActivity).replaceFragmentTo(R.id.main_player_container,
                playerFragment,
                "PLAYER", false,
                R.anim.start_detail_enter, R.anim.end_detail_enter );
    }

    public void openDetail(final Schedule2Record schedule2Record, final StackAbleFragmentActivity hostActivity) {
        Bundle bundle = new Bundle();
        // The channel is looked up by name. When none matches, the bundle gets no channel id and
        // the action gets no sortPid, but the start and end times are still passed.
        Channel channel = WebCMSDataManager.getInstance().getChannelByName(schedule2Record.getChannelName());
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.details.name();
        action.params = new BaseContent.ActionParams();
        action.params.pid = schedule2Record.getProgramId();
        action.params.contentInfo = new ContentInfo();
        action.params.contentInfo.type = "movie";
        // The mode comes from the record's times compared with the current clock; see
        // getModeOfRecordedSchedule.
        action.params.contentInfo.mode = getModeOfRecordedSchedule(schedule2Record);
        action.params.contentInfo.category = "default";
        if (channel != null) {
            // The channel pid is converted twice, first to its CHA form and then to the new
            // format. The result serves as both the bundle's channel id and the action's sort pid.
            String pid = PidConverter.convertPidToNewFormat(PidConverter.convertPidToCHA(channel.pid));
            bundle.putString(OpenDetailAction.PARAM_CHANNEL_ID, pid);
            action.sortPid = pid;
        }
        bundle.putLong(OpenDetailAction.PARAM_START_TIME, schedule2Record.getStartTime());
        bundle.putLong(OpenDetailAction.PARAM_END_TIME, schedule2Record.getEndTime());

        new ActionFactory(action, hostActivity, null)
                .withParam(bundle)
                .handleAction();
    }

    /**
     * Builds the recorded tab in a fixed order: playable recordings, then failed ones, then those
     * still recording, with the hint row last when at least one entry exists. An empty list is
     * passed to the view without a hint.
     */
    public void loadRecordedContents(){
        if(mViewHolder == null || mViewHolder.get() == null)
            return;

        List<IPvrSchedule> recordedContent = new ArrayList<>();
        recordedContent.addAll(TnPvrSchedule.getListFrom(
                Schedule2RecordManager.getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.AVAILABLE_TO_PLAY))
        );

        recordedContent.addAll(TnPvrSchedule.getListFrom(
                Schedule2RecordManager.getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.FAILED))
        );

        recordedContent.addAll(TnPvrSchedule.getListFrom(
                Schedule2RecordManager.getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING))
        );

        if (!recordedContent.isEmpty() ){
            recordedContent.add(createHint());
        }
        mViewHolder.get().onRecordedListLoaded(recordedContent);
    }

    /**
     * Same pattern for the scheduled tab, using only SCHEDULED records.
     */
    public void loadScheduledContents(){
        if(mViewHolder == null || mViewHolder.get() == null)
            return;

        List<IPvrSchedule> scheduledContent = new ArrayList<>();
        scheduledContent.addAll(TnPvrSchedule.getListFrom(
                Schedule2RecordManager.getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED))
        );

        if (!scheduledContent.isEmpty()) {
            scheduledContent.add(createHint());
        }
        mViewHolder.get().onScheduledListLoaded(scheduledContent);
    }

    public void deleteRecord(IPvrSchedule item) {
        // The item must be a TnPvrSchedule. The cast fails for any other type, including the hint
        // row from createHint.
        TnPvrSchedule tnPvrSchedule = (TnPvrSchedule) item;
        Schedule2RecordManager.getInstance().deleteSchedule2RecordBy(CurrentActivityHolder.getInstance().activity, tnPvrSchedule.getPid());
        // Subscribed presenters, this one included while started, react to this event by
        // refreshing their view's tabs.
        EventManager.getInstance().sendEvent(new ProgramScheduledEvent());
    }

    @Subscribe
    public void onScheduleEventReceived(ProgramScheduledEvent event) {
        if(mViewHolder == null || mViewHolder.get() == null)
            return;
        // Posted to the main looper so updateTabs runs on the UI thread whatever thread delivered
        // the event. The view is read again inside because it may be collected between the check
        // and the post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IPvrView view = mViewHolder.get();
                if (view != null) view.updateTabs();
            }
        });
    }

    /**
     * Compares the record's times with the current clock. With start 1000 and end 2000, a time of
     * 1500 gives live, and 2000 still gives live because the end must be strictly earlier. 2001
     * gives past, and 999 gives future.
     */
    private String getModeOfRecordedSchedule(Schedule2Record record){
        long currentTime = System.currentTimeMillis();
        if ( record.getEndTime() < currentTime ) return "past";
        if ( record.getStartTime() > currentTime  ) return "future";

        return "live";
    }

    public void startScreenUpdater() {
        // Stopping first means repeated starts leave only one timer running.
        stopScreenUpdater();
        mScreenUpdaterTimer = new Timer();
        mScreenUpdaterTask = new ScreenUpdater();
        // The first run is immediate, then one every 1000 ms on the Timer's own background thread.
        mScreenUpdaterTimer.schedule(mScreenUpdaterTask,0,1000);
    }

    public void stopScreenUpdater() {
        if (mScreenUpdaterTimer != null) {
            // Cancelling the timer stops further runs, but a run already in progress may still
            // post one more update.
            mScreenUpdaterTimer.cancel();
            mScreenUpdaterTimer = null;
        }
        if (mScreenUpdaterTask != null) {
            mScreenUpdaterTask.cancel();
            mScreenUpdaterTask = null;
        }
    }

    private class ScreenUpdater extends TimerTask {

        @Override
        public void run() {
            // Runs on the Timer thread, so the view call is posted to the main looper instead of
            // made here.
            if(mViewHolder == null || mViewHolder.get() == null)
                return;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mViewHolder.get().updateScreen();
                }
            });
        }
    }

}
