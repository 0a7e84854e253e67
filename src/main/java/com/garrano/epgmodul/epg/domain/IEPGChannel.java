/*
 * Read-only view of a guide channel: its id, name, image and live channel id.
 */
package com.garrano.epgmodul.epg.domain;

public interface IEPGChannel {
    String getChannelID();

    String getName();

    int getImageRes();

    String getImageURL();

    String getLiveChannelId();
}
