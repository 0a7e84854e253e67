// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DataSource (r2.6 API shape).
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import java.io.IOException;

/**
 * A source of bytes: open, read until C.RESULT_END_OF_INPUT, close.
 */
public interface DataSource {

    interface Factory {

        DataSource createDataSource();
    }

    /**
     * Returns the number of bytes that can be read, or C.LENGTH_UNSET when unknown.
     */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    Uri getUri();

    void close() throws IOException;
}
