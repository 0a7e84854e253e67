/*
 * Actions the EPG presenter calls on its screen: progress and error feedback, showing loaded
 * EPGData, and exposing the EPG widget.
 */
package com.garrano.si.ui.fragments.epg;

import com.garrano.epgmodul.epg.EPG;
import com.garrano.epgmodul.epg.EPGData;

public interface IEpgView {
    void showProgressBar();

    void hideProgressBar();

    void showServerUnavailableDialog();

    void showInternetNotAvailableDialog();

    void setDefaultFocus();

    void updateEpgChunk(EPGData epgData);

    EPG getEPGView();
}
