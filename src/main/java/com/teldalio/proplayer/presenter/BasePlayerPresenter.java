/*
 * Drives a media player screen: it keeps a playlist and a current index, asks a media info loader
 * for the selected entry, picks the first playable format in a priority order of streaming types,
 * and hands it to a player interactor. Player state changes come back through the listener
 * callbacks, which update the view, apply a preferred stream quality and report errors. Lifecycle
 * methods dispose the player and reload it around pause/stop and resume/start, split by SDK level.
 * Two timers run off the main thread: one debounces playlist navigation, and one posts the
 * playback position to the view once a second.
 */
package com.teldalio.proplayer.presenter;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.util.Util;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.teldalio.proplayer.PlayerUtil;
import com.teldalio.proplayer.R;
import com.teldalio.proplayer.interactors.AbstractMediaInfoLoaderInteractor;
import com.teldalio.proplayer.interactors.ExoPlayerInterActorV2;
import com.teldalio.proplayer.interactors.IPlayerInterActor;
import com.teldalio.proplayer.interactors.PlayerStateChangeListener;
import com.teldalio.proplayer.models.ErrorCodes;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaInfo;
import com.teldalio.proplayer.models.IMediaReference;
import com.teldalio.proplayer.models.IPlayableContent;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.view.IPlayerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BasePlayerPresenter<V extends IPlayerView> extends MvpBasePresenter<V> implements
        PlayerStateChangeListener {
    private static final String logTag=BasePlayerPresenter.class.getName();

    /**
     * The list order is the priority order. A type earlier in the list is chosen over a later one
     * whenever both have a playable format.
     */
    private final static List<String> defaultStreamingTypes = Lists.newArrayList("DashWidevine", "HLS", "SS");
    private Timer updaterTimer;
    private PositionUpdateTask updaterTask;
    private Timer debounceTimer;
    private DebounceLoadTask debounceTask;
    private IMediaFormat currentMediaFormat;
    /**
     * How far one seekForward or seekBackward step moves, in the same units as the interactor's
     * positions.
     */
    private long seekTime = 10;
    /**
     * Delay before a next/previous navigation actually loads content, so rapid repeated presses
     * collapse into one load.
     */
    private long playDebounceTime = 400;
    private IPlayerInterActor playerInterActor;
    private List<IMediaReference> playlist;
    /**
     * -1 means nothing is selected yet. getCurrentMediaReference clamps any out-of-range value
     * back to 0.
     */
    private int currentIndex=-1;
    private PlayerState playState;
    private VideoStreamQuality preferredStreamQuality;
    /**
     * Reset on NONE and END_OF_MEDIA so the preferred quality is pushed to the player once per
     * playback, on the first PLAYING state.
     */
    private boolean preferredQualityApplied = false;
    /**
     * Position passed to seekTo right after play starts. It is saved on dispose so a reload
     * resumes where playback stopped.
     */
    private long startPosition = 0;
    private AbstractMediaInfoLoaderInteractor mediaInfoLoader;

    public BasePlayerPresenter(){
        playlist=new ArrayList<>();
        mediaInfoLoader = initializeMediaInfoLoaderInterActor();
        // The interactor is created with this presenter passed twice, so player callbacks land in
        // the PlayerStateChangeListener methods below.
        playerInterActor=new ExoPlayerInterActorV2(this, this);
        playState = PlayerState.NONE;
        preferredStreamQuality = null;
    }

    /**
     * Same setup as the no-argument constructor, but with a one-entry playlist already selected at
     * index 0.
     */
    public BasePlayerPresenter(IMediaReference mediaReference) {
        playlist = new ArrayList<>();
        playlist.add(mediaReference);
        setCurrentIndex(0);

        mediaInfoLoader = initializeMediaInfoLoaderInterActor();
        playerInterActor = new ExoPlayerInterActorV2(this, this);
        playState = PlayerState.NONE;
        preferredStreamQuality = null;
    }


    /**
     * Returns the first format whose streaming type matches and that the interactor reports as
     * playable. As a side effect it also records that format as currentMediaFormat. Returns null
     * when none match or the interactor is gone.
     */
    private IMediaFormat findSupportedFormat(final String streamingType, final List<IMediaFormat> formats) {
        for(IMediaFormat format: formats) {
            if((format.getStreamingType().equals(streamingType)) && getPlayerInterActor()!=null && getPlayerInterActor().canPlayActualFormat(format)) {
                currentMediaFormat = format;
                return currentMediaFormat;
            }
        }

        return null;
    }

    private void reloadPlayableContent(){
        // Forcing NONE first keeps playState from describing the disposed player while the new
        // load is in flight.
        playState = PlayerState.NONE;
        loadPlayableContentFromMediaReference();
    }


    /**
     * Each call cancels the pending load and starts a fresh timer, so only the last call in a
     * burst fires. With the 400 delay, three presses 100 apart give one load 400 after the third
     * press.
     */
    private void scheduleDebouncedLoad(long delay) {
        if(debounceTimer != null) {
            debounceTimer.cancel();
            debounceTask.cancel();
        }

        debounceTimer = new Timer();
        debounceTask = new DebounceLoadTask();
        debounceTimer.schedule(debounceTask, delay);
    }

    /**
     * Returns whether any of the exceptions in the error cause chain is a {@code
     * BehindLiveWindowException}.
     */
    private static boolean isBehindLiveWindowError(ExoPlaybackException e) {
        // Only source errors can carry a BehindLiveWindowException. The loop walks the whole cause
        // chain because the exception may be wrapped several levels deep.
        if (e.type != ExoPlaybackException.TYPE_SOURCE) {
            return false;
        }
        Throwable cause = e.getSourceException();
        while (cause != null) {
            if (cause instanceof BehindLiveWindowException) {
                return true;
            }
            cause = cause.getCause();
        }

        return false;
    }

    private void saveStateAndDispose() {
        // Live streams have no meaningful resume point, so they restart at 0. On-demand media
        // keeps its current position for the next reload.
        startPosition = isCurrentMediaFormatLive() ? 0 : getCurrentPosition();

        if (getPlayerInterActor() != null) {
            getPlayerInterActor().dispose();
        }
    }

    private AbstractMediaInfoLoaderInteractor getMediaInfoLoader() {
        return mediaInfoLoader;
    }

    public void errorDuringPlayableContentLoading(int errorId, String errorMessage) {
        if (getView() != null) {
            getView().showErrorMessage(errorId, errorMessage);
        }
    }

    private IPlayerInterActor getPlayerInterActor() {
        return playerInterActor;
    }

    /**
     * Appends without changing the current index or starting playback.
     */
    public void addPlayableMedia(IMediaReference mediaReference) {
        if(playlist == null) {
            playlist = new ArrayList<>();
        }
        playlist.add(mediaReference);
    }

    public void addPlaylist(List<IMediaReference> mediaReferences) {
        if(playlist == null) {
            playlist = new ArrayList<>();
        }
        playlist.addAll(mediaReferences);
    }

    protected List<String> clientDemandedStreamingTypes() {
        return defaultStreamingTypes;
    }

    public void endOfMedia() {

    }

    public long getCurrentDuration() {
        if(getPlayerInterActor() == null) {
            return 0;
        }

        return getPlayerInterActor().getDuration();
    }

    public int  getCurrentIndex() {
        return currentIndex;
    }

    public IMediaFormat getCurrentMediaFormat() {
        return currentMediaFormat;
    }

    public IMediaReference getCurrentMediaReference() {
        // An empty playlist still resets the index to 0, so a later addPlayableMedia makes the
        // first entry current.
        if(playlist == null || playlist.isEmpty()){
            setCurrentIndex(0);
            return null;
        }

        // Clamps a stale or negative index to 0, firing onCurrentMediaIndexChanged if that changes
        // it. For example, with 3 entries and index 5 this returns entry 0.
        setCurrentIndex((playlist.size() <= currentIndex || currentIndex < 0) ? 0 : currentIndex);
        return playlist.get(currentIndex);
    }

    public long getCurrentPosition() {
        if(getPlayerInterActor() == null) {
            return  0;
        }

        return getPlayerInterActor().getCurrentPosition();
    }

    public IMediaReference getNextMediaReference() {
        if(playlist == null || playlist.isEmpty()) {
            return null;
        }

        // Only looks ahead and never moves the index. With 3 entries at index 2, this returns
        // null, or entry 0 when replay is enabled.
        int index = -1;
        if(currentIndex < (playlist.size() - 1)) {
            index = currentIndex + 1;
        } else if (isPlaylistReplayEnabled()) {
            index = 0;
        }

        return index > -1 ? playlist.get(index) : null;
    }

    public List<IMediaReference> getPlaylist() {
        return playlist;
    }

    public PlayerState getPlayState() {
        return playState;
    }

    public VideoStreamQuality getPreferredStreamQuality() {
        // A preferred quality is kept only while the player still offers one with the same quality
        // value. Otherwise the highest quality offered is returned, and null if there are none.
        if (preferredStreamQuality == null) {
            return null;
        }

        List<VideoStreamQuality> streamQualities = getStreamQualities();
        for(VideoStreamQuality streamQuality: streamQualities) {
            if(preferredStreamQuality.getQuality() == streamQuality.getQuality()) {
                return preferredStreamQuality;
            }
        }


        // This local shadows the field, so the fallback never overwrites the stored preference.
        VideoStreamQuality preferredStreamQuality = null;
        if(streamQualities.isEmpty()) {
            return null;
        }

        for(VideoStreamQuality streamQuality: streamQualities) {
            if(preferredStreamQuality == null) {
                preferredStreamQuality = streamQuality;
                continue;
            }

            if (preferredStreamQuality.getQuality() < streamQuality.getQuality()) {
                preferredStreamQuality = streamQuality;
            }
        }

        return preferredStreamQuality;
    }

    public IMediaReference getPreviousMediaReference() {
        if(playlist == null || playlist.isEmpty()) {
            return null;
        }

        int index = -1;
        // At the first entry (or with no selection) there is no previous entry unless replay wraps
        // to the last one. For example, with 4 entries at index 0 and replay on, this returns
        // entry 3.
        if(currentIndex <= 0) {
            if (isPlaylistReplayEnabled()) {
                index = playlist.size();
                --index;
            }
        } else {
            index = currentIndex - 1;
        }

        return index > -1 ? playlist.get(index) : null;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public List<VideoStreamQuality> getStreamQualities() {
        if (getPlayerInterActor() == null) {
            return  new ArrayList<>();
        }

        return getPlayerInterActor().getSupportedVideoStreamQualities();
    }

    public abstract AbstractMediaInfoLoaderInteractor initializeMediaInfoLoaderInterActor();

    public boolean isCurrentMediaFormatLive() {
        if(getPlayerInterActor() == null) {
            return false;
        }

        return getPlayerInterActor().isLive();
    }

    /**
     * Subclasses override this to make next/previous wrap around the playlist ends.
     */
    public boolean isPlaylistReplayEnabled() {
        return false;
    }

    public void onCurrentMediaIndexChanged(int newIndex) {

    }

    /**
     * Nulling the interactor turns every interactor-guarded method below into a no-op or a zero
     * result after destruction.
     */
    public void onDestroy() {
        stopUpdater();
        if (debounceTimer != null) {
            debounceTimer.cancel();
            debounceTask.cancel();
        }
        playerInterActor = null;
    }

    @Override
    public void onErrorOccured(Exception e, String errorMessage) {
        // Falling behind a live window is recovered by restarting from scratch rather than shown
        // to the user.
        if((e instanceof ExoPlaybackException) && isBehindLiveWindowError((ExoPlaybackException) e)) {
            replay();
            return;
        }

        if(getView() != null) {
            int errorId = 0;

            // When offline, the network message replaces whatever the player reported. The
            // unknown-error text is used only when no message is left at all.
            if (!PlayerUtil.isNetworkAvailable(getView().getContext())) {
                errorMessage = getView().getContext().getString(R.string.error_no_internet_connection);
                errorId = 2;
            }

            errorMessage = (Strings.isNullOrEmpty(errorMessage)) ? getView().getContext().getString(R.string.error_unknown_playing_error) : errorMessage;
            getView().showErrorMessage(errorId, errorMessage);
        }
    }

    /**
     * On SDK 23 and below the player is released in onPause, and on newer SDKs in onStop. These
     * pair with onResume and onStart below.
     */
    public void onPause() {
        if (Util.SDK_INT <= 23 && getPlayerInterActor() != null) {
            saveStateAndDispose();
        }
    }

    @Override
    public void onPlayerStateChanged(PlayerState playerState) {
        Log.d(logTag, "onPlayerStateChanged: " + playerState.name());
        // The state is recorded even with no view attached, so playOrPause and the position
        // updater stay consistent.
        playState = playerState;
        IPlayerView view = getView();
        if (view != null) {
            switch (playerState) {
            case NONE:
                view.showOrHideBuffering(false);
                preferredQualityApplied = false;
                break;
            case PLAYING:
                if(getPlayerInterActor() != null) {
                    view.showPlayingState(getPlayerInterActor().isLive());
                }

                view.showOrHideBuffering(false);
                view.showErrorMessage(ErrorCodes.EMPTY, null);

                view.updateStreamQualities(getStreamQualities());
                if(!getStreamQualities().isEmpty()) {
                    // Reports either the stored preference or the first offered quality to the
                    // view. This only notifies the view and does not select anything in the
                    // player.
                    VideoStreamQuality preferredStreamQuality = this.preferredStreamQuality == null ? getStreamQualities().get(0) : this.preferredStreamQuality;
                    onVideoStreamQualityChanged(preferredStreamQuality);
                }

                // This reads the field, not the local above. The player is switched to the
                // preference once per playback, guarded by preferredQualityApplied.
                if(preferredStreamQuality != null && !preferredQualityApplied) {
                    setPreferredStreamQualityLevel(preferredStreamQuality);
                    preferredQualityApplied = true;
                }

                break;
            case PAUSE:
                view.showPauseState();
                view.showOrHideBuffering(false);
                break;
            case BUFFERING:
                // Buffering while offline is shown as a connection error instead of a spinner.
                if(view.getContext() != null && !PlayerUtil.isNetworkAvailable(view.getContext())) {
                    getView().showErrorMessage(ErrorCodes.NO_INTERNET_CONNECTION, getView().getContext().getString(R.string.error_no_internet_connection));
                    view.showOrHideBuffering(false);
                    break;
                }

                view.showOrHideBuffering(true);
                getView().showErrorMessage(ErrorCodes.EMPTY, null);
                break;
            case END_OF_MEDIA:
                view.showEndOfMedia();
                view.showOrHideBuffering(false);
                endOfMedia();
                preferredQualityApplied = false;
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onPlayingSuspended(long timePosition) {

    }

    /**
     * Alternative entry point that plays a ready media info directly, skipping format selection. A
     * null info is reported as missing content, or as no connection when offline.
     */
    public void onReadyToPlay(IMediaInfo mediaInfo) {
        if(mediaInfo == null) {
            if(getView() != null) {
                Context context = getView().getContext();
                boolean hasInternet = PlayerUtil.isNetworkAvailable(context);
                String errorMessage = hasInternet ? context.getString(R.string.error_no_playable_content) : context.getString(R.string.error_no_internet_connection);
                Log.e(logTag, "onReadyToPlay: " +  errorMessage);
                getView().showErrorMessage(hasInternet ? ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT : ErrorCodes.NO_INTERNET_CONNECTION, errorMessage);
            }

            return;
        }

        if(getPlayerInterActor() != null) {
            Log.d(logTag, "Play media info: " + mediaInfo.getMediaUrl());
            getPlayerInterActor().play(mediaInfo);
            // The seek follows play so a saved or requested start position takes effect on the new
            // media.
            getPlayerInterActor().seekTo(startPosition);
        }
    }

    public void onResume() {
        // Also reloads on newer SDKs when the interactor reports that its player no longer exists.
        if (Util.SDK_INT <= 23 || (getPlayerInterActor() != null && !getPlayerInterActor().playerIsExists())) {
            reloadPlayableContent();
        }
    }

    public void onStart() {
        if (Util.SDK_INT > 23) {
            reloadPlayableContent();
        }
    }

    public void onStop() {
        if (Util.SDK_INT > 23 && getPlayerInterActor() != null) {
            saveStateAndDispose();
        }
    }

    public void onVideoStreamQualityChanged(VideoStreamQuality quality) {
        if (getView() != null) {
            getView().onVideoStreamQualityChanged(quality);
        }
    }

    public void playMediaFromPlaylistAtIndex(final int index) {
        // Rejects an out-of-range index with an error instead of clamping it. Negative indexes are
        // not rejected here and are clamped to 0 later by getCurrentMediaReference.
        if(playlist == null || playlist.isEmpty() || index > playlist.size() - 1) {
            if (getView() != null) {
                getView().showErrorMessage(ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT, getView().getContext().getResources().getString(R.string.error_cant_play_selected_media));
            }

            return;
        }

        setCurrentIndex(index);
        loadPlayableContentFromMediaReference();
    }

    public void playMediaFromPosition(long startPosition) {
        if(playlist == null || playlist.isEmpty()) {
            if(getView() != null) {
                getView().showErrorMessage(ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT, getView().getContext().getResources().getString(R.string.error_cant_play_selected_media));
            }

            return;
        }

        this.startPosition = startPosition;
        loadPlayableContentFromMediaReference();
    }

    public void playNextMedia(){
        Log.d(logTag, "NEXT");

        if(playlist == null || playlist.isEmpty()) {
            if(getView() != null) {
                getView().showErrorMessage(ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT, getView().getContext().getResources().getString(R.string.error_cant_play_selected_media));
            }

            return;
        }

        // At the last entry with replay off the index stays put, yet the debounced load still runs
        // and reloads the current entry.
        if(currentIndex < (playlist.size() - 1)) {
            setCurrentIndex(currentIndex + 1);
        }
        else if (isPlaylistReplayEnabled()) {
            setCurrentIndex(0);
        }

        scheduleDebouncedLoad(playDebounceTime);
    }

    public void playOrPause(){
        Log.d(logTag, "PLAY OR PAUSE");

        // NONE means nothing is loaded, so play starts a fresh load from position 0. BUFFERING and
        // END_OF_MEDIA are ignored.
        switch (playState) {
        case NONE:
            startPosition = 0;
            loadPlayableContentFromMediaReference();
            break;
        case PLAYING:
            if (getPlayerInterActor() != null) {
                getPlayerInterActor().pause();
            }
            break;
        case PAUSE:
            if (getPlayerInterActor() != null) {
                getPlayerInterActor().resume();
            }
            break;
        default:
            break;
        }
    }

    public void playPreviousMedia() {
        Log.d(logTag, "PREVIOUS");

        if(playlist == null || playlist.isEmpty()) {
            if(getView() != null) {
                getView().showErrorMessage(ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT, getView().getContext().getResources().getString(R.string.error_cant_play_selected_media));
            }

            return;
        }

        if(currentIndex <= 0) {
            if (isPlaylistReplayEnabled()) {
                setCurrentIndex(playlist.size() - 1);       // Replaying at last media in playlist
            }
        } else {
            setCurrentIndex(currentIndex - 1);
        }

        scheduleDebouncedLoad(playDebounceTime);
    }

    /**
     * Tries the streaming types in priority order and stops at the first with a playable format.
     * With the defaults, content offering playable HLS and SS plays HLS.
     */
    public void playableContentLoaded(IPlayableContent playableContent){
        IMediaFormat supportedFormat = null;
        for(String streamingType: clientDemandedStreamingTypes()) {
            supportedFormat = findSupportedFormat(streamingType, playableContent.getMediaFormats());
            if(supportedFormat != null) {
                break;
            }
        }

        if(supportedFormat != null) {
            if(getPlayerInterActor() != null) {
                currentMediaFormat = supportedFormat;
                getPlayerInterActor().play(currentMediaFormat.getMediaInfo());
                getPlayerInterActor().seekTo(startPosition);
            }
        } else {
            // With no usable format, playback is stopped before the error is shown, so the view is
            // left in the pause state.
            stop();
            if(getView() != null) {
                Context context = getView().getContext();
                boolean hasInternet = PlayerUtil.isNetworkAvailable(context);
                String errorMessage = hasInternet ? context.getString(R.string.error_no_appropriate_mediaformat) : context.getString(R.string.error_no_internet_connection);
                Log.e(logTag, "playableContentLoaded: " +  errorMessage);
                getView().showErrorMessage(hasInternet ? ErrorCodes.NOT_AVAILABLE_MEDIA_CONTENT : ErrorCodes.NO_INTERNET_CONNECTION, errorMessage);
            }
        }
    }

    /**
     * stop sets playState to NONE, which makes playOrPause take its fresh-load branch from
     * position 0.
     */
    public void replay() {
        stop();
        playOrPause();
    }

    public void seekBackward() {
        if(getPlayerInterActor() == null) {
            return;
        }

        long position = getPlayerInterActor().getCurrentPosition();
        // Clamps at the start. For example, at position 4 with seekTime 10 this seeks to 0.
        if (position - seekTime >= 0) {
            getPlayerInterActor().seekTo(position - seekTime);
        } else {
            getPlayerInterActor().seekTo(0);
        }
    }

    public void seekForward(){
        if(getPlayerInterActor() == null) {
            return;
        }

        long position = getPlayerInterActor().getCurrentPosition();
        // Clamps at the end. For example, at position 95 with seekTime 10 and duration 100 this
        // seeks to 100.
        if(position + seekTime <= getPlayerInterActor().getDuration()){
            getPlayerInterActor().seekTo(position + seekTime);
        } else {
            getPlayerInterActor().seekTo(getPlayerInterActor().getDuration());
        }
    }

    public void setCurrentIndex(int index) {
        // The callback fires only on an actual change, so setting the same index twice notifies
        // once.
        if(currentIndex != index) {
            currentIndex = index;
            onCurrentMediaIndexChanged(currentIndex);
        }
    }

    public void setPlayDebounceTime(long playDebounceTime) {
        this.playDebounceTime = playDebounceTime;
    }

    /**
     * Replaces the whole playlist with a single entry. Nothing is loaded until a play method runs.
     */
    public BasePlayerPresenter setPlayableMedia(IMediaReference mediaReference) {
        playlist = new ArrayList<>();
        playlist.add(mediaReference);
        setCurrentIndex(0);

        return this;
    }

    public void setPlayer(SimpleExoPlayer player) {
        if (getView() == null || getView().getPlayerFrameView() == null) {
            return;
        }

        getView().getPlayerFrameView().setPlayer(player);
    }

    public BasePlayerPresenter setPlaylist(List<IMediaReference> mediaReferences) {
        // Stores the caller's list object itself, so later changes the caller makes to that list
        // are seen by the presenter.
        playlist = mediaReferences;
        setCurrentIndex(0);

        return this;
    }

    public BasePlayerPresenter setPlaylist(List<IMediaReference> mediaReferences, int startingIndex) {
        playlist = mediaReferences;
        // The starting index is not range-checked here. getCurrentMediaReference clamps it to 0 if
        // it is out of range when loading.
        setCurrentIndex(startingIndex);

        return this;
    }

    public void setPreferredStreamQualityLevel(VideoStreamQuality streamQuality) {
        // Without an interactor the preference is not stored either.
        if(getPlayerInterActor() == null) {
            return;
        }

        preferredStreamQuality = streamQuality;
        getPlayerInterActor().selectVideoStreamQuality(preferredStreamQuality);

        if (getView() != null) {
            getView().onPreferredStreamQualitySelected(streamQuality);
        }
    }

    public void setSeekPositionTo(long position) {
        if (getPlayerInterActor() != null) {
            getPlayerInterActor().seekTo(position);
        }
    }

    public void setSeekTime(long seekTime) {
        this.seekTime = seekTime;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public void setVolumeToValue(final int value){
        if (getView() != null) {
            Context context = getView().getContext();
            if(context != null){
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                if (audioManager != null) {
                    // Sets the music stream volume directly with no flags, so no system volume UI
                    // is requested.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
                }
            }
        }
    }

    public void startUpdater() {
        // Restarting cancels the previous timer so at most one updater runs.
        if (updaterTimer != null) {
            stopUpdater();
        }

        updaterTimer = new Timer();
        updaterTask = new PositionUpdateTask();
        // Runs immediately, then every 1000 ms on the timer's own thread.
        updaterTimer.schedule(updaterTask, 0, 1000);
    }

    public void stop() {
        if (getView() != null) {
            getView().showPauseState();
        }

        // NONE makes the next playOrPause start a new load instead of resuming.
        playState = PlayerState.NONE;

        if (getPlayerInterActor() != null) {
            getPlayerInterActor().stop();
        }
    }

    public void stopUpdater () {
        if (updaterTimer != null) {
            updaterTimer.cancel();
            updaterTimer = null;
        }

        if (updaterTask != null) {
            updaterTask.cancel();
            updaterTask = null;
        }
    }

    protected void loadPlayableContentFromMediaReference(){
        // Clearing the format first keeps stale format data from being reported while loading.
        // Playback only starts later, when playableContentLoaded or onReadyToPlay calls play.
        currentMediaFormat = null;
        IMediaReference mediaReference = getCurrentMediaReference();

        if (getMediaInfoLoader() != null) {
            getMediaInfoLoader().loadPlayableContentFromMediaReference(mediaReference);
            Log.d(logTag, "Playable media: " + (mediaReference != null ? mediaReference.getMediaReferencePid() : null));
        }
    }


    private class DebounceLoadTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the debounce timer's thread, not the main thread.
            loadPlayableContentFromMediaReference();
        }
    }

    private class PositionUpdateTask extends TimerTask {
        @Override
        public void run() {
            // Position and duration are read on the timer thread, but the view is touched only
            // through a post to the main looper, and only while PLAYING.
            final long duration = getCurrentDuration();
            final long position = getCurrentPosition();
            final int progressPercentage = PlayerUtil.getProgressPercentageOfCurrentPosition(position, duration);

            if (playState == PlayerState.PLAYING) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().updateSeekPosition(progressPercentage, position);
                        }
                    }
                });
            }
        }
    }
}
