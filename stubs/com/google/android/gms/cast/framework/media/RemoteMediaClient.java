// Stand-in for com.google.android.gms.cast.framework.media.RemoteMediaClient (Google Cast
// framework). The receiver is a device, so nothing is played: the client keeps the loaded media,
// the player state and the stream position, which advances with the clock
// (SystemClock.elapsedRealtime) while playing. The device does not read the stream, so the stream
// duration is unknown (0). Every change is told to the registered callbacks, on the calling
// thread.
package com.google.android.gms.cast.framework.media;

import android.os.SystemClock;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {

    public static final String NAMESPACE = "urn:x-cast:com.google.cast.media";

    private final List<Callback> callbacks = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private long position;
    private long positionTime;

    public String getNamespace() {
        return NAMESPACE;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getPlayerState() {
        return playerState;
    }

    public void load(MediaInfo mediaInfo, boolean autoplay, long playPosition) {
        this.mediaInfo = mediaInfo;
        setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, playPosition);
    }

    public void play() {
        if (mediaInfo != null) {
            setState(MediaStatus.PLAYER_STATE_PLAYING, getApproximateStreamPosition());
        }
    }

    public void pause() {
        if (mediaInfo != null) {
            setState(MediaStatus.PLAYER_STATE_PAUSED, getApproximateStreamPosition());
        }
    }

    public void stop() {
        setState(MediaStatus.PLAYER_STATE_IDLE, 0);
    }

    public void seek(long position) {
        if (mediaInfo != null) {
            setState(playerState, Math.max(0, position));
        }
    }

    public long getApproximateStreamPosition() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            return position + SystemClock.elapsedRealtime() - positionTime;
        }
        return position;
    }

    public long getStreamDuration() {
        return 0;
    }

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    private void setState(int state, long newPosition) {
        playerState = state;
        position = newPosition;
        positionTime = SystemClock.elapsedRealtime();
        for (Callback callback : new ArrayList<>(callbacks)) {
            callback.onStatusUpdated();
        }
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }
    }
}
