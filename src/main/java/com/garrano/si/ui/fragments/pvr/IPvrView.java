package com.garrano.si.ui.fragments.pvr;

import com.garrano.si.bo.pvr.IPvrSchedule;

import java.util.List;

/**
 * View contract of the PVR records screen.
 */
public interface IPvrView {

    /**
     * Tells to start edit mode.
     */
    void enterEditMode();

    /**
     * Tells to finish edit mode.
     */
    void finishEditMode();

    /**
     * Tells to reload the content of the selected tab.
     */
    void updateTabs();

    /**
     * Tells screen and all attached UI elements to refresh their content.
     */
    void updateScreen();

    /**
     * Handles recorded content list request response.
     *
     * @param list list of recorded contents
     */
    void onRecordedListLoaded(List<IPvrSchedule> list);

    /**
     * Handles scheduled content list request response.
     *
     * @param list list of not recorded, just scheduled content.
     */
    void onScheduledListLoaded(List<IPvrSchedule> list);
}
