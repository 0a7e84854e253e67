// Stand-in for ExoPlayer's com.google.android.exoplayer2.ExoPlayerFactory (r2.6 API shape).
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory, MappingTrackSelector trackSelector) {
        // The renderers factory is ignored, while ExoPlayer builds its renderers from it.
        return new SimpleExoPlayer(trackSelector);
    }
}
