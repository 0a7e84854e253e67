// Stand-in for com.google.android.gms.cast.framework.SessionManager (Google Cast framework). Holds
// the current CastSession and tells the registered listeners of each step, on the calling thread.
// Entry point for tests and the start command (the framework starts sessions from the route
// chooser instead): startSession(deviceName) connects to a device of that name. Like the shared
// CastContext, the session outlives activities: a test that starts one ends it.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {

    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private final List<Class<? extends Session>> listenerTypes = new ArrayList<>();
    private CastSession currentSession;

    SessionManager() {
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
        listenerTypes.add(sessionClass);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        int index = listeners.indexOf(listener);
        if (index >= 0) {
            listeners.remove(index);
            listenerTypes.remove(index);
        }
    }

    /**
     * Ends the current session first, if there is one.
     */
    @SuppressWarnings("unchecked")
    public void startSession(String deviceName) {
        endCurrentSession(false);
        CastSession session = new CastSession(UUID.randomUUID().toString(), new CastDevice(deviceName));
        for (SessionManagerListener listener : listenersFor(session)) {
            listener.onSessionStarting(session);
        }
        currentSession = session;
        for (SessionManagerListener listener : listenersFor(session)) {
            listener.onSessionStarted(session, session.getSessionId());
        }
    }

    /**
     * With stopCasting the receiver also stops playing.
     */
    @SuppressWarnings("unchecked")
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = currentSession;
        if (session == null) {
            return;
        }
        for (SessionManagerListener listener : listenersFor(session)) {
            listener.onSessionEnding(session);
        }
        currentSession = null;
        session.end(stopCasting);
        for (SessionManagerListener listener : listenersFor(session)) {
            listener.onSessionEnded(session, 0);
        }
    }

    /**
     * A copy, so that listeners may unregister while they are told.
     */
    private List<SessionManagerListener> listenersFor(Session session) {
        List<SessionManagerListener> result = new ArrayList<>();
        for (int i = 0; i < listeners.size(); i++) {
            if (listenerTypes.get(i).isInstance(session)) {
                result.add(listeners.get(i));
            }
        }
        return result;
    }
}
