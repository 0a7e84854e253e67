/*
 * Callback through which the bitrate adapter reports the quality of a tapped row.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.adapter;

import com.teldalio.proplayer.models.VideoStreamQuality;

public interface IBitRateAdapter {
    void onBitrateElementSelected(VideoStreamQuality pStreamQuality);
}
