// Stand-in for ExoPlayer's com.google.android.exoplayer2.Format (r2.6 API shape): what the stand-in knows of a track.
package com.google.android.exoplayer2;

/**
 * Unlike ExoPlayer's Format, only these six fields exist: there is no language, frame rate,
 * channel count or sample rate.
 */
public final class Format {

    public static final int NO_VALUE = -1;

    public final String id;
    public final String containerMimeType;
    public final String sampleMimeType;
    public final int bitrate;
    public final int width;
    public final int height;

    public Format(String id, String containerMimeType, String sampleMimeType, int bitrate, int width, int height) {
        this.id = id;
        this.containerMimeType = containerMimeType;
        this.sampleMimeType = sampleMimeType;
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return "Format(" + id + ", " + containerMimeType + ", " + sampleMimeType + ", " + bitrate + ", [" + width + ", " + height + "])";
    }
}
