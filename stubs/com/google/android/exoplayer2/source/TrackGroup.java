// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.TrackGroup (r2.6 API shape): tracks of the same content, e.g. the
// variants of an HLS stream.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Format;

public final class TrackGroup {

    public final int length;
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
