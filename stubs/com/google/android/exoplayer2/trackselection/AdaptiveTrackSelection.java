// Stand-in for ExoPlayer's com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection (r2.6 API shape): only its Factory.
// The stand-in adapts to no bandwidth: of several tracks it plays the first (MappingTrackSelector).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
