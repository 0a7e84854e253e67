/*
 * Callbacks a player uses to report state changes, errors with a message, and suspension at a
 * position.
 */
package com.teldalio.proplayer.interactors;

import com.teldalio.proplayer.models.PlayerState;

public interface PlayerStateChangeListener {
    void onPlayerStateChanged(PlayerState playerState);
    void onErrorOccured(Exception e, String errorStringMessage);
    void onPlayingSuspended(long positionMs);
}
