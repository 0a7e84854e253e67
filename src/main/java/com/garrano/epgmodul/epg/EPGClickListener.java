/*
 * Callbacks from the guide to its host: a channel or an event chosen by position, a new date given
 * as a long, and taps on the date selector and the reset button.
 */
package com.garrano.epgmodul.epg;

import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;

public interface EPGClickListener {
    void onChannelClicked(final int channelPosition, final IEPGChannel channel);

    void onEventClicked(final int channelPosition, final int eventPosition, IEPGEvent event);

    public void onDateChanged(long mTime);

    void onDateSelectorClicked();

    void onResetButtonClicked();
}
