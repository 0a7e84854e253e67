// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.FixedTrackSelection (r2.6 API shape): only its Factory.
package com.google.android.exoplayer2.trackselection;

public final class FixedTrackSelection {

    private FixedTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
    }
}
