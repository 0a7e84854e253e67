/*
 * Generic event that carries a string type, such as one of the EVENT_ constants, and a payload of
 * any type. Both fields are public and stay null until assigned.
 */
package com.garrano.si.data;

public class Event<TData> {

    public static final String EVENT_CHROMECAST = "event_chromecast";
    public static final String EVENT_CONTINUE_WATCHING = "event_continue_watching";
    public static final String EVENT_BOOKMARK = "event_bookmark";
    public static final String EVENT_WATCHING = "event_watching";
    public static final String EVENT_REFRESH = "event_refresh";
    public static final String EVENT_QUALITY_CHANGE = "event_quality_change";

    public String type;

    public TData payload;

    public String getType() {
        return this.type;
    }

}
