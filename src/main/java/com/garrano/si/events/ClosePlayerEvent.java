/*
 * Marker class with no fields; only its type carries meaning.
 */
package com.garrano.si.events;

public class ClosePlayerEvent {
    public ClosePlayerEvent() {
    }
}
