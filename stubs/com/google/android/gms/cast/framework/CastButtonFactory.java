// Stand-in for com.google.android.gms.cast.framework.CastButtonFactory (Google Cast framework).
// The framework's button opens a route chooser; with no device discovery here, a tap on the set-up
// button starts a session with the stand-in device DEVICE_NAME, or ends the current one (stopping
// the receiver).
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.View;

public class CastButtonFactory {

    public static final String DEVICE_NAME = "Chromecast";

    public static void setUpMediaRouteButton(final Context context, MediaRouteButton button) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SessionManager sessionManager = CastContext.getSharedInstance(context).getSessionManager();
                if (sessionManager.getCurrentCastSession() != null) {
                    sessionManager.endCurrentSession(true);
                } else {
                    sessionManager.startSession(DEVICE_NAME);
                }
            }
        });
    }
}
