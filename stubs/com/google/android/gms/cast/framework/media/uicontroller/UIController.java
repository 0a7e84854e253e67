// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIController (Google Cast
// framework): a view controller that a UIMediaController tells of session connects and ends.
package com.google.android.gms.cast.framework.media.uicontroller;

import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class UIController {

    private CastSession castSession;

    public void onSessionConnected(CastSession castSession) {
        this.castSession = castSession;
    }

    public void onSessionEnded() {
        castSession = null;
    }

    /**
     * Null while no session is connected.
     */
    protected RemoteMediaClient getRemoteMediaClient() {
        return castSession == null ? null : castSession.getRemoteMediaClient();
    }
}
