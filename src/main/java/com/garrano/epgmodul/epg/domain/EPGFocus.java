/*
 * One focusable cell of the guide: an event, the channel row it sits in, and a rectangle for its
 * on-screen bounds. Identity is the event id alone, so two focus objects for the same event are
 * equal even when their rect or channel differ. A helper gives the event's midpoint time.
 */
package com.garrano.epgmodul.epg.domain;

import android.graphics.Rect;

public class EPGFocus {
    /*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	---------------------------------------------------------VAR---------------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */

    /**
     * Keeps track of the event's layout bounds.
     */
    public Rect layoutRect;

    /**
     * Keeps track of the parent channel position.
     */
    public int channelPosition;

    /**
     * Keeps the corresponding event.
     */
    public IEPGEvent event;

    /*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	-----------------------------------------------------CONSTRUCTORS----------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */
    public EPGFocus(Rect layoutRect, int channelPosition, IEPGEvent event) {
        super();
        // The rect is stored by reference, so later changes to the passed Rect show through here.
        this.layoutRect = layoutRect;
        this.channelPosition = channelPosition;
        this.event = event;
    }

    /*
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 * 	-------------------------------------------------------OVERRIDE------------------------------------------------------------------------
	 * 	------------------------------------------------------------------------------------------------------------------------------------------
	 */

    @Override
    public boolean equals(Object obj) {
        // Any object that is not an EPGFocus, including null, is unequal.
        if (obj instanceof EPGFocus) {
            return ((EPGFocus) obj).event.getId().equals(this.event.getId());
        }

        return false;
    }

    /*
     * HELPER
     */
    public long getHalfPartOfDuration() {
        // Gives the midpoint of the event: start 1000 and end 3000 give a duration of 2000 and a
        // result of 2000, and integer division drops any odd remainder.
        long full_duration = this.event.getEnd() - this.event.getStart();
        return this.event.getStart() + full_duration / 2;
    }// end getHalfPartOfDuration
}
