/*
 * Reads and writes Schedule2Record rows in the default Realm set by PvrConfig.init, through one
 * shared, lazily created instance. Write methods open a Realm, run one transaction and close it
 * again. Query methods leave their Realm open, because the live results and managed objects they
 * return stay valid only while it is open and only on the calling thread;
 * getSchedule2RecordAsCopyBy returns an unmanaged copy instead. States are matched by enum
 * ordinal, so reordering the enum changes which stored rows each state selects.
 */
package com.teldalio.pvrmodul.logic;

import android.content.Context;

import com.google.common.base.Strings;
import com.teldalio.pvrmodul.models.Schedule2Record;

import io.realm.Realm;
import io.realm.RealmResults;

import java.io.File;

/**
 * Manage records scheduled by Schedule2Record entity
 */

public class Schedule2RecordManager {

    private static class Schedule2RecordManagerHolder {
        private static Schedule2RecordManager instance = new Schedule2RecordManager();
    }

    public static Schedule2RecordManager getInstance() {
        return Schedule2RecordManagerHolder.instance;
    }

    public void createOrUpdateSchedule2Record(final Schedule2Record schedule2Record) {
        // Inserts a new row or overwrites every field of the row with the same primary key.
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(schedule2Record);
            }
        });
        realm.close();
    }

    public void deleteSchedule2RecordBy(Context context, String id) {
        Realm realm = Realm.getDefaultInstance();

        try {
            // For an unknown id the lookup returns null and the next line throws, so neither the
            // files nor the row are removed.
            final Schedule2Record schedule2Record = getSchedule2RecordBy(id);

            String pathToDelete = schedule2Record.getFolderPath();
            // The folder is deleted first; the row is removed only after that call returns.
            if (!Strings.isNullOrEmpty(pathToDelete)) {
                File fileToDelete = new File(pathToDelete);
                StorageManager.getInstance(context).deleteRecursive(fileToDelete);
            }

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    schedule2Record.deleteFromRealm();
                }
            });
        } finally {
            realm.close();
        }
    }

    public RealmResults<Schedule2Record> getAllSchedule2Records() {
        Realm realm = Realm.getDefaultInstance();
        // The Realm stays open because the returned live results depend on it.
        return realm.where(Schedule2Record.class).findAll();
    }

    /**
     * Get all records which are in the specified state and whose start time is greater than 0!
     */
    public RealmResults<Schedule2Record> getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE state) {
        Realm realm = Realm.getDefaultInstance();
        // Rows with mStartTime of 0 or less are never returned, so records without a start time
        // count as neither SCHEDULED nor RECORDING to callers.
        return realm.where(Schedule2Record.class)
                .equalTo("mRecordingScheduleStateStringForRealm", Integer.valueOf(state.ordinal()))
                .greaterThan("mStartTime", 0)
                .findAll();
    }

    public Schedule2Record getCurrentSchedule2RecordInRecordingState() {
        long currTs = System.currentTimeMillis();
        Realm realm = Realm.getDefaultInstance();
        // Returns the first RECORDING row whose window contains now, or null; with start 1000 and
        // end 2000, now 1500 matches and now 2001 does not.
        return realm.where(Schedule2Record.class)
                .equalTo("mRecordingScheduleStateStringForRealm", Integer.valueOf(Schedule2Record.RECORDING_SCHEDULE_STATE.RECORDING.ordinal()))
                .lessThanOrEqualTo("mStartTime", currTs)
                .greaterThanOrEqualTo("mEndTime", currTs)
                .findFirst();
    }

    public Schedule2Record getSchedule2RecordAsCopyBy(String id) {
        Realm realm = Realm.getDefaultInstance();
        Schedule2Record schedule2Record = realm.where(Schedule2Record.class).equalTo("mPid", id).findFirst();

        // copyFromRealm detaches the object, so it can be kept after the Realm closes, but later
        // database writes will not show in it.
        return schedule2Record != null ? realm.copyFromRealm(schedule2Record) : null;
    }

    public Schedule2Record getSchedule2RecordBy(String id) {
        Realm realm = Realm.getDefaultInstance();
        // Returns a managed object or null; it reflects later writes and may only be used on this
        // thread.
        return realm.where(Schedule2Record.class).equalTo("mPid", id).findFirst();
    }

    public int getSizeOfAllScheduledContents() {
        int totalSize = 0;
        RealmResults<Schedule2Record> results = getAllSchedule2RecordsByState(Schedule2Record.RECORDING_SCHEDULE_STATE.SCHEDULED);
        for (Schedule2Record schedule2Record : results) {
            // Adds estimated megabytes of SCHEDULED records only; records already in RECORDING
            // state are not counted.
            totalSize += schedule2Record.getCalculatedStorageInMegabyte();
        }

        return totalSize;
    }

    public void updateSchedule2Record(final Schedule2Record record) {
        // A missing record or empty id is ignored without any error.
        if (record == null || Strings.isNullOrEmpty(record.getPid())) {
            return;
        }

        final String id = record.getPid();

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Looked up inside the transaction because managed objects may only be changed
                // there; an unknown id changes nothing.
                Schedule2Record modifyRecord = getSchedule2RecordBy(id);
                if (modifyRecord != null) {
                    modifyRecord.set(record);
                }
            }
        });
        realm.close();
    }

    public void updateSchedule2RecordState(final String id, final Schedule2Record.RECORDING_SCHEDULE_STATE state) {
        if (Strings.isNullOrEmpty(id)) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // An unknown id is skipped silently, so callers cannot tell whether the state was
                // written.
                Schedule2Record modifyRecord = getSchedule2RecordBy(id);
                if (modifyRecord != null) {
                    modifyRecord.setScheduleState(state);
                }
            }
        });
        realm.close();
    }

    public void updateSchedule2RecordStreamUrl(final String id, final String streamUrl) {
        if (Strings.isNullOrEmpty(id)) {
            return;
        }

        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only the stored origin URL changes; an empty id or unknown record leaves the
                // database as it was.
                Schedule2Record modifyRecord = getSchedule2RecordBy(id);
                if (modifyRecord != null) {
                    modifyRecord.setOriginStreamUrl(streamUrl);
                }
            }
        });
        realm.close();
    }
}
