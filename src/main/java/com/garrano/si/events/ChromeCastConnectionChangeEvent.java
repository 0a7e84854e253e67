/*
 * Carries one public connection flag, set once through the sole constructor.
 */
package com.garrano.si.events;

public class ChromeCastConnectionChangeEvent {
    public boolean isConnected = false;

    public ChromeCastConnectionChangeEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }
}
