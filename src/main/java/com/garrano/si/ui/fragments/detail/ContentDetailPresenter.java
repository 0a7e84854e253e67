/*
 * Drives the content detail screen: it asks the interactor for data, receives the results through
 * its inner callback holder, and turns user actions into playback, scrolling, deep links and
 * recording checks. The view is held weakly and re-read through getView on each use, so most steps
 * guard against it having gone away. Each play method builds a play action plus a bundle holding
 * the media reference and the logging info made on detail load, then hands it to ActionFactory. A
 * timer pushes live progress to the view each minute; stopScreenUpdater stops it and also ends the
 * event-bus registration made in the constructor.
 */
package com.garrano.si.ui.fragments.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garrano.api.utils.APIUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.actions.ActionFactory;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.deeplink.DeepLinkType;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.bo.player.TnMediaReference;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.ProgramScheduledEvent;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Util;
import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public class ContentDetailPresenter {

    /**
     * Built in the constructor with a callback holder bound to this presenter, which is how loaded
     * details come back here.
     */
    private ContentDetailInterActor mInterActor;
    /**
     * Weak so the presenter does not keep the view alive; read only through getView.
     */
    private WeakReference<IContentDetailView> mViewContainer;

    /**
     * Rebuilt on every detail load and attached as "LOG" to every play bundle; null until a detail
     * has loaded.
     */
    private LoggingInformation mLoggingInformation;
    /**
     * Non-null only between startScreenUpdater and stopScreenUpdater.
     */
    private Timer mScreenUpdaterTimer;

    private Session mSession;

    public ContentDetailPresenter(IContentDetailView view) {
        mViewContainer = new WeakReference<>(view);
        mInterActor = new ContentDetailInterActor(new ContentDetailPresenterCallbackHolder());
        // Registration that lets onProgramScheduleUpdateEventReceived receive schedule events; it
        // is undone in stopScreenUpdater.
        EventManager.getInstance().subscribeToEventBus(this);
        mSession = new Session(OTTApplication.sContext);
    }

    /**
     * Shows the loader, then picks the fetch path; the callback holder hides it again on both
     * success and failure.
     */
    public void loadDetail(String contentId) {
        if(mInterActor != null) {
            if(getView() != null) {
                getView().showLoader(true);
            }
            // Channel content goes through the current-program lookup; if the view or its action
            // is missing, a plain detail fetch is used instead.
            if(getView() != null && getView().getAction() != null && getView().getAction().params.contentInfo.isTypeChannel())
                mInterActor.downloadCurrentChannelData(contentId);
            else
                mInterActor.downloadContentDetailData(contentId);
        }
    }

    /**
     * Recreates the session only when the field is null.
     */
    private void checkSession() {
        if(mSession == null) {
            mSession = new Session(OTTApplication.sContext);
        }
    }

    /**
     * Picks the playback path from the action's content info, tested in order live, VOD, catch-up,
     * future, past. A series VOD starts season 0 episode 0 and catch-up starts the first available
     * schedule; future, past and unmatched content only show a message.
     */
    public void playContent() {
        checkSession();
        if (isActionAndDetailDataLoaded()) {
            // Logged before the branch, so a start is recorded even when only a message is shown.
            ContentDetailStatistics.logStartPlaying(getProposerLogName(), getView().getDetail());

            if (getView().getAction().params.contentInfo.isLive())
                playLive();
            else if (getView().getAction().params.contentInfo.isVod()) {
                if(getView().getAction().params.contentInfo.isSeriesType())
                    playEpisode(0,0);
                else
                    playMovie();
            }
            else if (getView().getAction().params.contentInfo.isCatchup())
                playCatchup(0);
            else if (getView().getAction().params.contentInfo.isFuture())
                getView().showMessage(MessageUtil.getMessage("program.not_started"));
            else if (getView().getAction().params.contentInfo.isPast())
                getView().showMessage(MessageUtil.getMessage("program.expired"));
            else
                getView().showMessage(MessageUtil.getMessage("content_already_expired"));

        }
    }

    //region Video controls

    public void playLive() {
        // Plays the first live schedule by its channel pid; when there is none,
        // getLiveDetailContent has already shown the expired message.
        ProposerItemDetail.ProposerItemSchedules liveSchedule = getLiveDetailContent();
        if (liveSchedule != null && isActionAndDetailDataLoaded()) {
            BaseContent.Action playAction = BaseContent.Action.createLivePlayAction(liveSchedule.getLiveChannelPid());
            playAction.params.isFullScreen = getView().getFragment().detailAction.params.isFullScreen;
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA", new TnMediaReference(getView().getFragment().currentDetail));
            bundle.putParcelable("LOG", mLoggingInformation);
            new ActionFactory(playAction, (StackAbleFragmentActivity) getView().getActivity(), null)
                    .withParam(bundle)
                    .handleAction();
        }
    }

    /**
     * Plays the loaded detail itself as VOD by its pid; nothing happens until both the action and
     * the detail are loaded.
     */
    public void playMovie() {
        if(!isActionAndDetailDataLoaded()) {

        } else {
            BaseContent.Action playAction = BaseContent.Action.createVodPlayAction(getView().getDetail().pid);
            playAction.params.isFullScreen = getView().getAction().params.isFullScreen;
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA", new TnMediaReference(getView().getDetail()));
            bundle.putParcelable("LOG", mLoggingInformation);
            new ActionFactory(playAction, (StackAbleFragmentActivity) getView().getActivity(), null)
                    .withParam(bundle)
                    .handleAction();
        }
    }

    /**
     * Plays one catch-up schedule as VOD; the media reference carries both the detail and the
     * chosen schedule.
     */
    private void playCatchup(int catchupIndex) {
        ProposerItemDetail.ProposerItemSchedules catchupSchedule = getCatchupDetailContentAtIndex(catchupIndex);
        if (catchupSchedule != null && isActionAndDetailDataLoaded()) {
            BaseContent.Action playAction = BaseContent.Action.createVodPlayAction(catchupSchedule.pid);
            playAction.params.isFullScreen = getView().getAction().params.isFullScreen;
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA", new TnMediaReference(getView().getDetail(), catchupSchedule));
            bundle.putParcelable("LOG", mLoggingInformation);
            new ActionFactory(playAction, (StackAbleFragmentActivity) getView().getActivity(), null)
                    .withParam(bundle)
                    .handleAction();
        }
    }

    /**
     * Turns indexes into a season and episode; an out-of-range index plays nothing and shows no
     * message. For example, episode 0 of an empty season fails 0 > 0 and yields null.
     */
    private void playEpisode(int seasonIndex, int episodePosition) {
        ProposerItemDetail.ProposerItemSeason season = getSeason(seasonIndex);
        if (season != null) {
            ProposerItemDetail.ProposerItemEpisode episode = season.episodes.size() > episodePosition ? season.episodes.get(episodePosition) : null;
            if (episode != null) {
                playEpisode(season, episode);
            }
        }
    }

    /**
     * Besides the episode, the bundle carries its whole season as "PLAYLIST", one reference per
     * episode in season order. The episode play is logged only after the action has been handled.
     */
    public void playEpisode(ProposerItemDetail.ProposerItemSeason season, ProposerItemDetail.ProposerItemEpisode episode) {
        if (season != null && episode != null && isActionAndDetailDataLoaded() && getView().getActivity() != null) {
            BaseContent.Action playAction = BaseContent.Action.createVodPlayAction(episode.pid);
            playAction.params.isFullScreen = getView().getAction().params.isFullScreen;
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA", new TnMediaReference(getView().getDetail(), season, episode));
            bundle.putParcelable("LOG", mLoggingInformation);
            bundle.putParcelableArrayList("PLAYLIST", getEpisodesOfSeason(season));
            new ActionFactory(playAction, (StackAbleFragmentActivity) getView().getActivity(), null)
                    .withParam(bundle)
                    .handleAction();
            ContentDetailStatistics.logPlayProgram(getProposerLogName(), getView().getDetail(), episode.pid, episode.title);
        }
    }

    /**
     * Returns the first live schedule or null; an empty list shows the expired message here, so
     * callers need no message of their own.
     */
    private ProposerItemDetail.ProposerItemSchedules getLiveDetailContent() {
        ProposerItemDetail.ProposerItemSchedules liveDetailContent = null;
        if(getView() != null && getView().getDetail() != null) {
            ProposerItemDetail itemDetail = getView().getDetail();
            if(itemDetail.getLiveSchedules().size() > 0) {
                liveDetailContent = (ProposerItemDetail.ProposerItemSchedules) itemDetail.getLiveSchedules().get(0);
            } else {
                getView().showMessage(MessageUtil.getMessage("content_already_expired"));
            }
        }
        return liveDetailContent;
    }

    private ProposerItemDetail.ProposerItemSchedules getCatchupDetailContentAtIndex(int catchupIndex) {
        ProposerItemDetail.ProposerItemSchedules catchupDetailContent = null;
        if(getView() != null && getView().getDetail() != null) {
            ProposerItemDetail itemDetail = getView().getDetail();
            // Accepts indexes up to size - 1; for example with 2 schedules, index 2 shows the
            // expired message and returns null.
            if(itemDetail.getAvailableScehdules().size() > 0 && catchupIndex < itemDetail.getAvailableScehdules().size()) {
                catchupDetailContent = (ProposerItemDetail.ProposerItemSchedules) itemDetail.getAvailableScehdules().get(catchupIndex);
            } else {
                getView().showMessage(MessageUtil.getMessage("content_already_expired"));
            }
        }
        return catchupDetailContent;
    }

    private ProposerItemDetail.ProposerItemSeason getSeason(int seasonIndex) {
        if(getView() != null && getView().getDetail() != null) {
            ProposerItemDetail itemDetail = getView().getDetail();
            // size - 1 >= index is the upper bound, so 3 seasons allow indexes 0 to 2; a null or
            // empty season list yields null.
            return itemDetail.seasons != null && !itemDetail.seasons.isEmpty() && (itemDetail.seasons.size() - 1) >= seasonIndex ? itemDetail.seasons.get(seasonIndex) : null;
        } else {
            return null;
        }
    }

    private ArrayList<TnMediaReference> getEpisodesOfSeason(int seasonIndex) {
        if(getView() != null && getView().getDetail() != null) {
            ProposerItemDetail itemDetail = getView().getDetail();
            // Same bounds check as getSeason, then builds the playlist for the season found.
            return itemDetail.seasons != null && !itemDetail.seasons.isEmpty() && (itemDetail.seasons.size() - 1) >= seasonIndex ? getEpisodesOfSeason(itemDetail.seasons.get(seasonIndex)) : null;
        } else {
            return null;
        }
    }

    /**
     * Takes a season object despite the parameter name; returns one reference per episode, an
     * empty list for a season with no episodes, or null when the detail has no seasons or the
     * season is null.
     */
    private ArrayList<TnMediaReference> getEpisodesOfSeason(ProposerItemDetail.ProposerItemSeason seasonIndex) {
        if(getView() != null && getView().getDetail() != null) {
            ProposerItemDetail itemDetail = getView().getDetail();
            if(itemDetail.seasons != null && !itemDetail.seasons.isEmpty() && seasonIndex != null) {
                ArrayList<TnMediaReference> episodes = new ArrayList<>();
                for (ProposerItemDetail.ProposerItemEpisode episode : seasonIndex.episodes) {
                    episodes.add(new TnMediaReference(itemDetail, seasonIndex, episode));
                }
                return episodes;
            } else
                return null;
        } else {
            return null;
        }
    }

    //endregion

    //region Navigation

    public void scrollToDescription() {
        // Scrolls until the description container's top offset in the scroll view is reached, then
        // logs the read-more action with the program and proposer.
        if(getView() != null && getView().getFragment() != null && getView().getDetail() != null) {
            getView().getFragment().mScrollView.smoothScrollTo(
                    0,
                    getView().getFragment().mDescriptionContainerLl.getTop()
            );
            
            EventLogger.sendEvent("ACT_readmore", ContentDetailStatistics.getLogProgramIdAndTitleAndProposerName(getProposerLogName(), getView().getDetail()));
        }
    }

    public void scrollToEpisodes() {
        if(getView() != null && getView().getFragment() != null) {
            getView().getFragment().mScrollView.smoothScrollTo(
                    0,
                    getView().getFragment().mEpisodeListView.getTop()
            );
            ProposerItemDetail itemDetail = getView().getDetail();
            // Counted as episode navigation when the detail has seasons, otherwise as playback
            // navigation.
            EventLogger.sendEvent(itemDetail != null && itemDetail.seasons != null && itemDetail.seasons.size() > 0 ? "NAV_episodes" : "NAV_playbacks");
        }
    }

    public void openDeepLink(String deepLinkValue, DeepLinkType deepLinkType) {
        // Only two deep link types are handled; any other type does nothing.
        switch (deepLinkType) {
            case HBO:
                openHboGo(deepLinkValue);
                break;
            case RTL:
                openRtlNow(deepLinkValue);
                break;
        }
    }

    /**
     * Opens the link in the external app when its package is installed, otherwise opens that app's
     * store page with a view intent.
     */
    private void openHboGo(String value) {
        if(Util.isAppInstalled("eu.hbogo.android", getView().getActivity().getPackageManager())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(value));
            getView().getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=eu.hbogo.android"));
            getView().getActivity().startActivity(intent);
        }
    }

    /**
     * Same installed-or-store pattern as the method above, for another package.
     */
    private void openRtlNow(String value) {
        if(Util.isAppInstalled("hu.telekomnewmedia.android.rtlmost", getView().getActivity().getPackageManager())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(value));
            getView().getActivity().startActivity(intent);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=hu.telekomnewmedia.android.rtlmost&hl=en"));
            getView().getActivity().startActivity(intent);
        }
    }

    //endregion

    //region Screen updater functions

    public void startScreenUpdater() {
        // Cancels any earlier timer first, so repeated starts never leave two timers running.
        if(mScreenUpdaterTimer != null) {
            mScreenUpdaterTimer.cancel();
        }

        mScreenUpdaterTimer = new Timer();
        // First tick after one minute, then every 60 * 1000 ms; nothing runs at start.
        mScreenUpdaterTimer.schedule(new ScreenUpdaterTask(), 60 * 1000, 60 * 1000);
    }

    public void stopScreenUpdater() {
        if(mScreenUpdaterTimer != null) {
            mScreenUpdaterTimer.cancel();
            mScreenUpdaterTimer = null;
        }
        // Also ends the event-bus registration from the constructor, so schedule events stop
        // arriving after this call.
        EventManager.getInstance().unsubscribeFromEventBus(this);
    }

    /**
     * Checks each link of the chain so the timer task can read the live schedule without further
     * null checks.
     */
    private boolean isContentDetailLive() {
        return getView() != null && getView().getAction() != null && getView().getAction().params != null
                && getView().getAction().params.contentInfo != null
                && getView().getAction().params.contentInfo.isLive()
                && getView().getDetail() != null
                && getView().getDetail().getLiveSchedule() != null;
    }

    private class ScreenUpdaterTask extends TimerTask {

        @Override
        public void run() {
            // Runs on the timer's background thread and updates the view only while the live check
            // passes.
            if(isContentDetailLive()) {
                getView().onLiveProgressChanged(getView().getDetail().getLiveSchedule().getPercent());
            }
        }
    }

    //endregion

    public void startRecording() {

    }

    //region Util

    private String getProposerLogName() {
        // Null when the view or its action is missing.
        return getView() != null && getView().getAction() != null ? getView().getAction().proposerLogName : null;
    }

    private boolean isActionAndDetailDataLoaded() {
        return getView() != null && getView().getAction() != null && getView().getDetail() != null;
    }

    /**
     * Returns null once the view has been collected, which is why callers check it first.
     */
    private IContentDetailView getView() {
        if(mViewContainer.get() != null) {
            return mViewContainer.get();
        }
        return null;
    }

    /**
     * True when a scheduled recording matches the program id and, by APIUtil.isTimeEquals, the
     * start time.
     */
    public boolean isProgramScheduled(String programId, long startTime) {
        List<Schedule2Record> schedules = Schedule2RecordManager
                .getInstance()
                .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED);

        for(Schedule2Record schedule : schedules) {
            if((schedule.getProgramId().equals(programId) && APIUtil.isTimeEquals(schedule.getStartTime(), startTime))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same match as isProgramScheduled, but against recordings in progress.
     */
    public boolean isProgramInRecordingState(String id, long starttime) {
        List<Schedule2Record> schedules = Schedule2RecordManager
                .getInstance()
                .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING);

        for(Schedule2Record schedule : schedules) {
            if((schedule.getProgramId().equals(id) && APIUtil.isTimeEquals(schedule.getStartTime(), starttime))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false if the item overlaps any scheduled or in-progress recording of another
     * program; records with the same program id never block. For example, item 100–200 against a
     * record 150–300 fails the third test (150 >= 100 and 150 < 200). A record ending exactly at
     * 100 does not conflict.
     */
    public boolean canProgramSchedule(ProposerItemDetail itemDetail) {
        List<Schedule2Record> schedules = new ArrayList<>();
        schedules.addAll(
                Schedule2RecordManager
                        .getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED));
        schedules.addAll(
                Schedule2RecordManager
                        .getInstance()
                        .getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING));

        for(Schedule2Record schedule : schedules) {
            if(!itemDetail.pid.equals(schedule.getProgramId())
                    && ((itemDetail.startTime >= schedule.getStartTime() && itemDetail.startTime < schedule.getEndTime())
                        || (itemDetail.endTime > schedule.getStartTime() && itemDetail.endTime < schedule.getEndTime())
                        || (schedule.getStartTime() >= itemDetail.startTime && schedule.getStartTime() < itemDetail.endTime))) {
                return false;
            }
        }
        return true;
    }

    public boolean isProgramRecordable(ProposerItemDetail detail) {
        long now = System.currentTimeMillis();
        // Only the end time is tested, so a program already running still counts as recordable.
        return detail.endTime > now;
    }

    //endregion

    //region events

    @Subscribe
    public void onProgramScheduleUpdateEventReceived(ProgramScheduledEvent event) {
        if(getView() != null) {
            // The default subscribe mode delivers on the posting thread, so the view refresh is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    getView().updateView();
                }
            });
        }
    }

    //endregion

    protected class ContentDetailPresenterCallbackHolder {

        /**
         * Makes the detail-open statistic fire only on the first load through this holder,
         * although a detail can arrive more than once (base fetch, then user data).
         */
        private boolean isDetailOpenLogged;

        public ContentDetailPresenterCallbackHolder() {
            isDetailOpenLogged = false;
        }

        /**
         * Rebuilds the logging info, hands the detail to the view, logs the open once and hides
         * the loader. The series title is set only for series content, and the genre only when the
         * list is non-empty.
         */
        public void onDetailLoaded(ProposerItemDetail detail) {
            if(getView() != null) {
                mLoggingInformation = new LoggingInformation();
                if(getView().getFragment().detailAction.params.contentInfo.isSeriesType())
                    mLoggingInformation.seriesTitle = detail.title;
                if(detail.genres != null && detail.genres.size() > 0)
                    mLoggingInformation.genre = detail.getGenreAppendedTitles();
                getView().onDetailDataLoaded(detail);

                if(!isDetailOpenLogged) {
                    ContentDetailStatistics.logDetailOpen((StackAbleFragmentActivity) getView().getActivity(), detail);
                    isDetailOpenLogged = true;
                }

                getView().showLoader(false);
            }
        }

        /**
         * Hides the loader and shows a generic error; the cause is not passed on.
         */
        public void onDetailFailed() {
            if(getView() != null) {
                getView().showLoader(false);
                getView().showMessage(MessageUtil.getMessage("general.error.message"));
            }
        }
    }
}
