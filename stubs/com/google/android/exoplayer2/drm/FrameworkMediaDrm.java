// Stand-in for ExoPlayer's com.google.android.exoplayer2.drm.FrameworkMediaDrm (r2.6 API shape), the device's DRM module (a
// device, not rebuilt): the host has no content decryption module, so it supports no scheme and protected media does not play.
package com.google.android.exoplayer2.drm;

import java.util.UUID;

public final class FrameworkMediaDrm {

    private FrameworkMediaDrm() {
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
    }
}
