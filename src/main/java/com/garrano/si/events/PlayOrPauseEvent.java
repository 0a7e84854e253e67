/*
 * Carries one public pause flag, assigned once by the sole constructor.
 */
package com.garrano.si.events;

public class PlayOrPauseEvent {
    public boolean isNeedToPause = false;

    public PlayOrPauseEvent(boolean isNeedToPause) {
        this.isNeedToPause = isNeedToPause;
    }
}
