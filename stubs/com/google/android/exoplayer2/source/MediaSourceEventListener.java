// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.MediaSourceEventListener (r2.7 name of the adaptive sources'
// listener), reduced to the loads the stand-in sources report.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public interface MediaSourceEventListener {

    void onLoadCompleted(DataSpec dataSpec, long bytesLoaded);

    void onLoadError(DataSpec dataSpec, IOException error);
}
