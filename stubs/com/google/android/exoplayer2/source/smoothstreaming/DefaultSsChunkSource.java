// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource (r2.6 API shape): only its Factory, a
// type the project hands to SsMediaSource; the stand-in loads no chunks.
package com.google.android.exoplayer2.source.smoothstreaming;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultSsChunkSource {

    private DefaultSsChunkSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
