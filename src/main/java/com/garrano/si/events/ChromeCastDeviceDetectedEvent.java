/*
 * Carries one public detection flag, set by the only constructor.
 */
package com.garrano.si.events;

public class ChromeCastDeviceDetectedEvent {
    public boolean isDetected = false;

    public ChromeCastDeviceDetectedEvent(boolean isDetected) {
        this.isDetected = isDetected;
    }
}
