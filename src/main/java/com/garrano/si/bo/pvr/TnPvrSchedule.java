/*
 * Adapts Schedule2Record objects to IPvrSchedule. It does this by subclassing the record and
 * copying a source record's fields into a new instance. getListFrom wraps a whole list. The
 * interface getters map the title to the schedule title and the description to the channel name,
 * and they turn the start time into a Hungarian weekday-and-clock string.
 */
package com.garrano.si.bo.pvr;

import com.teldalio.pvrmodul.models.Schedule2Record;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TnPvrSchedule extends Schedule2Record implements IPvrSchedule {

    /**
     * Builds a new list holding one copy per input record, in the same order. An empty input gives
     * an empty list, and a null input throws NullPointerException.
     */
    public static List<IPvrSchedule> getListFrom(List<Schedule2Record> list) {

        List<IPvrSchedule> result = new ArrayList<>();
        for (Schedule2Record s : list) {
            result.add(new TnPvrSchedule(s));
        }
        return result;
    }

    public TnPvrSchedule() {
    }

    public TnPvrSchedule(Schedule2Record s) {
        this.state = s.state;
        this.setPid(s.getPid());
        // Channel and title go through one combined setter, which also receives the channel pid,
        // start time and folder root from the source.
        this.setChannelNameAndScheduleTitle(s.getChannelPid(),s.getChannelName(),s.getScheduleTitle(),s.getStartTime(),s.getFolderPathRoot());
        this.setStartTime(s.getStartTime());
        this.setEndTime(s.getEndTime());
        // The state is assigned directly to the field above and is also passed through
        // setRecordingState here, so both paths see the source value.
        this.setRecordingState(s.state);
        this.setOriginStreamUrl(s.getOriginStreamUrl());
        this.setSelectedBitrate(s.getSelectedBitrate());
        this.setSelectedStreamFilename(s.getSelectedStreamFilename());
        this.setImageUrl(s.getImageUrl());
        this.setScheduleState(s.getScheduleState());
        this.setRecordingScheduleStateStringForRealm(s.getRecordingScheduleStateStringForRealm());
    }

    @Override
    public String getImageUrl() {
        return super.getImageUrl();
    }

    @Override
    public String getTitle() {
        return getScheduleTitle();
    }

    @Override
    public String getDescription() {
        return getChannelName();
    }

    @Override
    public String getTimeDescription() {
        // A new formatter is made on each call. The start time is read as epoch milliseconds and
        // shown in the device's default time zone as the full Hungarian weekday name plus 24-hour
        // time, for example a Monday start at 20:15 prints as hétfő 20:15.
        SimpleDateFormat format = new SimpleDateFormat("EEEE HH:mm", new Locale("hu","HU"));
        return format.format(new Date(getStartTime()));
    }

    @Override
    public int getRecordingState() {
        return super.getRecordingState();
    }

    @Override
    public void setRecordingState(Schedule2Record.RECORDING_STATE state) {
        super.setRecordingState(state);
    }

    @Override
    public int getRecordScheduleState() {
        return super.getRecordScheduleState();
    }

    /**
     * Always 0 for PVR schedule items.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
