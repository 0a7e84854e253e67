// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist (r2.6 API shape): an HLS media
// playlist as the stand-in HlsMediaSource reads it, with the member the project reads.
package com.google.android.exoplayer2.source.hls.playlist;

public final class HlsMediaPlaylist {

    /**
     * True when the playlist ends with #EXT-X-ENDLIST, so it no longer grows.
     */
    public final boolean hasEndTag;

    public HlsMediaPlaylist(boolean hasEndTag) {
        this.hasEndTag = hasEndTag;
    }
}
