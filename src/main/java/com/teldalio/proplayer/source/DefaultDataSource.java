/*
 * Routes each open to one of several delegate DataSources chosen from the URI, then forwards read,
 * getUri and close to whichever delegate was opened. Local .ts files go to AesDataSource. Android
 * asset paths and asset URIs go to the asset source, content URIs to the content source, and other
 * local files to the file source. Everything else goes to the injected upstream source. The
 * delegates are built once per instance and reused on every open.
 */
package com.teldalio.proplayer.source;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.io.IOException;

/**
 * A wrapper for specific type of {@link DataSource}s.
 */
public class DefaultDataSource implements DataSource {
    private final DataSource fileSource;
    private final DataSource upstreamSource;
    private final DataSource assetSource;
    private final DataSource contentSource;
    /**
     * Built without the transfer listener, so reads of .ts files report no transfer events.
     */
    private final DataSource aesSource;
    /**
     * Non-null only between open and close; open requires it to be null and read requires it to be
     * set.
     */
    private DataSource currentSource;

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener, DataSource dataSource) {
        this.upstreamSource = Assertions.checkNotNull(dataSource);
        fileSource = new FileDataSource(listener);
        assetSource = new AssetDataSource(context, listener);
        contentSource = new ContentDataSource(context, listener);
        aesSource = new AesDataSource();
    }

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener, String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects) {
        this(context, listener, new DefaultHttpDataSource(userAgent, null,
                listener, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, null));
    }

    public DefaultDataSource(Context context, TransferListener<? super DataSource> listener, String userAgent, boolean allowCrossProtocolRedirects) {
        // Uses 8000 ms for both the connect and read timeouts.
        this(context, listener, userAgent, 8000, 8000, allowCrossProtocolRedirects);
    }

    @Override
    public void close() throws IOException {
        try {
            if (currentSource != null) {
                currentSource.close();
            }
        } finally {
            // Cleared even if the delegate's close throws, so the state check in the next open
            // still passes.
            currentSource = null;
        }
    }

    @Override
    public Uri getUri() {
        return currentSource == null ? null : currentSource.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        Assertions.checkState(currentSource == null);

        // Choose the correct source for the scheme.
        String scheme = dataSpec.uri.getScheme();
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().endsWith(".ts")) {
                currentSource = aesSource;
            } else if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                currentSource = assetSource;
            } else {
                currentSource = fileSource;
            }
        } else if ("asset".equals(scheme)) {
            currentSource = assetSource;
        } else if ("content".equals(scheme)) {
            currentSource = contentSource;
        } else {
            currentSource = upstreamSource;
        }
        // Open the source and return.
        return currentSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return currentSource.read(buffer, offset, readLength);
    }
}
