// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.MediaSource (r2.6; the project uses it as a type only): media that
// the stand-in player reads through a DataSource before it is ready. It loads the manifest (and what the subclass needs) in one
// go and reports each load to its listener on the event handler.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class MediaSource {

    private final DataSource.Factory dataSourceFactory;
    private final Handler eventHandler;
    private final MediaSourceEventListener eventListener;
    protected Object manifest;
    protected TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    protected MediaSource(DataSource.Factory dataSourceFactory, Handler eventHandler, MediaSourceEventListener eventListener) {
        this.dataSourceFactory = dataSourceFactory;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    /**
     * Reads the media, blocking (the player calls it on its loading thread), sets the manifest
     * and track groups and returns the timeline.
     */
    public abstract Timeline load() throws IOException;

    public Object getManifest() {
        return manifest;
    }

    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    /**
     * Reads the whole resource at the URI through a new data source of the factory.
     */
    protected byte[] read(Uri uri) throws IOException {
        final DataSpec dataSpec = new DataSpec(uri);
        DataSource dataSource = dataSourceFactory.createDataSource();
        try {
            dataSource.open(dataSpec);
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                bytes.write(buffer, 0, read);
            }
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadCompleted(dataSpec, bytes.size());
                    }
                });
            }
            return bytes.toByteArray();
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(dataSpec, e);
                    }
                });
            }
            throw e;
        } finally {
            dataSource.close();
        }
    }
}
