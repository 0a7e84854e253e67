// Part of the ExoPlayer stand-in (not a class of the library): the reading shared by the file, asset, content and HTTP data sources.
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

import com.google.android.exoplayer2.C;

import java.io.IOException;
import java.io.InputStream;

abstract class StreamDataSource implements DataSource {

    private Uri uri;
    private InputStream inputStream;

    /**
     * Opens the stream of the resource that the spec names.
     */
    protected abstract InputStream openStream(DataSpec dataSpec) throws IOException;

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        uri = dataSpec.uri;
        inputStream = openStream(dataSpec);
        return C.LENGTH_UNSET;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        if (readLength == 0) {
            return 0;
        }
        int read = inputStream.read(buffer, offset, readLength);
        return read < 0 ? C.RESULT_END_OF_INPUT : read;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() throws IOException {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } finally {
            inputStream = null;
            uri = null;
        }
    }
}
