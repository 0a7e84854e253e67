// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.ContentDataSource (r2.6 API shape): reads a content:// URI.
package com.google.android.exoplayer2.upstream;

import android.content.ContentResolver;
import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class ContentDataSource extends StreamDataSource {

    private final ContentResolver resolver;

    /**
     * The listener is ignored here, whereas ExoPlayer's ContentDataSource reports each transfer to
     * it.
     */
    public ContentDataSource(Context context, TransferListener<? super ContentDataSource> listener) {
        this.resolver = context.getContentResolver();
    }

    @Override
    protected InputStream openStream(DataSpec dataSpec) throws IOException {
        InputStream inputStream = resolver.openInputStream(dataSpec.uri);
        if (inputStream == null) {
            throw new FileNotFoundException("Could not open input stream for: " + dataSpec.uri);
        }
        return inputStream;
    }
}
