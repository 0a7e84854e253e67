package com.teldalio.pvrmodul.utils;

import com.teldalio.pvrmodul.logic.Schedule2RecordManager;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Generate Date time string format.
     *
     * @param datetime timestamp in seconds.
     * @return return the datetime string format by timestamp.
     */
    private static String formatDateTime(long datetime) {

        // Seconds to milliseconds, e.g. 1700000000 becomes 1700000000000.
        long date = datetime * 1000L;
        String pattern = "yyyy-MM-dd HH:mm";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, new Locale("hu-HU"));
        // A fixed zone keeps the minute comparison independent of the device's time zone.
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Budapest"));

        return simpleDateFormat.format(new Date(date));
    }


    /**
     * Is the given program in recording state.
     *
     * @param pid   program pid.
     * @param time  program start time.
     * @return return true if the given program is in recording state.
     */
    public static boolean isProgramInRecordingState(String pid, long time) {

        // Returns on the first match; a null pid never matches.
        for (Schedule2Record item : Schedule2RecordManager
                .getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING)) {
            if (item.getPid().equals(pid) && isTimeEquals(item.getStartTime(), time)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Is the given program scheduled.
     *
     * @param pid   program pid.
     * @param time  program start time
     * @return return true if the given program is scheduled.
     */
    public static boolean isProgramScheduled(String pid, long time) {

        for (Schedule2Record item : Schedule2RecordManager
                .getInstance().getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED)) {
            if (item.getPid().equals(pid) && isTimeEquals(item.getStartTime(), time)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Check the two times parameter is equal to the minute
     *
     * @param time1 time1 as timestamp.
     * @param time2 time2 as timestamp.
     * @return return true if is equal time1 and time2 else return false.
     */
    public static boolean isTimeEquals(long time1, long time2) {
        // Equal only when both fall in the same wall-clock minute, not within 60 seconds. 10:00:00
        // and 10:00:59 match; 10:00:59 and 10:01:00 do not.
        return formatDateTime(time1).equals(formatDateTime(time2));
    }


    /**
     * Generate md5 hash from string
     *
     * @param inputString the original string to hash.
     * @return the md5 string of inputString
     */
    public static String md5(String inputString) {

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(inputString.getBytes());
            byte[] bytes = md.digest();


            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask reads the byte as unsigned, so -1 gives "ff"; padding makes 0x0a give
                // "0a". Sixteen bytes always yield 32 hex characters.
                String s = Integer.toHexString(b & 0xFF);
                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }

            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        // Reached only when no MD5 provider exists, so callers get an empty string instead of an
        // exception.
        return "";
    }
}
