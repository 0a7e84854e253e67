// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSpec (r2.6 API shape): the whole resource at a URI.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

public final class DataSpec {

    public final Uri uri;
    public final long position;
    public final long length;

    public DataSpec(Uri uri) {
        this.uri = uri;
        this.position = 0;
        this.length = C.LENGTH_UNSET;
    }
}
