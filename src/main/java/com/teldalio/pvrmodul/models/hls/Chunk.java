/*
 * Holds one media segment of a playlist: its file name, the folder it is saved to, its download
 * address, the tag line written before it in the recorded playlist, and the time taken from its
 * name. Name, time and tag line can be changed after construction; folder and address cannot.
 */
package com.teldalio.pvrmodul.models.hls;

import java.io.File;

public class Chunk {

    private String name;
    private String folder;
    private long time;
    private String extraInfo;
    private String url;


    public Chunk(String name, String folder, String url, String extraInfo, long time) {
        this.name = name;
        this.folder = folder;
        this.time = time;
        this.extraInfo = extraInfo;
        this.url = url;
    }

    /**
     * Resolves the name against the folder, so a name with subfolders lands below that folder.
     */
    public File getDestinationFile() {
        File checkFile = new File(folder);
        return new File(checkFile, name);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
