// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.TrackSelection (r2.6 API shape): only its Factory type.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    interface Factory {
    }
}
