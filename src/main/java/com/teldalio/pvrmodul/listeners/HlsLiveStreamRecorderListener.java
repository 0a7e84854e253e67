/*
 * Callbacks from an HLS recorder, one when a manifest block is fetched and one when a manifest's
 * representations are fetched; the nested interface reports progress of chunk downloads.
 */
package com.teldalio.pvrmodul.listeners;

import com.teldalio.pvrmodul.models.hls.HlsBlock;
import com.teldalio.pvrmodul.models.hls.Manifest;

public interface HlsLiveStreamRecorderListener {
    void onFinishManifestDownload(final HlsBlock hlsBlock);
    void onFinishRepresentationsDownload(final Manifest manifest);

    interface HlsChunsDownloadStateListener {
        void onTaskStart();
        void onTaskStop();
        void totalQueuedChanged(int total);
        void inProgressChanged(String url);
        void completedChanged(int count);
    }
}
