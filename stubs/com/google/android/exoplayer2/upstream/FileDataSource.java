// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.FileDataSource (r2.6 API shape): reads a local file.
package com.google.android.exoplayer2.upstream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataSource extends StreamDataSource {

    public FileDataSource(TransferListener<? super FileDataSource> listener) {
    }

    @Override
    protected InputStream openStream(DataSpec dataSpec) throws IOException {
        return new FileInputStream(dataSpec.uri.getPath());
    }
}
