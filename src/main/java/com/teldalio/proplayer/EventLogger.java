/*
 * The player registers this class as a listener, and it writes load results and errors to the
 * Android log under one tag.
 */
package com.teldalio.proplayer;

import android.util.Log;

import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Logs the loads of the player's media sources.
 */
public class EventLogger implements DefaultDrmSessionManager.EventListener, MediaSourceEventListener,
        ExtractorMediaSource.EventListener {

    private static final String TAG = "EventLogger";

    @Override
    public void onLoadCompleted(DataSpec dataSpec, long bytesLoaded) {
        // The log line records the loaded URI and the total number of bytes read.
        Log.d(TAG, "loadCompleted [" + dataSpec.uri + ", " + bytesLoaded + " bytes]");
    }

    @Override
    public void onLoadError(DataSpec dataSpec, IOException error) {
        // Passing the exception makes the log include its stack trace.
        Log.e(TAG, "loadError [" + dataSpec.uri + "]", error);
    }

    /**
     * This callback carries no DataSpec, so only the error itself is logged.
     */
    @Override
    public void onLoadError(IOException error) {
        Log.e(TAG, "loadError", error);
    }
}
