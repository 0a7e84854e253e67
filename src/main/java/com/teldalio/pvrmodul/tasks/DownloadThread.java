/*
 * Runs a Looper on its own thread and executes posted DownloadTasks one at a time, in the order
 * they were enqueued. Callers may enqueue from any thread. Each task runs between start and stop
 * callbacks on the download thread, and the queued and completed counts are reported to the
 * listener as they change. The thread must have started and created its handler before
 * enqueueDownload or requestStop is called, since both post through it.
 */
package com.teldalio.pvrmodul.tasks;

import android.os.Handler;
import android.os.Looper;

import com.teldalio.pvrmodul.listeners.DownloadThreadListener;

public class DownloadThread extends Thread {

    private Handler handler;
    private DownloadThreadListener listener;
    private DownloadThreadListener.OnStartThreadListener startListener;
    private DownloadThreadListener.OnStopThreadListener stopListener;
    private int totalQueued;
    private int totalCompleted;

    private void notifyUpdate() {
        // Fires only when the completed count is exactly 10, either after the tenth task finishes
        // or when a task is queued while the count stands at 10.
        if (listener != null && totalCompleted == 10) {
            listener.handleDownloadThreadUpdate();
        }
    }

    private void notifyTaskStopped(DownloadTask task) {
        if (listener != null) {
            listener.onTaskStop(task);
        }

        if (stopListener != null) {
            stopListener.onStop(task);
        }
    }

    private void notifyInProgress(String fileName) {
        if(listener != null) {
            listener.inProgressChanged(fileName);
        }
    }

    private void notifyTotalQueued() {
        if(listener != null) {
            listener.totalQueuedChanged(totalQueued);
        }
    }

    private void notifyCompletedChanged() {
        if(listener != null) {
            listener.completedChanged(totalCompleted);
        }
    }

    private void notifyTaskStarted() {
        if(listener != null) {
            listener.onTaskStart();
        }

        if(startListener != null) {
            startListener.onStart();
        }
    }

    /**
     * Posted work runs in FIFO order on the looper thread; the finally block reports the stop and
     * counts the task as completed even when run throws.
     */
    public void enqueueDownload(final DownloadTask task) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    notifyTaskStarted();
                    notifyInProgress(task.getFileName());
                    task.run();
                } finally {
                    synchronized (DownloadThread.this) {
                        notifyTaskStopped(task);
                        ++totalCompleted;
                        notifyCompletedChanged();
                    }
                    notifyUpdate();
                }
            }
        });
        // The queued count is raised on the caller's thread after posting, so the task may already
        // be running by then.
        ++totalQueued;
        notifyTotalQueued();
        notifyUpdate();
    }

    public synchronized int getTotalCompleted() {
        return totalCompleted;
    }

    public synchronized int getTotalQueued() {
        return totalQueued;
    }

    /**
     * Listeners are dropped at once, so no further callbacks fire. The quit message joins the back
     * of the queue, so tasks posted earlier still run, while anything posted after it is
     * discarded.
     */
    public void requestStop() {
        listener = null;
        startListener = null;
        stopListener = null;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper looper = Looper.myLooper();

                if (looper != null) {
                    looper.quit();
                }

                DownloadThread.this.handler = null;
            }
        });
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        Looper.loop();
    }

    public void setDownloadThreadListener(DownloadThreadListener listener) {
        this.listener = listener;
    }

    public void setOnStartListener(DownloadThreadListener.OnStartThreadListener listener) {
        this.startListener = listener;
    }

    public void setOnStopListener(DownloadThreadListener.OnStopThreadListener listener) {
        this.stopListener = listener;
    }
}
