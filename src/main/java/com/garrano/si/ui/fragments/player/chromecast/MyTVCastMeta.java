/*
 * Mutable record for one cast item; the interactor sets url, logId, token, position and isAutoplay
 * on it before casting starts.
 */
package com.garrano.si.ui.fragments.player.chromecast;

public class MyTVCastMeta {
    public String channelName;
    public String programName;
    public String description;
    public String pid;
    public String mediaContentPid;
    public String url;
    public long logId;
    public String token;
    public String imageUrl;
    public int position;
    public boolean isAutoplay;
    public boolean isLive;
}
