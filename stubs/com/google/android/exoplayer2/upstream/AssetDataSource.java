// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.AssetDataSource (r2.6 API shape): reads an asset of the app
// (asset:///path or file:///android_asset/path).
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

public final class AssetDataSource extends StreamDataSource {

    private final AssetManager assetManager;

    /**
     * The listener is ignored here; ExoPlayer's AssetDataSource reports each transfer to it.
     */
    public AssetDataSource(Context context, TransferListener<? super AssetDataSource> listener) {
        this.assetManager = context.getAssets();
    }

    @Override
    protected InputStream openStream(DataSpec dataSpec) throws IOException {
        String path = dataSpec.uri.getPath();
        if (path.startsWith("/android_asset/")) {
            path = path.substring("/android_asset/".length());
        } else if (path.startsWith("/")) {
            path = path.substring(1);
        }
        return assetManager.open(path, AssetManager.ACCESS_RANDOM);
    }
}
