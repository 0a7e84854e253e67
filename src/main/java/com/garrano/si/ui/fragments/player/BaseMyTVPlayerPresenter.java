/*
 * Drives a player view, held weakly, through play, pause, casting and display-mode changes, adding
 * server checks, statistics and timers on top of the base player presenter. A play/pause call
 * first goes through MyTVServerInterActor. Its answer comes back on ServerInterActorCallbackHolder
 * and then through locationCanPlay into playOrPause again, which this time reaches the base class.
 * Statistics, the guest popup timer and the stream quality timer only start from
 * onPlayerStateChanged once setLoggingInformation has created the statistics handler. The event
 * bus subscription and the display-mode listener are added in the constructor or onResume and
 * removed in onStop, which also stops both timers.
 */
package com.garrano.si.ui.fragments.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.OTTApplication;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.ChromeCastConnectionChangeEvent;
import com.garrano.si.events.ClosePlayerEvent;
import com.garrano.si.events.EventManager;
import com.garrano.si.events.PlayOrPauseEvent;
import com.garrano.si.events.ShowGeoBlockPopup;
import com.garrano.si.events.ShowGuestPopup;
import com.garrano.si.events.ShowNetworkAlertPopup;
import com.garrano.si.events.StartPlaying;
import com.garrano.si.events.StopPlaying;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.garrano.si.ui.fragments.player.base.PlaySource;
import com.garrano.si.ui.fragments.player.chromecast.MyTVVideoCast;
import com.garrano.si.ui.fragments.player.statistics.StatisticHandler;
import com.garrano.si.utils.AppRater;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.NetworkUtil;
import com.teldalio.proplayer.interactors.AbstractMediaInfoLoaderInteractor;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;
import com.teldalio.proplayer.view.PlayerFrameView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseMyTVPlayerPresenter<V extends IBaseMyTVPlayerView> extends BasePlayerPresenter<V> {

    /**
     * Config value in seconds turned into milliseconds; being static final, it is read once when
     * the class is initialized, so later config changes do not reach it. Zero or less disables the
     * guest popup timer.
     */
    private static final long GUEST_NOTIF_TIMESTAMP = WebCMSDataManager.getInstance().getConfig().popup_guest_notification_periodical_time*DateUtils.SECOND_IN_MILLIS;

    /**
     * Stays null until setLoggingInformation runs; while it is null, onPlayerStateChanged logs
     * nothing and starts no timers.
     */
    private StatisticHandler mMyTVStatisticsHandler;
    private LoggingInformation mLoggingInformation;
    private Timer mCheckAvailableQualityTimer;
    private Timer mNotificationTimer;
    private MyTVServerInterActor mServerInterActor;
    /**
     * Weak, so the presenter does not keep the view alive; getView returns null once the view has
     * been collected.
     */
    private WeakReference<V> mViewHolder;
    /**
     * True means the next playOrPause asks the server for the allowed quality instead of playing;
     * it is cleared while that check runs and set again by locationCanPlay.
     */
    private boolean isStreamQualityCheckNeeded = true;
    /**
     * Keeps the display-mode listener from being added twice across the constructor, onResume and
     * onStop.
     */
    private boolean isDisplayModeListenerAdded = false;

    public BaseMyTVPlayerPresenter(V playerView, LoggingInformation preparedLoggingInformation) {
        super();
        this.mViewHolder = new WeakReference<V>(playerView);
        this.mServerInterActor = new MyTVServerInterActor(new ServerInterActorCallbackHolder());
        this.mLoggingInformation = preparedLoggingInformation;
        // The view may not have a frame view yet; onResume retries the registration while the flag
        // is still false.
        if(getView() !=null && getView().getPlayerFrameView() !=null){
            getView().getPlayerFrameView().addOnDisplayModeHasChangedListener(handleOrientationChanges());
            isDisplayModeListenerAdded = true;
        }
    }

    @Override
    public V getView() {
        if (mViewHolder == null)
            return null;
        return mViewHolder.get();
    }

    @Override
    public AbstractMediaInfoLoaderInteractor initializeMediaInfoLoaderInterActor() {
        return new MyTVPlayerInterActor(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!isDisplayModeListenerAdded && getView() !=null && getView().getPlayerFrameView() !=null){
            getView().getPlayerFrameView().addOnDisplayModeHasChangedListener(handleOrientationChanges());
            isDisplayModeListenerAdded = true;
        }
        EventManager.getInstance().subscribeToEventBus(this);
    }

    @Override
    public void onStop() {
        // Removes every display-mode listener on the frame view, then clears the flag so the next
        // onResume adds one again.
        if(getView() !=null && getView().getPlayerFrameView() !=null){
            getView().getPlayerFrameView().removeAllOnDisplayModeHasChangedListener();
            isDisplayModeListenerAdded = false;
        }
        stopStreamQualityCheckerTimer();
        stopGuestUserNotificationTimer();
        // Pairs with the subscribe in onResume; timers and the subscription are torn down before
        // the base stop.
        EventManager.getInstance().unsubscribeFromEventBus(this);
        super.onStop();
    }

    @Override
    public void playOrPause() {
        // First call: clears the flag and starts the server check, whose answer arrives in
        // onStreamQualityCheckedForPlayFinished. That calls locationCanPlay and so this method
        // again, now with the flag false, which reaches the base playOrPause. Without a server
        // interactor the base call happens at once.
        if (isStreamQualityCheckNeeded && mServerInterActor != null) {
            isStreamQualityCheckNeeded = false;
            mServerInterActor.checkEnabledStreamQualityForPlaying();
        } else super.playOrPause();
    }

    @Override
    public void onPlayerStateChanged(PlayerState state) {
        super.onPlayerStateChanged(state);
        // Nothing here runs, timers included, before setLoggingInformation has created the
        // handler.
        if (mMyTVStatisticsHandler != null) {
            switch (state) {
                case PLAYING:
                    mMyTVStatisticsHandler.logPlayStateChange();
                    mMyTVStatisticsHandler.logPlayStartedEvent();
                    mMyTVStatisticsHandler.logPlaybackOffset();
                    mMyTVStatisticsHandler.logWatchingEvent();
                    startGuestNotificationTimer();
                    startStreamQualityCheckTimer();
                    // Tells other listeners which media started, by its pid.
                    EventManager.getInstance().sendEvent(new StartPlaying(getCurrentMediaReference().getMediaReferencePid()));
                    break;
                case END_OF_MEDIA:
                    mMyTVStatisticsHandler.logPlayStateEnd();
                    stopGuestUserNotificationTimer();
                    // A fresh handler with empty logging information replaces the used one, so the
                    // next playback logs from a blank LoggingInformation.
                    mMyTVStatisticsHandler = new StatisticHandler(this, new LoggingInformation());
                    EventManager.getInstance().sendEvent(new StopPlaying());
                    break;
            }
        }
    }

    /**
     * Starts no timer directly: it requests the user profile, and the callback holder's
     * onStartGuestNotificationTimer creates the timer when that load reports false.
     */
    public void startGuestNotificationTimer() {
        if (mServerInterActor != null) {
            mServerInterActor.loadUserProfile(MyTVServerInterActor.USER_PROFILE_FOR.GUEST_NOTIFICATION);
        }
    }

    public void stopGuestUserNotificationTimer() {
        if (mNotificationTimer != null) {
            // Hides the guest popup before the timer goes away.
            EventManager.getInstance().sendEvent(new ShowGuestPopup(false));
            mNotificationTimer.cancel();
            mNotificationTimer.purge();
            // a cancelled timer cannot be reused, so allow a new one to be started
            mNotificationTimer = null;
        }
    }

    /**
     * Runs on the Timer's own background thread and only posts an event that shows the guest
     * popup.
     */
    private class GuestNotificationPopupTask extends TimerTask {

        @Override
        public void run() {
            EventManager.getInstance().sendEvent(new ShowGuestPopup(true));
        }
    }

    /**
     * Receives results from MyTVServerInterActor and applies them to this presenter's state.
     */
    protected class ServerInterActorCallbackHolder {

        public void onStartGuestNotificationTimer() {
            // Only one timer exists at a time, and none is created when the period is zero or
            // less. With a configured 600 seconds, the popup event fires 600000 ms after start and
            // then every 600000 ms at a fixed rate.
            if (GUEST_NOTIF_TIMESTAMP > 0 && mNotificationTimer == null) {
                mNotificationTimer = new Timer();
                mNotificationTimer.scheduleAtFixedRate(new GuestNotificationPopupTask(), GUEST_NOTIF_TIMESTAMP, GUEST_NOTIF_TIMESTAMP);
            }
        }

        public void onStreamQualityChanged(VideoStreamQuality quality) {
            // Authenticated users take whatever quality the server reports; guests only take it
            // when it equals SD, otherwise the preferred level stays as it is.
            if (OTTApplication.isUserAuthenticated() || (!OTTApplication.isUserAuthenticated() && Constant.DEFINED_STREAM_QUALITIES.SD.getQuality() == quality.getQuality()))
                setPreferredStreamQualityLevel(quality);
        }

        public void onStreamQualityCheckedForPlayFinished(VideoStreamQuality resultQuality) {
            // Only an SD result changes the preferred level; playback continues through
            // locationCanPlay whatever the result.
            if (resultQuality.getQuality() == Constant.DEFINED_STREAM_QUALITIES.SD.getQuality()) {
                setPreferredStreamQualityLevel(Constant.DEFINED_STREAM_QUALITIES.SD);
            }

            locationCanPlay();
        }
    }

    /**
     * Periodic re-check of the allowed quality; its result lands in onStreamQualityChanged.
     */
    private class StreamQualityCheckerTask extends TimerTask {
        @Override
        public void run() {
            mServerInterActor.checkEnabledStreamQuality();
        }

    }

    public void startStreamQualityCheckTimer() {
        // Cancels any running checker so only one repeats. Config seconds become milliseconds: 30
        // gives a first check after 30000 ms and then one every 30000 ms.
        if (mCheckAvailableQualityTimer != null) {
            mCheckAvailableQualityTimer.cancel();
        }
        mCheckAvailableQualityTimer = new Timer();
        long timeout = WebCMSDataManager.getInstance().getConfig().stream_quality_period_timer*DateUtils.SECOND_IN_MILLIS;
        mCheckAvailableQualityTimer.schedule(new StreamQualityCheckerTask(), timeout, timeout);
    }

    public void stopStreamQualityCheckerTimer() {
        if (mCheckAvailableQualityTimer != null) {
            mCheckAvailableQualityTimer.cancel();
            mCheckAvailableQualityTimer = null;
        }
    }

    /**
     * Creates the handler that onPlayerStateChanged depends on, so it has to be called before
     * playback for statistics and timers to work; each call replaces the handler.
     */
    public void setLoggingInformation(LoggingInformation loggingInformation) {
        this.mLoggingInformation = loggingInformation;
        mMyTVStatisticsHandler = new StatisticHandler(this, mLoggingInformation);
    }

    /**
     * Builds a new listener on each call; onStop removes all of them at once.
     */
    private PlayerFrameView.OnDisplayModeHasChangedListener handleOrientationChanges() {
        return new PlayerFrameView.OnDisplayModeHasChangedListener() {
            @Override
            public void onDisplayModeHasChanged(int newPlayerMode, int changeReason, int screenOrientation) {
                if (mMyTVStatisticsHandler != null) {
                    mMyTVStatisticsHandler.logOrientationChange(newPlayerMode, changeReason);
                }
                switch (newPlayerMode) {
                    case PlayerFrameView.DISPLAY_MODE.MINISCREEN:
                        checkAppRateIsNeedToShow();
                        break;
                    case PlayerFrameView.DISPLAY_MODE.FULLSCREEN:
                        // Entering fullscreen marks the start of the viewing span that
                        // checkAppRateIsNeedToShow measures.
                        AppRater.firtTime = System.currentTimeMillis();
                        break;
                }
            }

            @Override
            public void onDisplayModeChange() {

            }
        };
    }

    /**
     * Counts whole seconds between the last fullscreen entry and now. Example: fullscreen at 10000
     * ms and miniscreen at 135000 ms give 125; with engagement "120", a true countShow and an
     * authenticated user, the rate dialog check runs.
     */
    private void checkAppRateIsNeedToShow() {
        AppRater.lastTime = System.currentTimeMillis();

        int count = (int) ((AppRater.lastTime - AppRater.firtTime) / DateUtils.SECOND_IN_MILLIS);
        if (AppRater.getInstance().countShow() && count >= Integer.parseInt(WebCMSDataManager.getInstance().getConfig().engagement)) {
            if (OTTApplication.isUserAuthenticated())
                AppRater.getInstance().isShowRateDialog();
        }
    }

    /**
     * A stored flag can block mobile data; media that is playing or paused, and non-mobile
     * connections, get past that block. Otherwise a network alert popup event is sent instead of
     * continuing.
     */
    private void canPlayContent() {
        SharedPreferences sharedPrefVal = OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
        boolean blocked = sharedPrefVal.getBoolean("CARRIER_NETWROK", false);
        int networkType = NetworkUtil.checkNetworkConnection(OTTApplication.sContext);
        if (!blocked || (networkType != NetworkUtil.CONNECTION_TYPE.MOBILE_NETWORK && networkType != NetworkUtil.CONNECTION_TYPE.MOBILE_CDMA)
                || getPlayState() == PlayerState.PLAYING || getPlayState() == PlayerState.PAUSE) {
            locationCanPlay();
        } else {
            EventManager.getInstance().sendEvent(new ShowNetworkAlertPopup(true));
        }
    }

    /**
     * OTTApplication.locationCanPlay alone decides whether playing goes on; the config and
     * Constant flags only decide whether the geo popup is also shown while it does.
     */
    private void locationCanPlay() {
        boolean blocked = WebCMSDataManager.getInstance().getConfig().geoblockEnabled;
        if (OTTApplication.locationCanPlay) {
            if (blocked && Constant.IS_GEO_BLOCK) {
                CustomPopup.showGeoBlockPopup(MainContentActivity.getInstance());
            }
            // The flag is still false here, so this reaches the base playOrPause; resetting it
            // only afterwards keeps this call from starting another server check in a loop.
            playOrPause();
            isStreamQualityCheckNeeded = true;
        } else {
            // Reset so the next attempt checks again; a geo-block popup event is sent instead of
            // playing.
            isStreamQualityCheckNeeded = true;
            EventManager.getInstance().sendEvent(new ShowGeoBlockPopup());
        }
    }

    @Subscribe
    public void onEvent(ShowNetworkAlertPopup event) {
        // Resumes the play path past the network check when the event asks to start playing.
        if(event.startPlay)
        locationCanPlay();
    }

    @Subscribe
    public void onEvent(ClosePlayerEvent closePlayerEvent) {
        if (getView() == null) {
            return;
        }
        getView().onClose();
    }

    @Subscribe
    public void onEvent(ChangePlayerDisplayMode changePlayerDisplayMode) {
        if (getView() == null) {
            return;
        }
        // In miniscreen the event chooses full or mini mode; outside it, only a player already in
        // fullscreen is told to enter fullscreen again.
        if (changePlayerDisplayMode.inMiniScreen) {
            if (changePlayerDisplayMode.isFullscreen)
                getView().getPlayerFrameView().enterFullScreenMode(3);
            else {
                getView().getPlayerFrameView().enterMiniScreenMode(3);
            }
        } else {
            if (getView().getPlayerFrameView().getDisplayMode() == PlayerFrameView.DISPLAY_MODE.FULLSCREEN) {
                getView().getPlayerFrameView().enterFullScreenMode(3);
            }
        }
    }

    @Subscribe
    public void onEvent(final PlayOrPauseEvent playOrPauseEvent) {
        if (getView() == null) {
            return;
        }
        // Toggles only when the request differs from the current state: pause while playing, for
        // non-live media only, or play while paused. Live media is never paused here, and the
        // toggle passes through the quality check in playOrPause.
        if ((!isCurrentMediaFormatLive() && playOrPauseEvent.isNeedToPause && getPlayState() == PlayerState.PLAYING)
                || (!playOrPauseEvent.isNeedToPause && getPlayState() == PlayerState.PAUSE)) {
            playOrPause();
        }
    }

    @Subscribe
    public void onEvent(ChromeCastConnectionChangeEvent chromeCastConnectionChangeEvent) {
        if (getView() == null) {
            return;
        }
        // The event's contents are not read; any connection change starts the cast attempt once a
        // view exists.
        startPlayOnChromeCast();
    }

    public void startPlayOnChromeCast() {
        // Read now, as the player closes while the server check runs. Live media casts from 0;
        // other media casts from the current position, cast to int.
        final IMediaReference reference = getCurrentMediaReference();
        final int position = isCurrentMediaFormatLive() ? 0 : (int) getCurrentPosition();
        final PlayerState state = getPlayState();
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        // Only AVAILABLE starts casting, using the values captured before the
                        // check. The other branches check the view again because it may be gone by
                        // now, and unlisted statuses do nothing.
                        switch (status) {
                            case AVAILABLE:
                                MyTVVideoCast.getInstance().startChromeCast(reference, position, state);
                                break;

                            case NOT_AVAILABLE:
                                if (getView() != null) {
                                    PendingPlayMeta meta = new PendingPlayMeta(PlaySource.CHROME_CAST);
                                    getView().showServerNotAvailablePopup(meta);
                                }
                                break;

                            case NO_INTERNET_CONNECTION:
                                if (getView() != null) {
                                    getView().showInternetConnectionNotAvailable();
                                }
                                break;

                            default:
                                break;
                        }
                    }
                })
                .check(OTTApplication.sContext);
    }

    /**
     * Keeps the qualities at or below the configured allowed level. If none pass but some exist,
     * the list's last entry is kept, so a non-empty input never gives an empty result. Example:
     * allowed SD and a list of only HD and FHD yields just the last entry.
     */
    public List<VideoStreamQuality> getLimitedStreamQualities() {
        List<VideoStreamQuality> result = new ArrayList<>();
        List<VideoStreamQuality> qualities = getStreamQualities();
        for (VideoStreamQuality streamQuality : qualities) {
            if (streamQuality.getQuality() <= MyTVServerInterActor.getQualityOf(WebCMSDataManager.getInstance().getConfig().allowedStreamQuality.toUpperCase()).getQuality())
                result.add(streamQuality);
        }
        if (result.isEmpty() && !qualities.isEmpty()) {
            result.add(qualities.get(qualities.size() - 1));
        }
        return result;
    }
}
