/*
 * Keeps the batch of segments from the latest useful refresh of a live playlist and filters the
 * next refresh against it. setThreshold records the time of the last segment, then updateChunks
 * keeps only incoming segments whose names are not in the current batch and whose time is above
 * that threshold.
 */
package com.teldalio.pvrmodul.models.hls;

import java.util.ArrayList;

public class HlsBlock {

    private long threshold;
    private long bandwidth;
    private ArrayList<Chunk> chunks;

    public HlsBlock(long bandwidth, ArrayList<Chunk> chunks) {
        this.bandwidth = bandwidth;
        this.chunks = chunks;
    }

    private boolean containsChunk(Chunk t) {
        for (Chunk mChunk : chunks) {
            if (mChunk.getName().equals(t.getName()))
                return true;
        }
        return false;
    }

    public long getBandwith() {
        return bandwidth;
    }

    public ArrayList<Chunk> getChunks() {
        return chunks;
    }

    /**
     * Reads the last list entry, so it throws on an empty list; enqueueNewChunks returns early on
     * empty blocks before calling it.
     */
    public void setThreshold() {
        this.threshold = chunks.get(chunks.size() - 1).getTime();
    }

    @Override
    public String toString() {
        String chunks = "";

        if (this.chunks.isEmpty()) {
            chunks = "--empty--\n";
        } else {
            for (Chunk mChunk : this.chunks) {
                chunks += mChunk.getName() + "\n";
            }
        }
        return chunks;
    }

    /**
     * Example: threshold 3000 and incoming times 2000, 3000, 4500 keep only 4500, since 3000 is
     * not above the threshold. With no match the old batch stays and false is returned.
     */
    public boolean updateChunks(ArrayList<Chunk> chunks) {
        ArrayList<Chunk> newChunkArray = new ArrayList<>();
        boolean hasUpdate = false;
        for (Chunk mChunk : chunks) {
            if (!containsChunk(mChunk) && mChunk.getTime() > threshold) {
                newChunkArray.add(mChunk);
                hasUpdate = true;
            }
        }

        if (hasUpdate)
            this.chunks = newChunkArray;

        return hasUpdate;
    }

}
