// Stand-in for ExoPlayer's com.google.android.exoplayer2.Timeline (r2.6 API shape): the windows of the prepared media.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            throw new IndexOutOfBoundsException();
        }
    };

    public static final class Window {

        public boolean isSeekable;
        /**
         * True while the window can still change, as a live stream does.
         */
        public boolean isDynamic;
        /**
         * C.TIME_UNSET when unknown.
         */
        public long durationMs;

        public Window set(boolean isSeekable, boolean isDynamic, long durationMs) {
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.durationMs = durationMs;
            return this;
        }
    }

    public abstract int getWindowCount();

    /**
     * Fills the given window with the data of the window at the index and returns it.
     */
    public abstract Window getWindow(int windowIndex, Window window);
}
