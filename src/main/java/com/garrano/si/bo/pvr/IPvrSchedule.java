/*
 * Read-only view of a scheduled recording for display, giving its image, title, description, time
 * text, recording and schedule states, and item type.
 */
package com.garrano.si.bo.pvr;

import com.teldalio.pvrmodul.models.Schedule2Record;

public interface IPvrSchedule {

    String getImageUrl();

    String getTitle();

    String getDescription();

    String getTimeDescription();

    int getRecordingState();

    void setRecordingState(Schedule2Record.RECORDING_STATE schedule_state);

    int getRecordScheduleState();

    int getItemType();

}
