package com.garrano.api.utils;

import com.garrano.api.data.Poster;
import com.garrano.api.utils.APIConstant.ContentType;

/**
 * Helpers that derive content and media types from pids and posters.
 */
public final class APIUtil {

    private APIUtil() {
    }

    /**
     * The pid prefix names the type (the contenttypes of the API): MOV_1 is a movie, LPR_1 a
     * broadcast programme. Unknown or null pids give UNDEFINED.
     */
    public static ContentType getContentType(String pid) {
        String prefix = pid == null || pid.length() < 3 ? "" : pid.substring(0, 3);
        switch (prefix) {
            case "MOV":
                return ContentType.MOVIE;
            case "SER":
                return ContentType.SERIES;
            case "LPR":
                return ContentType.BROADCAST;
            case "LSE":
                return ContentType.BROADCAST_SERIES;
            case "GEN":
                return ContentType.GENRE;
            case "PER":
                return ContentType.PERSON;
            default:
                return ContentType.UNDEFINED;
        }
    }

    /**
     * "LIVE" while the poster is live or on air, "CUTV" for a broadcast that is not, "VOD" for
     * everything else. Never null.
     */
    public static String getMediaType(Poster poster) {
        if (poster.isLive || poster.isOnNow()) {
            return "LIVE";
        }
        ContentType type = getContentType(poster.pid);
        return type == ContentType.BROADCAST || type == ContentType.BROADCAST_SERIES ? "CUTV" : "VOD";
    }

    /**
     * Equal when both timestamps (seconds) fall in the same minute.
     */
    public static boolean isTimeEquals(long time1, long time2) {
        return time1 / 60 == time2 / 60;
    }
}
