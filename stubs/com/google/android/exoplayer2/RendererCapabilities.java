// Stand-in for ExoPlayer's com.google.android.exoplayer2.RendererCapabilities (r2.6 API shape): the format support values.
package com.google.android.exoplayer2;

public interface RendererCapabilities {

    int FORMAT_HANDLED = 4;
    int FORMAT_UNSUPPORTED_TYPE = 1;
}
