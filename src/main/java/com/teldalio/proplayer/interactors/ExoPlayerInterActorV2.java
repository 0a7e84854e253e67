/*
 * Wraps an ExoPlayer 2 SimpleExoPlayer behind IPlayerInterActor. play() releases any current
 * player, then builds a new one with optional DRM, a renderers factory, an adaptive track selector
 * and a quality helper. It then prepares a DASH, HLS, SmoothStreaming or plain extractor source,
 * chosen from the extension or the URL. ExoPlayer calls back into this object, which maps playback
 * states to PlayerState values and renderer errors to messages for the PlayerStateChangeListener,
 * and reports video format changes to the presenter. The window index, the position and whether
 * the last timeline was seekable are kept across a release, so the next player can resume where
 * the previous one stopped.
 */
package com.teldalio.proplayer.interactors;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.common.collect.Lists;
import com.teldalio.proplayer.EventLogger;
import com.teldalio.proplayer.ProPlayerConfig;
import com.teldalio.proplayer.R;
import com.teldalio.proplayer.logic.VideoStreamQualitySelectionHelper;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaInfo;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;
import com.teldalio.proplayer.presenter.BasePlayerPresenter;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class ExoPlayerInterActorV2 implements ExoPlayer.EventListener, VideoRendererEventListener, IPlayerInterActor {

    private static final String logTag = ExoPlayerInterActorV2.class.getName();
    /**
     * One bandwidth meter is shared by every instance. It feeds the adaptive track selection and
     * the data source factories built with useBandwidthMeter or setSuccessCheck set to true.
     */
    private static final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
    private static final CookieManager cookieManager;
    /**
     * Last state worked out in onPlayerStateChanged. releasePlayer reads it to choose between
     * reporting END_OF_MEDIA and NONE.
     */
    private PlayerState playerState;
    private PlayerStateChangeListener stateListener;

    static {
        cookieManager = new CookieManager();
        // Cookies are accepted only from the server that set them. The constructor installs this
        // manager as the process-wide default handler.
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * onHidden sets this when no player exists. The next preparePlayer call then clears it and
     * returns without building or preparing anything, so exactly one play is skipped.
     */
    private boolean suppressNextPlay = false;

    public static class SupportedMediaFormats {
        public static final List<String> mediaFormats = Lists.newArrayList("DashWidevine", "HLS", "SS");

        /**
         * This is an exact, case-sensitive match of the streaming type against the list above, so
         * "HLS" passes and "hls" does not.
         */
        public static boolean isSupported(IMediaFormat mediaFormat) {
            final String actualMediaFormatName = mediaFormat.getStreamingType();

            for (String aSupportedMediaFormat : mediaFormats) {
                if (aSupportedMediaFormat.equals(actualMediaFormatName)) {
                    return true;
                }
            }
            return false;
        }
    }

    private EventLogger eventLogger;
    private SimpleExoPlayer player;
    private Handler eventHandler;
    /**
     * Scratch object reused by the getWindow calls in onTimelineChanged and releasePlayer.
     */
    private Timeline.Window window;
    private DataSource.Factory dataSourceFactory;
    private DefaultTrackSelector trackSelector;
    private VideoStreamQualitySelectionHelper qualitySelectionHelper;

    /**
     * preparePlayer sets this when it builds a new player and clears it once a media source has
     * been prepared.
     */
    private boolean needsPrepare;
    private boolean playWhenReady;
    /**
     * onTimelineChanged writes this. preparePlayer reads the value left by the previous player to
     * decide whether to restore the saved window and position.
     */
    private boolean seekableWindow;
    private int currentWindowIndex;
    /**
     * releasePlayer sets this to TIME_UNSET unless the current window was seekable, in which case
     * it holds the position at release.
     */
    private long seekPosition;
    private BasePlayerPresenter presenter;

    public ExoPlayerInterActorV2(BasePlayerPresenter presenter, PlayerStateChangeListener stateListener) {
        this.presenter = presenter;
        this.stateListener = stateListener;
        playWhenReady = true;
        dataSourceFactory = createDataSourceFactory(true);
        // This Handler is bound to the looper of the constructing thread. Media sources and the
        // DRM manager post their event callbacks through it.
        eventHandler = new Handler();
        window = new Timeline.Window();

        // The manager is installed only when a different default is in place, so building more
        // instances keeps the one shared manager.
        if (CookieHandler.getDefault() != cookieManager) {
            CookieHandler.setDefault(cookieManager);
        }
    }

    public SimpleExoPlayer getPlayer() {
        return player;
    }

    @Override
    public void setupWithSurfaceAndContext(Surface surface, Context context) {

    }

    @Override
    public boolean playerIsExists() {
        return player != null;
    }

    @Override
    public void play(IMediaInfo mediaInfo) {
        // Every play starts from a fresh player. releasePlayer first saves the old window and
        // position and reports END_OF_MEDIA or NONE.
        releasePlayer();
        preparePlayer(true, mediaInfo);
    }

    @Override
    public void stop() {
        releasePlayer();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        // The state is reported even when no player exists; resume does the same.
        notifyPlayerState(PlayerState.PAUSE);
    }

    @Override
    public void onHidden() {
        // With no player, the next play is suppressed once. With a player, the player is simply
        // released.
        if (player == null) {
            suppressNextPlay = true;
        }
        stop();
    }

    @Override
    public void dispose() {
        stop();
    }

    @Override
    public boolean canPlayActualFormat(IMediaFormat mediaFormat) {
        // Widevine DASH needs API 18. Below that level, createDrmSessionManager returns no session
        // manager.
        if (mediaFormat.getStreamingType().equals("DashWidevine") && Util.SDK_INT < 18) {
            return false;
        }
        return SupportedMediaFormats.isSupported(mediaFormat);
    }

    @Override
    public void resume() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        notifyPlayerState(PlayerState.PLAYING);
    }

    @Override
    public void seekTo(long positionMs) {
        if (player == null) {
            return;
        }
        player.seekTo(positionMs);
        seekPosition = positionMs;
    }

    @Override
    public boolean isLive() {
        if (player == null) {
            return false;
        }
        // An HLS playlist without an end tag is live. Any other source counts as live when the
        // shortened duration from getDuration is not TIME_UNSET and is at most zero; for example,
        // a raw duration of 1000 ms gives 0 and counts as live.
        if(player.getCurrentManifest() instanceof HlsMediaPlaylist) {
            return !((HlsMediaPlaylist)player.getCurrentManifest()).hasEndTag;
        }
        return getDuration() != C.TIME_UNSET && getDuration() <= 0;
    }

    @Override
    public void selectVideoStreamQuality(VideoStreamQuality videoStreamQuality) {
        // The helper exists only between building a player and releasePlayer, so requests made
        // without a player are ignored.
        if(qualitySelectionHelper != null) {
            qualitySelectionHelper.selectVideoStreamQuality(videoStreamQuality);
        }
    }

    @Override
    public List<VideoStreamQuality> getSupportedVideoStreamQualities() {
        if(qualitySelectionHelper != null) {
            return qualitySelectionHelper.getVideoStreamQualities();
        }
        return new ArrayList<>();
    }

    @Override
    public long getCurrentPosition() {
        if (player == null) {
            // TIME_UNSET tells the caller there is no player.
            return C.TIME_UNSET;
        }
        return player.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (player == null) {
            return C.TIME_UNSET;
        }

        // One second is taken off the reported duration, so 60000 ms becomes 59000 ms.
        return player.getDuration() - 1000;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // The timeline is seekable only when its last window is not dynamic. When it is false, the
        // next preparePlayer resets position and state instead of restoring them.
        seekableWindow = timeline != null && timeline.getWindowCount() > 0 &&
                !timeline.getWindow(timeline.getWindowCount() - 1, window).isDynamic;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onSeekProcessed() {

    }

    @SuppressWarnings("ReferenceEquality")
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        String errorString = null;
        // Only renderer errors caused by a decoder initialization failure get a localized message.
        // Every other error reaches the listener with an empty string.
        if (e.type == ExoPlaybackException.TYPE_RENDERER) {
            Exception cause = e.getRendererException();
            if (cause instanceof MediaCodecRenderer.DecoderInitializationException) {
                // Special case for decoder initialization failures.
                MediaCodecRenderer.DecoderInitializationException decoderInitializationException =
                        (MediaCodecRenderer.DecoderInitializationException) cause;
                // A missing decoder name means no decoder was chosen. The message then tells apart
                // a failed codec query, a missing secure decoder and no decoder at all for the
                // MIME type.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = ProPlayerConfig.getInstance().getContext().getString(R.string.error_querying_decoders);
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        errorString = ProPlayerConfig.getInstance().getContext().getString(R.string.error_no_secure_decoder,
                                decoderInitializationException.mimeType);
                    } else {
                        errorString = ProPlayerConfig.getInstance().getContext().getString(R.string.error_no_decoder,
                                decoderInitializationException.mimeType);
                    }
                } else {
                    errorString = ProPlayerConfig.getInstance().getContext().getString(R.string.error_instantiating_decoder,
                            decoderInitializationException.decoderName);
                }
            }
        }
        if (errorString != null) {
            logInfo(errorString);
        } else {
            errorString = "";
        }

        e.printStackTrace();
        // The listener is called for every error, after the stack trace has been printed.
        stateListener.onErrorOccured(e, errorString);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // IDLE and any unknown state both map to NONE, and ENDED maps to END_OF_MEDIA.
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                playerState = PlayerState.NONE;
                break;
            case ExoPlayer.STATE_BUFFERING:
                playerState = PlayerState.BUFFERING;
                break;
            case ExoPlayer.STATE_READY:
                if (playWhenReady) {
                    playerState = PlayerState.PLAYING;
                    // Each time playback becomes ready while playing, the selector's current
                    // parameters are written back unchanged. The helper then receives the current
                    // mapped track info.
                    DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
                    trackSelector.setParameters(parameters);
                    if (qualitySelectionHelper != null) {
                        qualitySelectionHelper.updateStreamQualityies(trackSelector.getCurrentMappedTrackInfo());
                    }

                } else {
                    playerState = PlayerState.PAUSE;
                }
                break;
            case ExoPlayer.STATE_ENDED:
                playerState = PlayerState.END_OF_MEDIA;
                break;
            default:
                playerState = PlayerState.NONE;
                break;
        }
        // Every callback is forwarded, even when the state has not changed.
        notifyPlayerState(playerState);
    }

    /**
     * Returns null below API 18, and the player is then built without DRM.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession) throws UnsupportedDrmException {

        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        if (Util.SDK_INT >= 18) {
            HttpMediaDrmCallback drmCallback =
                    new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory(false));
            if (keyRequestPropertiesArray != null) {
                // Properties arrive as flat key/value pairs, and a trailing unpaired element is
                // ignored. For example, a length of 5 sets the pairs 0-1 and 2-3 only.
                for (int i = 0; i < keyRequestPropertiesArray.length - 1;
                     i += 2) {
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                            keyRequestPropertiesArray[i + 1]);
                }
            }

            drmSessionManager = new DefaultDrmSessionManager<>(uuid,
                    FrameworkMediaDrm.newInstance(uuid), drmCallback, null, eventHandler, eventLogger, multiSession);
        }
        return drmSessionManager;
    }

    private MediaSource createMediaSource(IMediaInfo mediaInfo, String extension) {
        Uri uri = Uri.parse(mediaInfo.getMediaUrl());

        int type;
        // An explicit extension wins over the URL: "mpd" becomes ".mpd" and is inferred as DASH.
        // Without one, the last path segment of the URL decides the type.
        if (!TextUtils.isEmpty(extension)) {
            type = Util.inferContentType("." + extension);
        } else {
            type = Util.inferContentType(uri.getLastPathSegment());
        }

        switch (type) {
            case C.TYPE_DASH:
                DefaultDashChunkSource.Factory dashFactory = new DefaultDashChunkSource.Factory(dataSourceFactory);
                // The manifest is loaded through a factory without the bandwidth meter, while
                // chunks go through the meter-backed dataSourceFactory. The SmoothStreaming case
                // below does the same.
                return new DashMediaSource(uri, createDataSourceFactory(false),
                        dashFactory, eventHandler, eventLogger);
            case C.TYPE_OTHER:
                return new ExtractorMediaSource(uri, dataSourceFactory,
                        new DefaultExtractorsFactory(), eventHandler, eventLogger);
            case C.TYPE_HLS:
                return new HlsMediaSource(uri, dataSourceFactory, eventHandler, eventLogger);
            case C.TYPE_SS:
                DefaultSsChunkSource.Factory ssMediaFactory = new DefaultSsChunkSource.Factory(dataSourceFactory);
                return new SsMediaSource(uri, createDataSourceFactory(false),
                        ssMediaFactory, eventHandler, eventLogger);
            default:
                // Reached only for content types other than DASH, HLS, SS and OTHER.
                throw new IllegalStateException("Unsupported type: " + type);
        }
    }

    private DataSource.Factory createDataSourceFactory(boolean useBandwidthMeter) {
        return ProPlayerConfig.getInstance().buildDataSourceFactory(useBandwidthMeter ? bandwidthMeter : null);
    }

    private UUID parseDrmUuid(String drmScheme) {
        UUID drmUuid = null;
        // The names "widevine" and "playready" match in any letter case. Any other value must be a
        // UUID string.
        switch (drmScheme.toLowerCase()) {
            case "widevine":
                drmUuid = C.WIDEVINE_UUID;
                break;
            case "playready":
                return C.PLAYREADY_UUID;
            default:
                try {
                    drmUuid = UUID.fromString(drmScheme);
                } catch (RuntimeException e) {
                    stateListener.onErrorOccured(e, "Unsupported drm type: " + drmScheme);
                    logInfo("Unsupported drm type: " + drmScheme);
                    return null;
                }
                break;
        }
        return drmUuid;
    }

    private void releasePlayer() {
        if (player != null) {
            // These values are saved so a later preparePlayer can put the same window and position
            // back.
            playWhenReady = player.getPlayWhenReady();
            currentWindowIndex = player.getCurrentWindowIndex();
            seekPosition = C.TIME_UNSET;

            final Timeline timeline = player.getCurrentTimeline();
            if (timeline != null && timeline.getWindowCount() > 0 && timeline.getWindow(currentWindowIndex, window).isSeekable) {
                seekPosition = player.getCurrentPosition();
            }

            // A player that was playing or paused is reported as ended, and any other state as
            // NONE, before the player is released.
            notifyPlayerState((playerState) == PlayerState.PLAYING || playerState == PlayerState.PAUSE ? PlayerState.END_OF_MEDIA : PlayerState.NONE);
            player.release();
            player = null;
            // Clearing these turns quality selection into a no-op and makes the quality list empty
            // until the next player is built.
            trackSelector = null;
            qualitySelectionHelper = null;
        }
        else {
            // NONE is still reported when there is no player, so play() always emits a state
            // before preparing.
            notifyPlayerState(PlayerState.NONE);
        }
    }

    private void notifyPlayerState(PlayerState playerState) {
        if(stateListener != null) {
            stateListener.onPlayerStateChanged(playerState);
        }
        else {
            Log.e(logTag, "sendPlayerStateReportToListener player state listener is null!");
        }
    }

    private void preparePlayer(boolean autoplay, IMediaInfo mediaInfo) {
        // This consumes the flag set by onHidden, so this call prepares nothing.
        if (this.suppressNextPlay) {
            this.suppressNextPlay = false;
            return;
        }

        // play() always releases first, so this branch runs on every play that is not suppressed.
        if (player == null) {
            UUID drmSchemeUuid = null;

            if (mediaInfo != null && mediaInfo.getDrmInfo() != null) {
                drmSchemeUuid = parseDrmUuid(mediaInfo.getDrmInfo().drmScheme);
            }

            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            if (drmSchemeUuid != null) {
                String drm_license_url = mediaInfo.getDrmInfo().drmLicenceServerKey;
                String[] keyRequestPropertiesArray = mediaInfo.getDrmInfo().drmRequestProperties;

                if (keyRequestPropertiesArray != null && keyRequestPropertiesArray.length >= 2) {

                    HashMap<String, String> keyRequestProperties = new HashMap<>();
                    for (int i = 0; i < keyRequestPropertiesArray.length - 1;
                         i += 2) {
                        keyRequestProperties.put(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
                    }

                }

                try {
                    drmSessionManager = createDrmSessionManager(drmSchemeUuid, drm_license_url, keyRequestPropertiesArray, false);
                } catch (UnsupportedDrmException e) {
                    // Below API 18 the message says DRM is not supported at all. Otherwise an
                    // unsupported scheme gets its own message and any other reason gets a generic
                    // one. No player is created in any of these cases.
                    int errorStringId = Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                            : (e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ? R.string.error_drm_unsupported_scheme
                            : R.string.error_drm_unknown);
                    logInfo(ProPlayerConfig.getInstance().getContext().getString(errorStringId));
                    stateListener.onErrorOccured(new Exception(), ProPlayerConfig.getInstance().getContext().getString(errorStringId));
                    return;
                }
            }

            boolean preferExtensionDecoders = false;
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            // Extension renderers stay off unless the configuration enables them. When enabled,
            // they are preferred if the media carries extension info and only allowed otherwise.
            if (ProPlayerConfig.getInstance().useExtensionRenderers()) {
                preferExtensionDecoders = mediaInfo.getExtensionInfo() != null;
                extensionRendererMode = preferExtensionDecoders ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
            }
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(ProPlayerConfig.getInstance().getContext(), drmSessionManager, extensionRendererMode);

            // A new logger is made for each player. The media sources created below receive this
            // one.
            eventLogger = new EventLogger();

            AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                    new AdaptiveTrackSelection.Factory(bandwidthMeter);
            trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            // The helper is built over the same selector and adaptive factory as the player, and
            // it lives until releasePlayer clears it.
            qualitySelectionHelper = new VideoStreamQualitySelectionHelper(trackSelector, videoTrackSelectionFactory);

            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector);
            // Registering this object routes player and video events to onPlayerStateChanged,
            // onPlayerError, onTimelineChanged and onVideoInputFormatChanged.
            player.addListener(this);
            player.setVideoDebugListener(this);

            presenter.setPlayer(player);
            // seekableWindow still reflects the previous player's last timeline. When it is true,
            // the saved window is restored at the saved position, or at its default position if no
            // position was saved.
            if (seekableWindow) {
                if (seekPosition == C.TIME_UNSET) {
                    player.seekToDefaultPosition(currentWindowIndex);
                } else {
                    player.seekTo(currentWindowIndex, seekPosition);
                }
            }
            // The playWhenReady value saved by releasePlayer is replaced here by autoplay.
            playWhenReady = autoplay;
            player.setPlayWhenReady(playWhenReady);
            needsPrepare = true;

        }

        // This is true only right after a new player has been built in the branch above.
        if (needsPrepare) {
            String extension = null;
            if (mediaInfo.getExtensionInfo() != null) {
                extension = mediaInfo.getExtensionInfo().extension;
            }
            MediaSource mediaSource = createMediaSource(mediaInfo, extension);

            // Position and state are reset unless the earlier timeline was seekable, so a restored
            // seek survives the prepare.
            player.prepare(mediaSource, !seekableWindow, !seekableWindow);

            needsPrepare = false;

        }
    }

    private HttpDataSource.Factory createHttpDataSourceFactory(boolean setSuccessCheck) {
        return ProPlayerConfig.getInstance().buildHttpDataSourceFactory(setSuccessCheck ? bandwidthMeter : null);
    }


    private void logInfo(String s) {
        Log.i(logTag, "I: " + s);
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {

    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {

    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        // The bitrate is reported when it is known, otherwise the height. A format with neither
        // value produces no report.
        if(format.bitrate != Format.NO_VALUE) {
            presenter.onVideoStreamQualityChanged(new VideoStreamQuality(format.bitrate));
        }
        else if(format.height != Format.NO_VALUE) {
            presenter.onVideoStreamQualityChanged(new VideoStreamQuality(format.height));
        }
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

    }
}
