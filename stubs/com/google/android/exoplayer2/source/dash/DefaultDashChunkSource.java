// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.dash.DefaultDashChunkSource (r2.6 API shape): only its Factory, a
// type the project hands to DashMediaSource; the stand-in loads no chunks.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {

    private DefaultDashChunkSource() {
    }

    public static final class Factory {

        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
