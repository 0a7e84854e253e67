/*
 * Contract the presenter layer uses to drive a player: starting media from an IMediaInfo, pausing,
 * resuming, seeking, stopping and disposing, checking whether a format can be played, reading
 * position, duration and liveness, and listing or choosing video stream qualities.
 */
package com.teldalio.proplayer.interactors;

import android.content.Context;
import android.view.Surface;

import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaInfo;
import com.teldalio.proplayer.models.VideoStreamQuality;

import java.util.List;

public interface IPlayerInterActor {
    void setupWithSurfaceAndContext(Surface surface, Context context);
    boolean playerIsExists();
    void play(IMediaInfo mediaInfo);
    void stop();
    void pause();
    void onHidden();
    void dispose();
    boolean canPlayActualFormat(IMediaFormat mediaFormat);
    void resume();
    void seekTo(long positionMs);
    boolean isLive();
    void selectVideoStreamQuality(VideoStreamQuality videoStreamQuality);
    long getCurrentPosition();
    long getDuration();
    List<VideoStreamQuality> getSupportedVideoStreamQualities();
}
