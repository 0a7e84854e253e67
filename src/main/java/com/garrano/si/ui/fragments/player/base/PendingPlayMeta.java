/*
 * Records a playback request that could not run yet: where it came from and, for a playlist pick,
 * the index, or -1 when there is none.
 */
package com.garrano.si.ui.fragments.player.base;

public class PendingPlayMeta {
    public static final int UNKNOWN = -1;
    public PlaySource source;
    public int playPosition = UNKNOWN;

    public PendingPlayMeta(PlaySource source) {
        this(source, UNKNOWN);
    }

    public PendingPlayMeta(PlaySource source, int playPosition) {
        this.source = source;
        this.playPosition = playPosition;
    }
}
