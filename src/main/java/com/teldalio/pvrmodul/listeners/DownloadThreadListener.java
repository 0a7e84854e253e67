/*
 * Callbacks a download thread uses to report start, stop with its task, queue size, the URL in
 * progress and the completed count; the nested interfaces offer start and stop on their own.
 */
package com.teldalio.pvrmodul.listeners;

import com.teldalio.pvrmodul.tasks.DownloadTask;

public interface DownloadThreadListener {
    void onTaskStart();
    void onTaskStop(DownloadTask task);
    void totalQueuedChanged(int total);
    void inProgressChanged(String url);
    void completedChanged(int count);
    void handleDownloadThreadUpdate();


    interface OnStopThreadListener {
        void onStop(DownloadTask task);
    }

    interface OnStartThreadListener {
        void onStart();
    }
}
