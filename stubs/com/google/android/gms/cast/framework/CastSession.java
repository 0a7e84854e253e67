// Stand-in for com.google.android.gms.cast.framework.CastSession (Google Cast framework): a session
// with one Cast device and its remote media client.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {

    private final CastDevice castDevice;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();

    CastSession(String sessionId, CastDevice castDevice) {
        super(sessionId);
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return castDevice;
    }

    /**
     * Null once the session has ended, as in the framework.
     */
    public RemoteMediaClient getRemoteMediaClient() {
        return isConnected() ? remoteMediaClient : null;
    }

    @Override
    void end(boolean stopCasting) {
        if (stopCasting) {
            remoteMediaClient.stop();
        }
        super.end(stopCasting);
    }
}
