// Stand-in for ExoPlayer's com.google.android.exoplayer2.DefaultRenderersFactory (r2.6 API shape). ExoPlayer's renderers are not
// rebuilt: the stand-in player has a video, an audio and a text renderer that decode nothing, so neither DRM nor extension
// decoders change what it does.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultRenderersFactory {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExtensionRendererMode {
    }

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;
    public static final int EXTENSION_RENDERER_MODE_ON = 1;
    public static final int EXTENSION_RENDERER_MODE_PREFER = 2;

    public DefaultRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            @ExtensionRendererMode int extensionRendererMode) {
    }
}
