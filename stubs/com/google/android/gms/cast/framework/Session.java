// Stand-in for com.google.android.gms.cast.framework.Session (Google Cast framework): a connection
// to a receiver, from start until it is ended.
package com.google.android.gms.cast.framework;

public abstract class Session {

    private final String sessionId;
    private boolean connected = true;

    protected Session(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isConnected() {
        return connected;
    }

    void end(boolean stopCasting) {
        connected = false;
    }
}
