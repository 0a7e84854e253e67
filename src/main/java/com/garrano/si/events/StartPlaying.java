/*
 * Carries the currentPid string, stored as given without any validation.
 */
package com.garrano.si.events;

public class StartPlaying {

    public String currentPid;

    public StartPlaying(String currentPid) {
        this.currentPid = currentPid;
    }
}
