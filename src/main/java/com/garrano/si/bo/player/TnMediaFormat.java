/*
 * Adapts a MediaFormat to the player's IMediaFormat by copying its fields and answering the
 * interface getters from them.
 */
package com.garrano.si.bo.player;

import com.garrano.si.data.MediaFormat;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IMediaInfo;

public class TnMediaFormat  extends MediaFormat implements IMediaFormat {

    private IMediaInfo tnMediaInfo;

    public TnMediaFormat(MediaFormat mediaFormat) {
        this.pid = mediaFormat.pid;
        this.streamingType = mediaFormat.streamingType;
        this.quality = mediaFormat.quality;
        this.mediaInfo = mediaFormat.mediaInfo;
        // Wraps the media info in a TnMediaInfo and replaces its content type with this format's
        // streaming type, which TnMediaInfo.getDrmInfo later checks. mediaFormat.mediaInfo must
        // not be null.
        tnMediaInfo = new TnMediaInfo(this.mediaInfo);
        ((TnMediaInfo)tnMediaInfo).contentType = mediaFormat.streamingType;
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public String getStreamingType() {
        return streamingType;
    }

    @Override
    public String getQuality() {
        return quality;
    }

    @Override
    public IMediaInfo getMediaInfo() {
        return tnMediaInfo;
    }
}
