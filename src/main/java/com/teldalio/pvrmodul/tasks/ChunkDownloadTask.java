/*
 * Wraps the encrypted download of one URL into a folder and file together with the Chunk it
 * belongs to, and runs exactly like the parent download.
 */
package com.teldalio.pvrmodul.tasks;

import com.teldalio.pvrmodul.models.hls.Chunk;

public class ChunkDownloadTask extends DownloadTask {

    private Chunk chunk;

    public ChunkDownloadTask(String url, String folderName, String fileName, Chunk chunk) {
        super(url, folderName, fileName);
        this.chunk = chunk;
    }

    @Override
    public void run() {
        super.run();
    }

    public Chunk getChunk() {
        return this.chunk;
    }

    public void setChunk(Chunk chunk) {
        this.chunk = chunk;
    }
}
