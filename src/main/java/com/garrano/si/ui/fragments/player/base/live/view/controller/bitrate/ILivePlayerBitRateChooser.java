/*
 * Callback contract for receiving a stream quality chosen from a bitrate list.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate;

import com.teldalio.proplayer.models.VideoStreamQuality;

public interface ILivePlayerBitRateChooser {
    void onBitrateElementSelected(VideoStreamQuality pStreamQuality);
}
