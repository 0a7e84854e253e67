package com.garrano.api.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * Midnight (local time) at the start of the given date's day.
     */
    public static Date getDayOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
