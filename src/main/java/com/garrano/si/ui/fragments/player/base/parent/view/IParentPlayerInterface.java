/*
 * Contract for the parent player view: it takes player state and bitrate updates, shows or hides
 * its panels with or without animation, and handles the minimize and picture-in-picture buttons.
 */
package com.garrano.si.ui.fragments.player.base.parent.view;

import com.garrano.si.ui.fragments.player.IBaseMyTVPlayerView;
import com.teldalio.proplayer.models.PlayerState;
import com.teldalio.proplayer.models.VideoStreamQuality;

public interface IParentPlayerInterface extends IBaseMyTVPlayerView {

    void updatePlayerState(PlayerState playerState);
    void setPanelsVisibility(Visibility visibility, Animation animated);

    void onMinimizeButtonPressed();
    void onPipButtonPressed();

    void keepPanelsVisible();

    void showBitRatePanel();

    void updateBitrate(VideoStreamQuality quality);

    enum Visibility {
        VISIBLE,
        INVISIBLE
    }

    enum Animation{
        STOCK,
        ANIMATE
    }

}
