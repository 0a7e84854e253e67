// Stand-in for ExoPlayer's com.google.android.exoplayer2.drm.DrmSessionManager (r2.6 API shape): a type only.
package com.google.android.exoplayer2.drm;

public interface DrmSessionManager<T> {
}
