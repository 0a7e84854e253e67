// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.HttpDataSource (r2.6 API shape).
package com.google.android.exoplayer2.upstream;

public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {

        @Override
        HttpDataSource createDataSource();
    }

    /**
     * Extra request headers; a type only, the project passes none.
     */
    final class RequestProperties {
    }
}
