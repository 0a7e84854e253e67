// Stand-in for ExoPlayer's com.google.android.exoplayer2.drm.FrameworkMediaCrypto (r2.6 API shape): a type argument only.
package com.google.android.exoplayer2.drm;

public final class FrameworkMediaCrypto {

    private FrameworkMediaCrypto() {
    }
}
