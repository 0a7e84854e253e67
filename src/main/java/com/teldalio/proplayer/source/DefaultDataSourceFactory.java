/*
 * Creates a new DefaultDataSource for each request, pairing it with a fresh upstream source from
 * the wrapped factory and the shared transfer listener. The convenience constructors supply an
 * HTTP upstream factory built with the given user agent.
 */
package com.teldalio.proplayer.source;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * Default data source factory.
 */
public class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context appContext;
    private final TransferListener<? super DataSource> transferListener;
    private final DataSource.Factory sourceFactory;

    public DefaultDataSourceFactory(Context context, TransferListener<? super DataSource> transferListener, DataSource.Factory sourceFactory) {
        // Only the application context is kept, so sources created later do not hold on to the
        // caller's context.
        this.appContext = context.getApplicationContext();
        this.transferListener = transferListener;
        this.sourceFactory = sourceFactory;
    }

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // The transfer listener is null on this path.
        this(context, userAgent, null);
    }

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener<? super DataSource> listener) {
        this(context, listener, new DefaultHttpDataSourceFactory(userAgent, listener));
    }

    @Override
    public DefaultDataSource createDataSource() {
        return new DefaultDataSource(appContext, transferListener, sourceFactory.createDataSource());
    }
}
