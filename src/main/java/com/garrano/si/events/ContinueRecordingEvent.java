/*
 * Marker class with no fields; only its type distinguishes it.
 */
package com.garrano.si.events;

public class ContinueRecordingEvent {
    public ContinueRecordingEvent() {
    }
}
