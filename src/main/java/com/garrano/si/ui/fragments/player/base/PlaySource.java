/*
 * Names the navigation path that started a playback, which PendingPlayMeta keeps while the server
 * is unavailable.
 */
package com.garrano.si.ui.fragments.player.base;

public enum PlaySource {
    PLAY_NEXT, PLAY_PREVIOUS, PLAY_LIST, CHROME_CAST
}
