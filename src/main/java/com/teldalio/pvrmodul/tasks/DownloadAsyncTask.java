/*
 * Downloads one URL into a file off the main thread and reports to a DownloaderListener:
 * onDownloadStart before the work begins, and onDownloadFinish with the file once it is written.
 * The arguments to execute are positional: URL, folder path, then file name. A failed download
 * only prints its error, so the listener then gets a start with no finish.
 */
package com.teldalio.pvrmodul.tasks;

import android.os.AsyncTask;

import com.teldalio.pvrmodul.listeners.DownloaderListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DownloadAsyncTask extends AsyncTask<String, Void, File> {

    private DownloaderListener listener;

    public DownloadAsyncTask(DownloaderListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the response body in 1 KB blocks until read returns -1; an IOException from the URL,
     * the connection or the file yields null instead of a file.
     */
    @Override
    protected File doInBackground(String... strings) {
        File file = new File(strings[1]);
        File fileToDownload = new File(file, strings[2]);
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            URL url = new URL(strings[0]);

            inputStream = url.openConnection().getInputStream();
            fileOutputStream = new FileOutputStream(fileToDownload);

            byte data[] = new byte[1024];
            int count;

            while ((count = inputStream.read(data)) > 0) {
                fileOutputStream.write(data, 0, count);
            }

            return fileToDownload;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }

                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread; a null or missing file skips the finish callback entirely.
     */
    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        if (file != null && file.exists()) {
            listener.onDownloadFinish(file);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        listener.onDownloadStart();
    }
}
