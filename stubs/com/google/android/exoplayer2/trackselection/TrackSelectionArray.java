// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.TrackSelectionArray (r2.6 API shape): the formats the
// stand-in player's renderers play, one per renderer (null where a renderer plays nothing).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

public final class TrackSelectionArray {

    public final int length;
    private final Format[] formats;

    public TrackSelectionArray(Format... formats) {
        this.formats = formats;
        this.length = formats.length;
    }

    public Format get(int index) {
        return formats[index];
    }
}
