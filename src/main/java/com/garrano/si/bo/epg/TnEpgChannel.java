/*
 * Adapts a Proposer channel to the IEPGChannel interface by copying its pid, title, image URL and
 * schedule list. The schedule list is shared by reference, not copied, and getEvents wraps its
 * items in TnEpgEvent on every call.
 */
package com.garrano.si.bo.epg;

import com.garrano.epgmodul.epg.domain.IEPGChannel;
import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;

import java.util.ArrayList;
import java.util.List;

public class TnEpgChannel extends Proposer implements IEPGChannel {

    public TnEpgChannel(Proposer channel) {
        this.pid = channel.pid;
        this.title = channel.title;
        this.imageUrl = channel.imageUrl;
        this.scheduleItems = channel.scheduleItems;
    }

    /**
     * Returns a new list of new wrappers on each call, in schedule order; an empty schedule gives
     * an empty list.
     */
    public List<IEPGEvent> getEvents() {
        final List<IEPGEvent> result = new ArrayList<>();
        for (ProposerItem proposerItem : scheduleItems) {
            result.add(new TnEpgEvent(proposerItem));
        }
        return result;
    }

    @Override
    public String getChannelID() {
        return pid;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public String getImageURL() {
        return imageUrl;
    }

    /**
     * Always 0, so no drawable resource id is given.
     */
    @Override
    public int getImageRes() {
        return 0;
    }

    /**
     * Returns the same pid as getChannelID.
     */
    @Override
    public String getLiveChannelId() {
        return pid;
    }
}
