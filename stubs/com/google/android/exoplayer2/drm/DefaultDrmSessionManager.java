// Stand-in for ExoPlayer's com.google.android.exoplayer2.drm.DefaultDrmSessionManager (r2.6 API shape): a type for the project's
// code; it is never built, as the stand-in's FrameworkMediaDrm supports no scheme. Its listener is a type only.
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import java.util.HashMap;
import java.util.UUID;

public final class DefaultDrmSessionManager<T> implements DrmSessionManager<T> {

    public interface EventListener {
    }

    public DefaultDrmSessionManager(UUID uuid, FrameworkMediaDrm mediaDrm, HttpMediaDrmCallback callback,
            HashMap<String, String> optionalKeyRequestParameters, Handler eventHandler, EventListener eventListener,
            boolean multiSession) {
    }
}
