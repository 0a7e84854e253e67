/*
 * Adapts a ProposerItem programme to IEPGEvent by copying its fields. It converts the stored
 * second-based start and end times to milliseconds, and derives the current and emphasis states
 * from the system clock.
 */
package com.garrano.si.bo.epg;

import com.garrano.epgmodul.epg.domain.IEPGEvent;
import com.garrano.si.data.ProposerItem;

public class TnEpgEvent extends ProposerItem implements IEPGEvent {

    public TnEpgEvent(ProposerItem programme) {
        this.pid = programme.pid;
        this.title = programme.title;
        this.channelTitle = programme.channelTitle;
        this.description = programme.description;
        this.start = programme.start;
        this.end = programme.end;
        this.action = programme.action;
        this.infoAction = programme.infoAction;
        this.isRtlNowAvailable = programme.isRtlNowAvailable;
        this.rtlNowAvailableFrom = programme.rtlNowAvailableFrom;
        this.rtlNowAvailableTo = programme.rtlNowAvailableTo;
    }

    /**
     * Requires infoAction and its params to be set; the detail pid comes from the info action, not
     * from this item's own pid.
     */
    @Override
    public String getDetailPid() {
        return infoAction.params.pid;
    }

    /**
     * Stored times are in seconds, so a start of 3600 becomes 3600000 ms.
     */
    @Override
    public long getStart() {
        return start * 1000L;
    }

    @Override
    public long getEnd() {
        return end * 1000L;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Inclusive at both ends in milliseconds, so an event ending exactly now still counts as
     * current.
     */
    @Override
    public boolean isCurrent() {
        long currentTime = System.currentTimeMillis();
        return currentTime >= getStart() && currentTime <= getEnd();
    }

    @Override
    public boolean isRtlNowContentAvailable() {
        return isRtlNowAvailable;
    }

    /**
     * Works in seconds, like the stored RtlNow bounds, and needs a positive from time. It does not
     * consult isRtlNowAvailable.
     */
    @Override
    public boolean isContentEmphasizedByRtl() {
        long currentTime = System.currentTimeMillis() / 1000;
        return rtlNowAvailableFrom > 0 && currentTime >= rtlNowAvailableFrom && currentTime <= rtlNowAvailableTo;
    }
}
