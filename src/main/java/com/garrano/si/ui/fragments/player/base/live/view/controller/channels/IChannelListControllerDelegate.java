/*
 * Callback that receives the index of a channel picked from the list.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.channels;

public interface IChannelListControllerDelegate {
    void channelSelected(int pIndex);
}
