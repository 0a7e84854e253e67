/*
 * Callbacks for one download: start, then finish with the resulting file.
 */
package com.teldalio.pvrmodul.listeners;

import java.io.File;

public interface DownloaderListener {
    void onDownloadStart();
    void onDownloadFinish(File file);
}
