package com.garrano.epgmodul.epg;

import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Channels and their events stored by position. Channel position i pairs with the i-th event list,
 * and positions follow the insertion order of the LinkedHashMap passed in. Position lookups expect
 * 0 <= position < getChannelCount().
 */
public interface EPGData {
    /**
     * Add EPG data.
     * @param epgApiData              New data item to add.
     */
    void addEPGData(LinkedHashMap<IEPGChannel, List<IEPGEvent>> epgApiData);

    /**
     * @param channelPosition           The position of the channel.
     * @return                          The channel at the given position.
     */
    public IEPGChannel getChannel(final int channelPosition);

    /**
     * @param channelPosition           The position of the channel.
     * @return                          List with events for the given channel position.
     */
    public List<IEPGEvent> getEvents(final int channelPosition);

    /**
     * @param channelPosition           The position of the channel.
     * @param eventPosition             The position of the event.
     * @return                          The event at the given positions.
     */
    public IEPGEvent getEvent(final int channelPosition, final int eventPosition);


    /**
     * @return                          The total channel count.
     */
    public int getChannelCount();

    /**
     * @return                          <code>True</code> if some data exists, <code>false</code> otherwise.
     */
    public boolean hasData();
}
