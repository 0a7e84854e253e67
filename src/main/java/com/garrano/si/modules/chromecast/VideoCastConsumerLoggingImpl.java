/*
 * Logs Chromecast session connects and disconnects to analytics through the Cast framework's
 * session listener callbacks. Only the started and ended callbacks do anything; the rest are
 * empty. When the CMS config's isChromecastDebug flag is on, each of those two callbacks also
 * shows a toast on the application context.
 */
package com.garrano.si.modules.chromecast;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.Util;

/**
 * Holds the CastContext given at construction; it is used only to look up the current session for
 * the debug toast.
 */
public class VideoCastConsumerLoggingImpl implements SessionManagerListener<CastSession> {
    CastContext mCastManager;

    public VideoCastConsumerLoggingImpl(CastContext mCastManager) {
        this.mCastManager = mCastManager;
    }


    @Override
    public void onSessionStarting(CastSession session) {

    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
        GAFlurryHandler.getInstance().analyticsLogEvent("Chromecast", "Chromecast: Connected", "");
        if (WebCMSDataManager.getInstance().getConfig().isChromecastDebug) {
            // The toast text takes the namespace from the remote media client of the CastContext's
            // current session, not from the session argument passed in.
            Util.showToast(OTTApplication.sContext, "Connected to " + mCastManager.getSessionManager()
                    .getCurrentCastSession().getRemoteMediaClient().getNamespace());
        }
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {

    }

    @Override
    public void onSessionEnding(CastSession session) {

    }

    @Override
    public void onSessionEnded(CastSession session, int error) {
        // This event is logged on every session end, whatever the error code.
        GAFlurryHandler.getInstance().analyticsLogEvent("Chromecast", "Chromecast: Disconnected", "");
        if (WebCMSDataManager.getInstance().getConfig().isChromecastDebug) {
            Util.showToast(OTTApplication.sContext, "Disconnected from chromecast device");
        }
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {

    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {

    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {

    }
}
