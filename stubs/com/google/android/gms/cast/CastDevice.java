// Stand-in for com.google.android.gms.cast.CastDevice (Google Cast framework): the receiver device
// a session is connected to.
package com.google.android.gms.cast;

public class CastDevice {

    private final String friendlyName;

    public CastDevice(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public String getFriendlyName() {
        return friendlyName;
    }
}
