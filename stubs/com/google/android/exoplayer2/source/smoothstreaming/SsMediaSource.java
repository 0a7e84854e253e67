// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource (r2.6 API shape). It reads the
// SmoothStreaming manifest but parses none of it: no tracks, unknown duration. (The project plays SmoothStreaming only with
// PlayReady, which the stand-in's FrameworkMediaDrm does not support, so no such media reaches a player.)
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class SsMediaSource extends MediaSource {

    private final Uri uri;

    public SsMediaSource(Uri manifestUri, DataSource.Factory manifestDataSourceFactory,
            DefaultSsChunkSource.Factory chunkSourceFactory, Handler eventHandler, MediaSourceEventListener eventListener) {
        super(manifestDataSourceFactory, eventHandler, eventListener);
        this.uri = manifestUri;
    }

    @Override
    public Timeline load() throws IOException {
        manifest = new String(read(uri), "UTF-8");
        return new SinglePeriodTimeline(C.TIME_UNSET, false, false);
    }
}
