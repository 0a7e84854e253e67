/*
 * Schedules and gathers playback statistics on an Android Handler. Callers post start, watching
 * and offset messages, and handleMessage turns each one into a MyTVStatisticsInterActor call using
 * the presenter's current media format and reference. The offset message reschedules itself so the
 * position is reported at a fixed interval, while the watching event is sent once after a
 * configured delay. Play-state changes add played time to mAllTimeStamp starting from
 * mStartTimeStamp. logPlayStateEnd clears pending messages, converts the total to seconds and
 * reports it.
 */
package com.garrano.si.ui.fragments.player.statistics;

import android.os.Handler;
import android.os.Message;

import com.google.common.base.Strings;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.TnMediaFormat;
import com.garrano.si.bo.player.TnMediaInfo;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.fragments.player.BaseMyTVPlayerPresenter;
import com.teldalio.proplayer.models.PlayerState;

import java.util.HashMap;

 public class StatisticHandler extends Handler {
    private static final int STATISTIC_MESSAGE_WATCHING = 44;
    private static final int STATISTIC_MESSAGE_PLAYER_OFFSET = 33;
    private static final int STATISTIC_MESSAGE_START_PLAYING = 55;

    //How fast will we send Playback  offset in milli seconds
    private static final long PLAYER_OFFSET_SENDER_TIMESTAMP = (WebCMSDataManager.getInstance().getConfig().player_offset_sender_timestamp * 1000L);

    /**
     * Both intervals are read from the web CMS config once, at class load, and scaled from seconds
     * to milliseconds. For example, watcher 30 gives a 30000 ms delay.
     */
    private static final long PLAYER_WATCHING_EVENT_SENDER_DELAY = (WebCMSDataManager.getInstance().getConfig().watcher * 1000);

    /**
     * This is the wall-clock time at which the current playing stretch began, or 0 before the
     * first PLAYING state.
     */
    private long mStartTimeStamp = 0;
    /**
     * Played time is kept in milliseconds until logPlayStateEnd converts it to whole seconds.
     */
    private long mAllTimeStamp = 0;

    BaseMyTVPlayerPresenter mPresenter;
    MyTVStatisticsInterActor mInterActor;
    LoggingInformation mInformation;

    public StatisticHandler(BaseMyTVPlayerPresenter pMyMediaPlayer, LoggingInformation pInformation) {
        mPresenter = pMyMediaPlayer;
        mInterActor = new MyTVStatisticsInterActor();
        mInformation = pInformation;
    }

    public void logWatchingEvent() {
        // hasMessages stops repeated calls from queuing more than one pending event of the same
        // kind; the same guard is used for start and offset.
        if (!hasMessages(STATISTIC_MESSAGE_WATCHING)) {
            sendEmptyMessageDelayed(STATISTIC_MESSAGE_WATCHING, PLAYER_WATCHING_EVENT_SENDER_DELAY);
        }
    }

    public void logPlayStartedEvent() {
        if (!hasMessages(STATISTIC_MESSAGE_START_PLAYING)) {
            sendEmptyMessage(STATISTIC_MESSAGE_START_PLAYING);
        }
    }

    public void logPlaybackOffset() {
        if (!hasMessages(STATISTIC_MESSAGE_PLAYER_OFFSET)) {
            sendEmptyMessageDelayed(STATISTIC_MESSAGE_PLAYER_OFFSET, PLAYER_OFFSET_SENDER_TIMESTAMP);
        }
    }

    public void logPlayStateChange() {
        // Since mStartTimeStamp is never negative, both halves of this condition reduce to being
        // in PLAYING. Re-entering PLAYING while already timing first adds the elapsed stretch,
        // then restarts the clock.
        if ((mStartTimeStamp == 0 && isCurrentStateIsPlaying())
                || (mStartTimeStamp > 0 && isCurrentStateIsPlaying())) {
            if (mStartTimeStamp > 0) {
                mAllTimeStamp += (System.currentTimeMillis() - mStartTimeStamp);
            }
            mStartTimeStamp = System.currentTimeMillis();
        } else if (mStartTimeStamp > 0 && !isCurrentStateIsPlaying()
                && !isCurrentStateIsBuffering()) {
            mAllTimeStamp += (System.currentTimeMillis() - mStartTimeStamp);
        }
        // This runs on every state change, so mInformation follows the presenter's current
        // reference and format.
        updateLoggingInformation();
    }

    public void logOrientationChange(int pNewOrientation, int pTrigger) {

        HashMap<String, String> params = new HashMap<>();

        // Trigger: 0 = click, 1 = orientation, 2 = swipe
        switch (pTrigger) {
            case 0:
                params.put("Type", "Click");
                break;
            case 1:
                params.put("Type", "Orientation");
                break;
            case 2:
                params.put("Type", "Swipe");
                break;

        }

        // Orientation: 0 = mini, 2 = full
        String newOrientation = null;
        switch (pNewOrientation) {
            case 0:
                newOrientation = "Mini";
                break;
            case 2:
                newOrientation = "Full";
                break;
        }
        // Orientation codes other than 0 and 2 send no event at all. An unknown trigger still
        // sends the event, just without a Type.
        if (newOrientation != null) {
            params.put("Switch", newOrientation);
            EventLogger.sendEvent("ACT_fullscreen", params);
        }
    }

    public void logPlayStateEnd() {

        //Clear all remaining messages
        this.removeMessages(STATISTIC_MESSAGE_PLAYER_OFFSET);
        this.removeMessages(STATISTIC_MESSAGE_WATCHING);
        this.removeMessages(STATISTIC_MESSAGE_START_PLAYING);

        if (mStartTimeStamp > 0) {

            mAllTimeStamp += (System.currentTimeMillis() - mStartTimeStamp);

            // The total is converted to whole seconds before reporting; for example, 95500 ms
            // becomes 95.
            mAllTimeStamp = (long) (mAllTimeStamp / 1000);

            // For non-live media, an offset of 0 is reported when playback ends.
            if (!mPresenter.isCurrentMediaFormatLive()) {
                mInterActor.sendPlaybackOffset(mPresenter.getCurrentMediaReference().getMediaReferencePid(), 0);
            }

            if (mPresenter != null) {
                // 0 is the fallback log id when the format carries no media info. A format that is
                // not a TnMediaFormat sends no time-spent report.
                int logId = 0;
                if (mPresenter.getCurrentMediaFormat() instanceof TnMediaFormat) {
                    TnMediaFormat mediaFormat = (TnMediaFormat) mPresenter.getCurrentMediaFormat();
                    TnMediaInfo mediaInfo = null;
                    if (mediaFormat != null) {
                        mediaInfo = (TnMediaInfo) mediaFormat.getMediaInfo();
                    }
                    mInterActor.sendTimeSpentPlayingEvent(mAllTimeStamp, (mediaInfo != null ? (int) mediaInfo.logId : logId), mInformation);
                }
            }
        }
    }


    /**
     * Rebuilds mInformation from a new object, copying only genre and series title from the
     * previous one, so any other earlier field is not carried over.
     */
    private void updateLoggingInformation() {

        TnMediaReference mediaReference = (TnMediaReference) mPresenter.getCurrentMediaReference();
        TnMediaFormat mediaFormat = (TnMediaFormat) mPresenter.getCurrentMediaFormat();

        LoggingInformation information = new LoggingInformation();

        if (mInformation != null) {
            information.genre = mInformation.genre;
            information.seriesTitle = mInformation.seriesTitle;
        }

        if (mediaReference != null) {
            information.contentPid = mediaReference.getMediaReferencePid();
            information.programName = mediaReference.currentProgramTitle;
            if (!Strings.isNullOrEmpty(mediaReference.currentChannelTitle)) {
                information.channelTitle = mediaReference.currentChannelTitle;
            }
        }

        if (mediaFormat != null) {
            information.mediaUrlPid = mediaFormat.pid;
        }

        mInformation = information;
    }

    @Override
    public void handleMessage(Message pMessage) {

        switch (pMessage.what) {
            case STATISTIC_MESSAGE_START_PLAYING:
                if (mPresenter != null && mPresenter.getCurrentMediaFormat() instanceof TnMediaFormat) {
                    if (mPresenter.getCurrentMediaFormat().getMediaInfo() != null) {
                        TnMediaInfo info = (TnMediaInfo) mPresenter.getCurrentMediaFormat().getMediaInfo();
                        mInterActor.sendPlaybackStartEvent(((TnMediaFormat) mPresenter.getCurrentMediaFormat()).pid, (int) info.logId);
                    }
                }
                break;
            case STATISTIC_MESSAGE_WATCHING:
                if (mPresenter != null && mPresenter.getCurrentMediaFormat() instanceof TnMediaFormat) {
                    if (mPresenter.getCurrentMediaFormat().getMediaInfo() != null) {
                        TnMediaInfo info = (TnMediaInfo) mPresenter.getCurrentMediaFormat().getMediaInfo();
                        mInterActor.sendWatchingEvent(((TnMediaFormat) mPresenter.getCurrentMediaFormat()).pid, (int) info.logId);
                    }
                }
                break;
            case STATISTIC_MESSAGE_PLAYER_OFFSET:

                //Cancel any request if exsist
                this.removeMessages(STATISTIC_MESSAGE_PLAYER_OFFSET);

                // Paused or buffering periods skip the report but keep the timer going. For
                // example, a position of 125400 ms is sent as 125.
                if (mPresenter != null && mPresenter.getPlayState() == PlayerState.PLAYING) {
                    int seconds = (int) (mPresenter.getCurrentPosition() / 1000);
                    mInterActor.sendPlaybackOffset(mPresenter.getCurrentMediaReference().getMediaReferencePid(), seconds);
                }

                // The offset report keeps repeating until logPlayStateEnd removes the message.
                this.sendEmptyMessageDelayed(STATISTIC_MESSAGE_PLAYER_OFFSET, PLAYER_OFFSET_SENDER_TIMESTAMP);
                break;
        }
    }

    //----------------------------------------------HELPERS-------------------------------------------------------

    private boolean isCurrentStateIsPlaying() {
        // A null presenter counts as neither playing nor buffering, in both helpers.
        if (mPresenter != null && mPresenter.getPlayState() == PlayerState.PLAYING) {
            return true;
        }
        return false;
    }

    private boolean isCurrentStateIsBuffering() {
        if (mPresenter != null && mPresenter.getPlayState() == PlayerState.BUFFERING) {
            return true;
        }
        return false;
    }
}
