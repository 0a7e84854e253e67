/*
 * Adds to the base player view the close action and the two popups shown when a server check
 * fails.
 */
package com.garrano.si.ui.fragments.player;

import com.garrano.si.ui.fragments.player.base.PendingPlayMeta;
import com.teldalio.proplayer.view.IPlayerView;

public interface IBaseMyTVPlayerView extends IPlayerView {

    void onClose();

    void showServerNotAvailablePopup(PendingPlayMeta pendingPlayMeta);

    void showInternetConnectionNotAvailable();
}
