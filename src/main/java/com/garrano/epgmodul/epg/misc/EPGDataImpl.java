/*
 * Holds guide data as two lists kept in step by index, with channel n in one list and its event
 * list in the other. Both are filled from a LinkedHashMap, whose keys and values iterate in the
 * same insertion order, so the pairing stays aligned.
 */
package com.garrano.epgmodul.epg.misc;

import com.google.common.collect.Lists;
import com.garrano.epgmodul.epg.EPGData;
import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;

import java.util.LinkedHashMap;
import java.util.List;

public class EPGDataImpl implements EPGData {
    private List<IEPGChannel> channels = Lists.newArrayList();
    private List<List<IEPGEvent>> events = Lists.newArrayList();

    public EPGDataImpl() {
        this.channels = Lists.newArrayList();
        this.events = Lists.newArrayList();
    }

    public EPGDataImpl(final LinkedHashMap<IEPGChannel, List<IEPGEvent>> epgApiData) {
        this.channels = Lists.newArrayList(epgApiData.keySet());
        this.events = Lists.newArrayList(epgApiData.values());
    }

    @Override
    public void addEPGData(final LinkedHashMap<IEPGChannel, List<IEPGEvent>> epgApiData) {

        this.channels.addAll(Lists.newArrayList(epgApiData.keySet()));
        this.events.addAll(Lists.newArrayList(epgApiData.values()));

        // Appending also tells the focus handler singleton the new total, which it uses as the
        // lower border for downward moves.
        EPGFocusHandler.getInstance().setChannelsCount(channels.size());
    }

    @Override
    public IEPGChannel getChannel(final int channelPosition) {
        return channels.get(channelPosition);
    }

    @Override
    public List<IEPGEvent> getEvents(final int channelPosition) {
        return events.get(channelPosition);
    }

    @Override
    public IEPGEvent getEvent(final int channelPosition, final int eventPosition) {
        // Out-of-range positions throw from List.get rather than returning null.
        return events.get(channelPosition).get(eventPosition);
    }

    @Override
    public int getChannelCount() {
        return channels.size();
    }

    @Override
    public boolean hasData() {
        // Only channels are checked, so a channel with no events still counts as data.
        return !channels.isEmpty();
    }
}
