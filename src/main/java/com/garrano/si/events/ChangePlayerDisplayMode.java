/*
 * Holds two public display flags; the one-argument constructor sets only isFullscreen and leaves
 * inMiniScreen at its default of true.
 */
package com.garrano.si.events;

public class ChangePlayerDisplayMode {
    public boolean isFullscreen = false;
    public boolean inMiniScreen = true;

    public ChangePlayerDisplayMode(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
    }

    public ChangePlayerDisplayMode(boolean isFullscreen, boolean inMiniScreen) {
        this.isFullscreen = isFullscreen;
        this.inMiniScreen = inMiniScreen;
    }
}
