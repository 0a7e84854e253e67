// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.SinglePeriodTimeline (r2.6 API shape): a timeline of one window.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.Timeline;

public final class SinglePeriodTimeline extends Timeline {

    private final long durationMs;
    private final boolean isSeekable;
    private final boolean isDynamic;

    /**
     * Takes the duration in milliseconds, whereas ExoPlayer's constructor takes it in
     * microseconds.
     */
    public SinglePeriodTimeline(long durationMs, boolean isSeekable, boolean isDynamic) {
        this.durationMs = durationMs;
        this.isSeekable = isSeekable;
        this.isDynamic = isDynamic;
    }

    @Override
    public int getWindowCount() {
        return 1;
    }

    @Override
    public Window getWindow(int windowIndex, Window window) {
        if (windowIndex != 0) {
            throw new IndexOutOfBoundsException();
        }
        return window.set(isSeekable, isDynamic, durationMs);
    }
}
