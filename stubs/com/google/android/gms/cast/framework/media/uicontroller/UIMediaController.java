// Stand-in for com.google.android.gms.cast.framework.media.uicontroller.UIMediaController (Google
// Cast framework): follows the sessions of the shared CastContext and tells the bound UIControllers
// when one connects (at once, if one is connected when they are bound) and when it ends.
package com.google.android.gms.cast.framework.media.uicontroller;

import android.content.Context;
import android.view.View;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.ArrayList;
import java.util.List;

public class UIMediaController implements SessionManagerListener<CastSession> {

    private final SessionManager sessionManager;
    private final List<UIController> controllers = new ArrayList<>();

    public UIMediaController(Context context) {
        sessionManager = CastContext.getSharedInstance(context).getSessionManager();
        sessionManager.addSessionManagerListener(this, CastSession.class);
    }

    public void bindViewToUIController(View view, UIController controller) {
        controllers.add(controller);
        CastSession session = sessionManager.getCurrentCastSession();
        if (session != null && session.isConnected()) {
            controller.onSessionConnected(session);
        } else {
            controller.onSessionEnded();
        }
    }

    public void dispose() {
        sessionManager.removeSessionManagerListener(this, CastSession.class);
        controllers.clear();
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        for (UIController controller : controllers) {
            controller.onSessionConnected(session);
        }
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
        onSessionStarted(session, session.getSessionId());
    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        for (UIController controller : controllers) {
            controller.onSessionEnded();
        }
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
}
