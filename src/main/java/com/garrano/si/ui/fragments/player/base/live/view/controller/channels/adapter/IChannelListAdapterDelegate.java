/*
 * Receives the adapter position of the channel row the user tapped.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.channels.adapter;

public interface IChannelListAdapterDelegate {
    void channelSelected(int position);
}
