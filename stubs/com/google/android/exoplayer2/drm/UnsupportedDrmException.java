// Stand-in for ExoPlayer's com.google.android.exoplayer2.drm.UnsupportedDrmException (r2.6 API shape).
package com.google.android.exoplayer2.drm;

public final class UnsupportedDrmException extends Exception {

    /**
     * ExoPlayer also defines REASON_INSTANTIATION_ERROR, which this stub lacks.
     */
    public static final int REASON_UNSUPPORTED_SCHEME = 1;

    public final int reason;

    public UnsupportedDrmException(int reason) {
        this.reason = reason;
    }
}
