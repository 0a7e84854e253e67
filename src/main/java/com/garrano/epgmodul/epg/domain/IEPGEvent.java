/*
 * Read-only view of one guide event: its id, title, start and end times, and status flags.
 */
package com.garrano.epgmodul.epg.domain;

public interface IEPGEvent {
    String getId();

    String getTitle();

    long getStart();

    long getEnd();

    boolean isCurrent();

    String getDetailPid();

    boolean isRtlNowContentAvailable();
    boolean isContentEmphasizedByRtl();
}
