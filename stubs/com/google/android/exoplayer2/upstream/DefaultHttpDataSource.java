// Stand-in for ExoPlayer's com.google.android.exoplayer2.upstream.DefaultHttpDataSource (r2.6 API shape): a GET over HttpURLConnection,
// which follows redirects within a protocol.
package com.google.android.exoplayer2.upstream;

import com.google.android.exoplayer2.util.Predicate;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultHttpDataSource extends StreamDataSource implements HttpDataSource {

    private final String userAgent;
    private final Predicate<String> contentTypePredicate;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    private HttpURLConnection connection;

    /**
     * The listener, the cross-protocol redirect flag and the default request properties are
     * ignored; ExoPlayer's class uses them and follows redirects between HTTP and HTTPS when the
     * flag is set.
     */
    public DefaultHttpDataSource(String userAgent, Predicate<String> contentTypePredicate,
            TransferListener<? super DataSource> listener, int connectTimeoutMillis, int readTimeoutMillis,
            boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        this.userAgent = userAgent;
        this.contentTypePredicate = contentTypePredicate;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
    }

    /**
     * Fails with an IOException on a response code outside 2xx or a content type that the
     * predicate rejects.
     */
    @Override
    protected InputStream openStream(DataSpec dataSpec) throws IOException {
        connection = (HttpURLConnection) new URL(dataSpec.uri.toString()).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        connection.setRequestProperty("User-Agent", userAgent);
        int responseCode = connection.getResponseCode();
        if (responseCode / 100 != 2) {
            // ExoPlayer throws its InvalidResponseCodeException here, a subclass of IOException,
            // rather than a plain IOException.
            throw new IOException("Response code: " + responseCode + " for " + dataSpec.uri);
        }
        String contentType = connection.getContentType();
        if (contentTypePredicate != null && !contentTypePredicate.evaluate(contentType)) {
            throw new IOException("Invalid content type: " + contentType + " for " + dataSpec.uri);
        }
        return connection.getInputStream();
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            }
        }
    }
}
