/*
 * Adapts PlayableContent to the player's IPlayableContent by wrapping each media format in a
 * TnMediaFormat.
 */
package com.garrano.si.bo.player;

import com.garrano.si.data.MediaFormat;
import com.garrano.si.data.PlayableContent;
import com.teldalio.proplayer.models.IMediaFormat;
import com.teldalio.proplayer.models.IPlayableContent;

import java.util.ArrayList;
import java.util.List;

public class TnPlayableContent extends PlayableContent implements IPlayableContent {

    private List<IMediaFormat> tnMediaFormat;

    /**
     * The adapter list is built once from the source list, so getMediaFormats does not see later
     * changes to mediaFormats. A null mediaFormats list would throw in the loop.
     */
    public TnPlayableContent(PlayableContent playableContent) {
        this.pid = playableContent.pid;
        this.mediaFormats = playableContent.mediaFormats;

        tnMediaFormat = new ArrayList<IMediaFormat>();
        for (MediaFormat mediaFormat : this.mediaFormats) {
            tnMediaFormat.add(new TnMediaFormat(mediaFormat));
        }
    }

    @Override
    public String getPid() {
        return pid;
    }

    @Override
    public List<IMediaFormat> getMediaFormats() {
        return tnMediaFormat;
    }
}
