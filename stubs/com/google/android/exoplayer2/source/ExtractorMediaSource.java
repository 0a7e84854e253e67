// Stand-in for ExoPlayer's com.google.android.exoplayer2.source.ExtractorMediaSource (r2.6 API shape): a progressive file. The
// stand-in reads the whole file but extracts no samples, so it knows no tracks and no duration.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource extends MediaSource {

    public interface EventListener {

        void onLoadError(IOException error);
    }

    private final Uri uri;
    private final Handler eventHandler;
    private final EventListener eventListener;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, DefaultExtractorsFactory extractorsFactory,
            Handler eventHandler, EventListener eventListener) {
        super(dataSourceFactory, null, null);
        this.uri = uri;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public Timeline load() throws IOException {
        try {
            read(uri);
        } catch (final IOException e) {
            if (eventHandler != null && eventListener != null) {
                eventHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventListener.onLoadError(e);
                    }
                });
            }
            throw e;
        }
        // The duration is always C.TIME_UNSET and no track groups are set, unlike ExoPlayer, which
        // learns both from the samples it extracts.
        return new SinglePeriodTimeline(C.TIME_UNSET, false, false);
    }
}
