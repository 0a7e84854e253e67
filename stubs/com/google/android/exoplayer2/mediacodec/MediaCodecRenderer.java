// Stand-in for ExoPlayer's com.google.android.exoplayer2.mediacodec.MediaCodecRenderer (r2.6 API shape): only the exception of a
// decoder that fails to start, which the project inspects. The stand-in renders without decoders, so none is thrown.
package com.google.android.exoplayer2.mediacodec;

public abstract class MediaCodecRenderer {

    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String mimeType, boolean secureDecoderRequired, String decoderName, Throwable cause) {
            super(cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
}
