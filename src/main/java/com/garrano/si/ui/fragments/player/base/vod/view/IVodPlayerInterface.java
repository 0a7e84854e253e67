/*
 * Extends the parent player view with VOD callbacks for previous, next, play/pause and seeking,
 * plus updateSurface, which the presenter calls after each successful switch.
 */
package com.garrano.si.ui.fragments.player.base.vod.view;

import com.garrano.si.ui.fragments.player.base.parent.view.IParentPlayerInterface;

/**
 * Interface for player view
 *
 */

public interface IVodPlayerInterface extends IParentPlayerInterface {
    void onPreviousPressed();
    void onNextPressed();

    void onPlayPausePressed();

    void onUserChangeSeekerPosition(int position);

    void onUserSeek(int position);

    void onUserStartSeek();

    void updateSurface(int currentPlayableIndex, String title);
}
