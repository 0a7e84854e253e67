// Stand-in for ExoPlayer's com.google.android.exoplayer2.SimpleExoPlayer (r2.6 API shape). ExoPlayer is a renderer and is not
// rebuilt: this player decodes and draws nothing. prepare() reads the media through its source on a loading thread
// (BUFFERING), then publishes the timeline, manifest and track groups, lets the track selector pick the formats and goes
// READY; a read error is reported as a TYPE_SOURCE ExoPlaybackException and the player goes IDLE. The video renderer reports
// the selected video format, its size and, with a video output set, the first frame. While READY with playWhenReady the
// position advances with SystemClock; a finished (not live) media of known duration goes ENDED at its end. Listeners are
// told on the looper of the thread that made the player (the main looper without one).
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer, MappingTrackSelector.InvalidationListener {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private final MappingTrackSelector trackSelector;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private VideoListener videoListener;
    private VideoRendererEventListener videoDebugListener;
    private Object videoOutput;

    private MediaSource mediaSource;
    private Timeline timeline = Timeline.EMPTY;
    private final Timeline.Window window = new Timeline.Window();
    private Object manifest;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;
    private TrackSelectionArray trackSelections = new TrackSelectionArray();
    private Format renderedVideoFormat;
    private boolean firstFrameRendered;

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private long positionMs;
    private long positionClockMs;
    private boolean released;

    private final Runnable endOfMedia = new Runnable() {
        @Override
        public void run() {
            setPlaybackState(STATE_ENDED);
        }
    };

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        trackSelector.init(this);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    /**
     * The stand-in reads no subtitles, so the output gets no cues.
     */
    public void setTextOutput(TextRenderer.Output output) {
    }

    public void setVideoSurface(Surface surface) {
        setVideoOutput(surface);
    }

    public void setVideoSurfaceView(SurfaceView surfaceView) {
        setVideoOutput(surfaceView);
    }

    public void setVideoTextureView(TextureView textureView) {
        setVideoOutput(textureView);
    }

    private void setVideoOutput(Object output) {
        videoOutput = output;
        firstFrameRendered = false;
        render();
    }

    /**
     * Reads the media on a loading thread. resetPosition starts it at 0, else at the position
     * sought before; resetState drops the previous media's timeline, manifest and tracks.
     */
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            setPosition(0);
        }
        renderedVideoFormat = null;
        firstFrameRendered = false;
        if (resetState) {
            timeline = Timeline.EMPTY;
            manifest = null;
            trackGroups = TrackGroupArray.EMPTY;
            trackSelections = new TrackSelectionArray();
        }
        setPlaybackState(STATE_BUFFERING);
        Thread loader = new Thread("ExoPlayer stand-in loader") {
            @Override
            public void run() {
                try {
                    final Timeline loadedTimeline = mediaSource.load();
                    post(mediaSource, new Runnable() {
                        @Override
                        public void run() {
                            onLoaded(loadedTimeline);
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    final ExoPlaybackException error =
                            ExoPlaybackException.createForSource(e instanceof IOException ? (IOException) e : new IOException(e));
                    post(mediaSource, new Runnable() {
                        @Override
                        public void run() {
                            for (EventListener listener : listeners) {
                                listener.onPlayerError(error);
                            }
                            setPlaybackState(STATE_IDLE);
                        }
                    });
                }
            }
        };
        loader.setDaemon(true);
        loader.start();
    }

    /**
     * Runs the result of a load on the player's looper unless the player was released or
     * prepared with other media meanwhile.
     */
    private void post(final MediaSource source, final Runnable result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && source == mediaSource) {
                    result.run();
                }
            }
        });
    }

    private void onLoaded(Timeline loadedTimeline) {
        timeline = loadedTimeline;
        timeline.getWindow(0, window);
        manifest = mediaSource.getManifest();
        for (EventListener listener : listeners) {
            listener.onTimelineChanged(timeline, manifest, TIMELINE_CHANGE_REASON_PREPARED);
        }
        trackGroups = mediaSource.getTrackGroups();
        onTrackSelectionsInvalidated();
        setPlaybackState(STATE_READY);
    }

    /**
     * Selects the formats anew, e.g. after an override changed, and switches the renderers to
     * them.
     */
    @Override
    public void onTrackSelectionsInvalidated() {
        if (timeline == Timeline.EMPTY) {
            return;
        }
        trackSelections = trackSelector.selectTracks(trackGroups);
        for (EventListener listener : listeners) {
            listener.onTracksChanged(trackGroups, trackSelections);
        }
        render();
    }

    /**
     * The video renderer: once READY it takes the selected video format and, with an output,
     * shows its first frame.
     */
    private void render() {
        Format format = trackSelections.length > 0 ? trackSelections.get(0) : null;
        if (playbackState != STATE_READY || format == null) {
            return;
        }
        if (format != renderedVideoFormat) {
            renderedVideoFormat = format;
            if (videoDebugListener != null) {
                videoDebugListener.onVideoInputFormatChanged(format);
            }
            if (format.width != Format.NO_VALUE && format.height != Format.NO_VALUE) {
                if (videoListener != null) {
                    videoListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
                }
                if (videoDebugListener != null) {
                    videoDebugListener.onVideoSizeChanged(format.width, format.height, 0, 1f);
                }
            }
        }
        if (videoOutput != null && !firstFrameRendered) {
            firstFrameRendered = true;
            if (videoListener != null) {
                videoListener.onRenderedFirstFrame();
            }
            if (videoDebugListener != null) {
                videoDebugListener.onRenderedFirstFrame(videoOutput instanceof Surface ? (Surface) videoOutput : null);
            }
        }
    }

    private void setPlaybackState(int playbackState) {
        if (this.playbackState == playbackState) {
            return;
        }
        updatePosition(playbackState, playWhenReady);
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        render();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        updatePosition(playbackState, playWhenReady);
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * Fixes the position reached so far, takes the new state and plans the end of the media
     * when the position advances towards a known end.
     */
    private synchronized void updatePosition(int playbackState, boolean playWhenReady) {
        positionMs = getCurrentPosition();
        positionClockMs = SystemClock.elapsedRealtime();
        this.playbackState = playbackState;
        this.playWhenReady = playWhenReady;
        handler.removeCallbacks(endOfMedia);
        if (isAdvancing() && hasEnd()) {
            handler.postDelayed(endOfMedia, Math.max(0, window.durationMs - positionMs));
        }
    }

    private boolean isAdvancing() {
        return playbackState == STATE_READY && playWhenReady;
    }

    private boolean hasEnd() {
        return timeline != Timeline.EMPTY && !window.isDynamic && window.durationMs != C.TIME_UNSET;
    }

    public synchronized long getCurrentPosition() {
        long position = positionMs;
        if (isAdvancing()) {
            position += SystemClock.elapsedRealtime() - positionClockMs;
        }
        return hasEnd() ? Math.min(position, window.durationMs) : position;
    }

    public long getDuration() {
        return timeline == Timeline.EMPTY ? C.TIME_UNSET : window.durationMs;
    }

    public int getCurrentWindowIndex() {
        return 0;
    }

    public Timeline getCurrentTimeline() {
        return timeline;
    }

    public Object getCurrentManifest() {
        return manifest;
    }

    public void seekTo(long positionMs) {
        seekTo(getCurrentWindowIndex(), positionMs);
    }

    public void seekToDefaultPosition(int windowIndex) {
        seekTo(windowIndex, 0);
    }

    /**
     * A negative position (also C.TIME_UNSET) seeks to the start; an ended media plays again
     * from the new position.
     */
    public void seekTo(int windowIndex, long positionMs) {
        setPosition(Math.max(0, positionMs));
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity(DISCONTINUITY_REASON_SEEK);
        }
        if (playbackState == STATE_ENDED) {
            setPlaybackState(STATE_READY);
        } else {
            updatePosition(playbackState, playWhenReady);
        }
        for (EventListener listener : listeners) {
            listener.onSeekProcessed();
        }
    }

    private synchronized void setPosition(long positionMs) {
        this.positionMs = positionMs;
        positionClockMs = SystemClock.elapsedRealtime();
    }

    /**
     * Stops the player for good: no more loads, position changes or events.
     */
    public void release() {
        released = true;
        handler.removeCallbacks(endOfMedia);
        updatePosition(STATE_IDLE, playWhenReady);
        listeners.clear();
        videoListener = null;
        videoDebugListener = null;
    }
}
