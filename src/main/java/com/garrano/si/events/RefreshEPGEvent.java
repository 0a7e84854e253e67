/*
 * Marker class holding no data; its type alone is the signal.
 */
package com.garrano.si.events;

public class RefreshEPGEvent {
    public RefreshEPGEvent() {
    }
}
