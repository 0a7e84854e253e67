// Stand-in for ExoPlayer's com.google.android.exoplayer2.mediacodec.MediaCodecUtil (r2.6 API shape): only the exception of a failed
// decoder query, a type the project tests for.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    public static class DecoderQueryException extends Exception {
    }
}
