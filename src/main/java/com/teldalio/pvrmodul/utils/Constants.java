/*
 * Gathers compile-time constants: a schema version, a free-space threshold in megabytes, a
 * wake-lock tag, and string and integer keys grouped by area in nested interfaces. Fields declared
 * in an interface are implicitly public, static and final, so each is read by its full path, such
 * as Constants.SERVICE.ACTION.DOWNLOAD_STREAM.
 */
package com.teldalio.pvrmodul.utils;

public class Constants {
    /**
     * Database schema version.
     */
    public static final int DB_SCHEMA_VERSION = 1;
    /**
     * The minimal size of the free storage that has to be present to start a recording.
     */
    public static final int MIN_STORAGE_LIMIT_IN_MB = 100;
    /**
     * The tag used to identify the wake lock.
     */
    public static final String SERVICE_WAKE_LOCK_TAG = "pvr_recording";

    public interface SERVICE {
        interface ACTION {
            /**
             * Prefixes are not uniform: some values start with pvr. while SET_REPRESENTATION and
             * the three after it are bare names.
             */
            String SET_NOTIFICATION = "pvr.SET_NOTIFICATION";
            String START_RECORDING_SERVICE = "pvr.START_RECORDING_SERVICE";
            String STOP_RECORDING_SERVICE = "pvr.STOP_RECORDING_SERVICE";
            String SET_REPRESENTATION = "SET_REPRESENTATION";
            String STOPFOREGROUND_ACTION = "STOPFOREGROUND_ACTION";
            String DOWNLOAD_STREAM = "DOWNLOAD_STREAM";
            String DOWNLOAD_REPRESENTATIONS = "DOWNLOAD_REPRESENTATIONS";
            String START_DOWNLOAD_STREAM = "pvr.START_DOWNLOAD_STREAM";
            String STOP_DOWNLOAD_STREAM = "pvr.STOP_DOWNLOAD_STREAM";
            String INTERRUPT_DOWNLOAD_STREAM = "pvr.INTERRUPT_DOWNLOAD_STREAM";
        }

        interface EXTRA {
            String NOTIFICATION_OBJ = "NOTIFICATION_OBJ";
            /**
             * Holds the same text as RECEIVER.EXTRA.RECORD_ID, so either constant yields the same
             * key.
             */
            String RECORD_ID = "RECORD_ID";
            String REFRESHER_OBJ = "REFRESHER_OBJ";
        }
    }

    public interface NOTIFICATION_ID {
        int FOREGROUND_SERVICE = 12121;
    }

    public interface RECEIVER {
        interface ACTION {
            /**
             * Unlike the service actions, these receiver actions carry the full package prefix.
             */
            String RECORDING_START = "com.teldalio.pvrmodul.RECORDING_START";
            String RECORDING_STOP = "com.teldalio.pvrmodul.RECORDING_STOP";
            String NOT_ENOUGH_SPACE = "com.teldalio.pvrmodul.NOT_ENOUGH_SPACE";
            String STUCK_IN_RECORDING_STATE = "com.teldalio.pvrmodul.STUCK_IN_RECORDING_STATE";
        }

        interface EXTRA {
            String RECORD_ID = "RECORD_ID";
        }
    }
}
