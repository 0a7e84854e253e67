/*
 * Adapts a MediaInfo to the player's IMediaInfo, copying its fields once and deriving DRM settings
 * from the content type.
 */
package com.garrano.si.bo.player;

import com.garrano.si.data.MediaInfo;
import com.teldalio.proplayer.ProPlayerConfig;
import com.teldalio.proplayer.models.ContentDrmInfo;
import com.teldalio.proplayer.models.ContentExtension;
import com.teldalio.proplayer.models.IMediaInfo;

public class TnMediaInfo extends MediaInfo implements IMediaInfo {

    public TnMediaInfo(MediaInfo mediaInfo) {
        this.mediaUrl = mediaInfo.mediaUrl;
        this.contentType = mediaInfo.contentType;
        this.isLive = mediaInfo.isLive;
        this.licenceServerKey = mediaInfo.licenceServerKey;
        this.logId = mediaInfo.logId;
    }

    @Override
    public String getMediaUrl() {
        return mediaUrl;
    }

    @Override
    public String getContentType() {
        return contentType;
    }

    /**
     * Returns DRM info with scheme widevine for content type DashWidevine or playready for SS,
     * compared case-insensitively, and null for any other type. contentType must be non-null. The
     * licence server key comes from ProPlayerConfig's Widevine key getter.
     */
    @Override
    public ContentDrmInfo getDrmInfo() {

        ContentDrmInfo contentDrmInfo = new ContentDrmInfo();
        if (contentType.equalsIgnoreCase("DashWidevine")) {
            contentDrmInfo.drmScheme = "widevine";
        }
        if (contentType.equalsIgnoreCase("SS")) {
            contentDrmInfo.drmScheme = "playready";
        }
        contentDrmInfo.drmLicenceServerKey = ProPlayerConfig.getInstance().getWidevineLicenceServerKey();
        if (contentType.equalsIgnoreCase("DashWidevine") ||
            contentType.equalsIgnoreCase("SS")) {
            return contentDrmInfo;
        } else {
            return null;
        }
    }

    @Override
    public ContentExtension getExtensionInfo() {
        return null;
    }

    /**
     * Always reports position 0, just as getExtensionInfo always returns null.
     */
    @Override
    public int getPosition() {
        return 0;
    }
}
