/*
 * Value object for a time span tagged with an id, compared by all three fields so marks can be
 * used in sets or as map keys.
 */
package com.garrano.epgmodul.epg;

public class EPGMark {
    //---------------
    //  Variables
    //---------------

    public String id;

    public long startTime;

    public long endTime;

    //---------------
    //  Constructor
    //---------------

    public EPGMark(String id, long startTime, long endTime) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    //---------------
    //  Override Methods
    //---------------

    @Override
    public boolean equals(Object o) {
        // Exactly equal
        if (this == o) return true;

        // null or a different class -> false
        if (o == null || getClass() != o.getClass()) return false;

        EPGMark epgMark = (EPGMark) o;

        if (startTime != epgMark.startTime) return false;
        if (endTime != epgMark.endTime) return false;
        // Two marks with null ids count as equal when their times match.
        return id != null ? id.equals(epgMark.id) : epgMark.id == null;

    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        // Each long is folded into an int by XORing its upper 32 bits into the lower ones, the
        // same way Long.hashCode does.
        result = 31 * result + (int) (startTime ^ (startTime >>> 32));
        result = 31 * result + (int) (endTime ^ (endTime >>> 32));
        return result;
    }
}
