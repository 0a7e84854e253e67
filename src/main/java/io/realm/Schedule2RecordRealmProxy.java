/*
 * Maps the Schedule2Record model onto a Realm table named class_Schedule2Record, which has sixteen
 * columns and is keyed by the nullable, indexed string mPid. Each proxy instance is bound to one
 * table row through a ProxyState and a column-index map, and every realmGet$/realmSet$ pair reads
 * or writes that row. Static helpers cover the steps around that binding: declaring the schema,
 * checking an opened file against the model, building objects from JSON, copying unmanaged objects
 * in, bulk inserting through native table calls, and copying managed rows back out as plain
 * objects. A proxy must have its object context injected before any accessor runs.
 */
package io.realm;

import android.annotation.TargetApi;
import android.util.JsonReader;
import android.util.JsonToken;

import com.teldalio.pvrmodul.models.Schedule2Record;

import io.realm.exceptions.RealmException;
import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.SharedRealm;
import io.realm.internal.Table;
import io.realm.log.RealmLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A managed Schedule2Record. Each accessor is overridden to go to the row held in proxyState
 * rather than to the inherited fields, so a read always reflects the currently stored value.
 */
public class Schedule2RecordRealmProxy extends Schedule2Record
    implements RealmObjectProxy, Schedule2RecordRealmProxyInterface {

    /**
     * Holds the position of each of the sixteen columns inside the table, looked up by name, so
     * accessors never depend on the order in which the columns were created. The two copy methods
     * can produce mutable or immutable copies of an instance.
     */
    static final class Schedule2RecordColumnInfo extends ColumnInfo {
        /**
         * Each index is a column position that is valid only for the table it was resolved
         * against. A stale value would make the accessors read or write the wrong column.
         */
        long mPidIndex;
        long mChannelPidIndex;
        long mChannelNameIndex;
        long mScheduleTitleIndex;
        long mStartTimeIndex;
        long mEndTimeIndex;
        long mSecureTimeIndex;
        long mOriginStreamUrlIndex;
        long mSelectedBitrateIndex;
        long mSelectedStreamFilenameIndex;
        long mImageUrlIndex;
        long mFolderNameIndex;
        long mFolderPathRootIndex;
        long mRecordingScheduleStateStringForRealmIndex;
        long mCalculatedStorageInMegabyteIndex;
        long mSelectedStreamQualityIndex;

        /**
         * Resolves every field name against the given table and stores the returned column
         * position in the matching index field. For example, if the file held mStartTime as its
         * third column, mStartTimeIndex becomes 2 even though the field is declared fifth here.
         */
        Schedule2RecordColumnInfo(SharedRealm realm, Table table) {
            // Sized for the sixteen addColumnDetails calls that follow. The number must grow
            // whenever a persisted field is added.
            super(16);
            this.mPidIndex = addColumnDetails(table, "mPid", RealmFieldType.STRING);
            this.mChannelPidIndex = addColumnDetails(table, "mChannelPid", RealmFieldType.STRING);
            this.mChannelNameIndex = addColumnDetails(table, "mChannelName", RealmFieldType.STRING);
            this.mScheduleTitleIndex = addColumnDetails(table, "mScheduleTitle", RealmFieldType.STRING);
            this.mStartTimeIndex = addColumnDetails(table, "mStartTime", RealmFieldType.INTEGER);
            this.mEndTimeIndex = addColumnDetails(table, "mEndTime", RealmFieldType.INTEGER);
            this.mSecureTimeIndex = addColumnDetails(table, "mSecureTime", RealmFieldType.INTEGER);
            this.mOriginStreamUrlIndex = addColumnDetails(table, "mOriginStreamUrl", RealmFieldType.STRING);
            this.mSelectedBitrateIndex = addColumnDetails(table, "mSelectedBitrate", RealmFieldType.INTEGER);
            this.mSelectedStreamFilenameIndex = addColumnDetails(table, "mSelectedStreamFilename", RealmFieldType.STRING);
            this.mImageUrlIndex = addColumnDetails(table, "mImageUrl", RealmFieldType.STRING);
            this.mFolderNameIndex = addColumnDetails(table, "mFolderName", RealmFieldType.STRING);
            this.mFolderPathRootIndex = addColumnDetails(table, "mFolderPathRoot", RealmFieldType.STRING);
            this.mRecordingScheduleStateStringForRealmIndex = addColumnDetails(table, "mRecordingScheduleStateStringForRealm", RealmFieldType.INTEGER);
            this.mCalculatedStorageInMegabyteIndex = addColumnDetails(table, "mCalculatedStorageInMegabyte", RealmFieldType.INTEGER);
            this.mSelectedStreamQualityIndex = addColumnDetails(table, "mSelectedStreamQuality", RealmFieldType.STRING);
        }

        /**
         * Builds a copy of an existing column map. The base constructor handles the base-class
         * state, while copy(src, this) transfers the sixteen typed index fields, which the base
         * class cannot see.
         */
        Schedule2RecordColumnInfo(ColumnInfo src, boolean mutable) {
            super(src, mutable);
            copy(src, this);
        }

        @Override
        protected final ColumnInfo copy(boolean mutable) {
            return new Schedule2RecordColumnInfo(this, mutable);
        }

        @Override
        protected final void copy(ColumnInfo rawSrc, ColumnInfo rawDst) {
            final Schedule2RecordColumnInfo src = (Schedule2RecordColumnInfo) rawSrc;
            final Schedule2RecordColumnInfo dst = (Schedule2RecordColumnInfo) rawDst;
            dst.mPidIndex = src.mPidIndex;
            dst.mChannelPidIndex = src.mChannelPidIndex;
            dst.mChannelNameIndex = src.mChannelNameIndex;
            dst.mScheduleTitleIndex = src.mScheduleTitleIndex;
            dst.mStartTimeIndex = src.mStartTimeIndex;
            dst.mEndTimeIndex = src.mEndTimeIndex;
            dst.mSecureTimeIndex = src.mSecureTimeIndex;
            dst.mOriginStreamUrlIndex = src.mOriginStreamUrlIndex;
            dst.mSelectedBitrateIndex = src.mSelectedBitrateIndex;
            dst.mSelectedStreamFilenameIndex = src.mSelectedStreamFilenameIndex;
            dst.mImageUrlIndex = src.mImageUrlIndex;
            dst.mFolderNameIndex = src.mFolderNameIndex;
            dst.mFolderPathRootIndex = src.mFolderPathRootIndex;
            dst.mRecordingScheduleStateStringForRealmIndex = src.mRecordingScheduleStateStringForRealmIndex;
            dst.mCalculatedStorageInMegabyteIndex = src.mCalculatedStorageInMegabyteIndex;
            dst.mSelectedStreamQualityIndex = src.mSelectedStreamQualityIndex;
        }
    }

    /**
     * Column positions for the row in proxyState. realm$injectObjectContext sets this together
     * with proxyState, and every accessor reads it.
     */
    private Schedule2RecordColumnInfo columnInfo;
    /**
     * Null until realm$injectObjectContext runs. Afterwards it holds the Realm, the row, and the
     * flags that decide how setters behave while the object is still being built.
     */
    private ProxyState<Schedule2Record> proxyState;
    /**
     * Names of all persisted fields, in the same order as the column map and the schema
     * declaration.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("mPid");
        fieldNames.add("mChannelPid");
        fieldNames.add("mChannelName");
        fieldNames.add("mScheduleTitle");
        fieldNames.add("mStartTime");
        fieldNames.add("mEndTime");
        fieldNames.add("mSecureTime");
        fieldNames.add("mOriginStreamUrl");
        fieldNames.add("mSelectedBitrate");
        fieldNames.add("mSelectedStreamFilename");
        fieldNames.add("mImageUrl");
        fieldNames.add("mFolderName");
        fieldNames.add("mFolderPathRoot");
        fieldNames.add("mRecordingScheduleStateStringForRealm");
        fieldNames.add("mCalculatedStorageInMegabyte");
        fieldNames.add("mSelectedStreamQuality");
        // Wrapped as unmodifiable because getFieldNames hands out this exact list; callers that
        // try to change it get UnsupportedOperationException.
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Package-private, so proxies are created only inside io.realm, as copyOrUpdate and
     * createOrUpdateUsingJsonObject do after filling the object context. proxyState must already
     * be set when this body runs, otherwise the next line throws NullPointerException.
     */
    Schedule2RecordRealmProxy() {
        // Ends the construction phase. From here on, the realmSet$ methods take their normal path
        // with validity checks instead of the default-value path.
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the row described by the current object context. The callers in this
     * class fill that context just before creating a proxy and clear it in a finally block, so the
     * values read here belong to that one construction.
     */
    @Override
    public void realm$injectObjectContext() {
        // Later calls return at once, so a proxy is bound to its row only once and can't be moved
        // to another row.
        if (this.proxyState != null) {
            return;
        }
        // The context is taken from the shared holder at the moment of construction, so it must
        // already have been filled on this same thread.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        // The cast assumes the context carries this model's column map, which every caller here
        // supplies through realm.schema.getColumnInfo(Schedule2Record.class).
        this.columnInfo = (Schedule2RecordColumnInfo) context.getColumnInfo();
        this.proxyState = new ProxyState<Schedule2Record>(this);
        // The Realm and the row are stored first, because every accessor reads both.
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        // The accept-default flag decides whether the model's field initialisers reach the row
        // during construction. The copy and update paths in this class pass false, so those writes
        // are dropped.
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        // The exclude list is stored as well; the callers in this class always pass an empty list.
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Reads the primary key straight from the row. A null result means the row's key is null,
     * which the key column permits.
     */
    @SuppressWarnings("cast")
    public String realmGet$mPid() {
        // Fails fast if the owning Realm instance is closed or used from a different thread,
        // before the row is touched.
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mPidIndex);
    }

    /**
     * The primary key can only be set when the row is created, so this setter never stores
     * anything. During construction it silently ignores the value, and afterwards it always
     * throws.
     */
    public void realmSet$mPid(String value) {
        if (proxyState.isUnderConstruction()) {
            // default value of the primary key is always ignored.
            return;
        }

        // The validity check runs first, so using a closed Realm reports that problem rather than
        // the key error.
        proxyState.getRealm$realm().checkIfValid();
        // Primary key field 'mPid' cannot be changed after object was created.
        throw new RealmException("Primary key field 'mPid' cannot be changed after object was created.");
    }

    /**
     * Returns null when the column holds null; this string column is nullable.
     */
    @SuppressWarnings("cast")
    public String realmGet$mChannelPid() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mChannelPidIndex);
    }

    /**
     * Nullable string setter; the other string setters follow the same pattern. While the object
     * is under construction, it writes only if the accept-default flag is set, and then goes
     * through the table with the default flag true. After construction, it writes through the row
     * following a validity check.
     */
    public void realmSet$mChannelPid(String value) {
        if (proxyState.isUnderConstruction()) {
            // With the flag off, values from the model's field initialisers are dropped, so
            // building a proxy over an existing row cannot overwrite that row's data.
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            // This branch skips checkIfValid and addresses the cell through the row's table and
            // its index.
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                // The trailing true marks the write as a default value rather than an ordinary
                // change.
                row.getTable().setNull(columnInfo.mChannelPidIndex, row.getIndex(), true);
                return;
            }
            // Non-null values go through setString and null goes through setNull; each call writes
            // one cell.
            row.getTable().setString(columnInfo.mChannelPidIndex, row.getIndex(), value, true);
            return;
        }
        // Normal path after construction: the Realm must still be usable before the row is
        // written.
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            // Null clears the cell through the row; this is allowed because the column is
            // nullable.
            proxyState.getRow$realm().setNull(columnInfo.mChannelPidIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mChannelPidIndex, value);
    }

    /**
     * Returns the stored string or null; there is no fallback value.
     */
    @SuppressWarnings("cast")
    public String realmGet$mChannelName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mChannelNameIndex);
    }

    /**
     * Same two-phase pattern as realmSet$mChannelPid, applied to the mChannelName column.
     */
    public void realmSet$mChannelName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mChannelNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mChannelNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mChannelNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mChannelNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mScheduleTitle() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mScheduleTitleIndex);
    }

    /**
     * Same two-phase rules for mScheduleTitle: defaults are written only when accepted, and null
     * becomes setNull on either path.
     */
    public void realmSet$mScheduleTitle(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mScheduleTitleIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mScheduleTitleIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mScheduleTitleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mScheduleTitleIndex, value);
    }

    /**
     * Integer columns are non-nullable, so getLong always yields a number here.
     */
    @SuppressWarnings("cast")
    public long realmGet$mStartTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mStartTimeIndex);
    }

    /**
     * A primitive long can't be null, so unlike the string setters there is no setNull branch; the
     * construction-phase rules are otherwise the same.
     */
    public void realmSet$mStartTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            // Written through the table with the default flag set, as in the string setters.
            row.getTable().setLong(columnInfo.mStartTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        // After construction, the value is written through the row once the Realm has been
        // checked.
        proxyState.getRow$realm().setLong(columnInfo.mStartTimeIndex, value);
    }

    /**
     * Reads the stored end value as is; nothing in this class orders it against mStartTime.
     */
    @SuppressWarnings("cast")
    public long realmGet$mEndTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mEndTimeIndex);
    }

    /**
     * Same long-setter rules as realmSet$mStartTime, writing the mEndTime column.
     */
    public void realmSet$mEndTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mEndTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mEndTimeIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$mSecureTime() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mSecureTimeIndex);
    }

    /**
     * Same long-setter rules, applied to mSecureTime.
     */
    public void realmSet$mSecureTime(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mSecureTimeIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mSecureTimeIndex, value);
    }

    /**
     * Nullable string read; the value comes back exactly as stored, with no parsing.
     */
    @SuppressWarnings("cast")
    public String realmGet$mOriginStreamUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mOriginStreamUrlIndex);
    }

    /**
     * String setter with the shared construction-phase handling, writing the mOriginStreamUrl
     * column.
     */
    public void realmSet$mOriginStreamUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mOriginStreamUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mOriginStreamUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mOriginStreamUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mOriginStreamUrlIndex, value);
    }

    @SuppressWarnings("cast")
    public long realmGet$mSelectedBitrate() {
        proxyState.getRealm$realm().checkIfValid();
        return (long) proxyState.getRow$realm().getLong(columnInfo.mSelectedBitrateIndex);
    }

    /**
     * Long setter for mSelectedBitrate: no null branch, and the default-value write happens only
     * when accepted.
     */
    public void realmSet$mSelectedBitrate(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mSelectedBitrateIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mSelectedBitrateIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mSelectedStreamFilename() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSelectedStreamFilenameIndex);
    }

    /**
     * String setter for mSelectedStreamFilename with the same default-value and null handling.
     */
    public void realmSet$mSelectedStreamFilename(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mSelectedStreamFilenameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mSelectedStreamFilenameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mSelectedStreamFilenameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mSelectedStreamFilenameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mImageUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mImageUrlIndex);
    }

    /**
     * String setter for mImageUrl; during construction a null default becomes a table-level
     * setNull.
     */
    public void realmSet$mImageUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mImageUrlIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mImageUrlIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mImageUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mImageUrlIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mFolderName() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFolderNameIndex);
    }

    /**
     * String setter for mFolderName following the shared pattern.
     */
    public void realmSet$mFolderName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mFolderNameIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mFolderNameIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFolderNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFolderNameIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mFolderPathRoot() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mFolderPathRootIndex);
    }

    /**
     * String setter for mFolderPathRoot following the shared pattern.
     */
    public void realmSet$mFolderPathRoot(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mFolderPathRootIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mFolderPathRootIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mFolderPathRootIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mFolderPathRootIndex, value);
    }

    /**
     * The column stores a 64-bit integer, and the cast keeps its low 32 bits. Values written by
     * the int setter round-trip unchanged, but a stored 4294967297 would read as 1.
     */
    @SuppressWarnings("cast")
    public int realmGet$mRecordingScheduleStateStringForRealm() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mRecordingScheduleStateStringForRealmIndex);
    }

    /**
     * The int argument widens to long without loss before it is stored in the integer column.
     */
    public void realmSet$mRecordingScheduleStateStringForRealm(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mRecordingScheduleStateStringForRealmIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mRecordingScheduleStateStringForRealmIndex, value);
    }

    /**
     * Same narrowing read as the state field: the stored long is cast to int.
     */
    @SuppressWarnings("cast")
    public int realmGet$mCalculatedStorageInMegabyte() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.mCalculatedStorageInMegabyteIndex);
    }

    /**
     * Int setter: it widens to long and follows the same construction-phase rules as the long
     * setters.
     */
    public void realmSet$mCalculatedStorageInMegabyte(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.mCalculatedStorageInMegabyteIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.mCalculatedStorageInMegabyteIndex, value);
    }

    @SuppressWarnings("cast")
    public String realmGet$mSelectedStreamQuality() {
        proxyState.getRealm$realm().checkIfValid();
        return (java.lang.String) proxyState.getRow$realm().getString(columnInfo.mSelectedStreamQualityIndex);
    }

    /**
     * String setter for mSelectedStreamQuality, the last of the nullable string columns.
     */
    public void realmSet$mSelectedStreamQuality(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            final Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mSelectedStreamQualityIndex, row.getIndex(), true);
                return;
            }
            row.getTable().setString(columnInfo.mSelectedStreamQualityIndex, row.getIndex(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mSelectedStreamQualityIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mSelectedStreamQualityIndex, value);
    }

    /**
     * Declares the Schedule2Record class in a schema that is being built, unless the class is
     * already there. In that case the existing definition is returned unchanged, even if its
     * fields differ from those listed here.
     */
    public static RealmObjectSchema createRealmObjectSchema(RealmSchema realmSchema) {
        if (!realmSchema.contains("Schedule2Record")) {
            RealmObjectSchema realmObjectSchema = realmSchema.create("Schedule2Record");
            // The flags agree with what validateTable checks. mPid is flagged as key and indexed,
            // the string fields carry no flags, and the integer fields set only the last flag,
            // matching the non-nullable columns validateTable demands.
            realmObjectSchema.add("mPid", RealmFieldType.STRING, true, true, false);
            realmObjectSchema.add("mChannelPid", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mChannelName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mScheduleTitle", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mStartTime", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mEndTime", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mSecureTime", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mOriginStreamUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mSelectedBitrate", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mSelectedStreamFilename", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mImageUrl", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mFolderName", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mFolderPathRoot", RealmFieldType.STRING, false, false, false);
            realmObjectSchema.add("mRecordingScheduleStateStringForRealm", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mCalculatedStorageInMegabyte", RealmFieldType.INTEGER, false, false, true);
            realmObjectSchema.add("mSelectedStreamQuality", RealmFieldType.STRING, false, false, false);
            return realmObjectSchema;
        }
        // The existing entry is returned as is; no field is added to it or checked against it.
        return realmSchema.get("Schedule2Record");
    }

    /**
     * Checks an opened file's table against this model field by field and, on success, returns the
     * column map the accessors use. Any mismatch throws RealmMigrationNeededException with the
     * file path. The checks run in declaration order and stop at the first failure.
     */
    public static Schedule2RecordColumnInfo validateTable(SharedRealm sharedRealm, boolean allowExtraColumns) {
        // The table name carries the class_ prefix, matching getTableName.
        if (!sharedRealm.hasTable("class_Schedule2Record")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "The 'Schedule2Record' class is missing from the schema for this Realm.");
        }
        Table table = sharedRealm.getTable("class_Schedule2Record");
        final long columnCount = table.getColumnCount();
        // Fewer than 16 columns always fails. More than 16 is only logged when allowExtraColumns
        // is true: a table with 18 columns passes with a debug message, while the same table fails
        // when the flag is false.
        if (columnCount != 16) {
            if (columnCount < 16) {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is less than expected - expected 16 but was " + columnCount);
            }
            if (allowExtraColumns) {
                RealmLog.debug("Field count is more than expected - expected 16 but was %1$d", columnCount);
            } else {
                throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field count is more than expected - expected 16 but was " + columnCount);
            }
        }
        // Collects each column's name and type once, so the per-field checks below become map
        // lookups.
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        for (long i = 0; i < columnCount; i++) {
            columnTypes.put(table.getColumnName(i), table.getColumnType(i));
        }

        // The column map is built here so that the key and nullability checks below can use its
        // indexes.
        final Schedule2RecordColumnInfo columnInfo = new Schedule2RecordColumnInfo(sharedRealm, table);

        // If a Primary Key is defined, then it must match the name of the field defined in the model class
        if (!table.hasPrimaryKey()) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary key not defined for field 'mPid' in existing Realm file. @PrimaryKey was added.");
        }
        // The key must sit on the same column as mPid. A key on any other column is reported by
        // that column's name.
        if (table.getPrimaryKey() != columnInfo.mPidIndex) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Primary Key annotation definition was changed, from field " + table.getColumnName(table.getPrimaryKey()) + " to field mPid");
        }

        // Each field gets the same three checks: it is present, it has the right type, and it has
        // the right nullability.
        if (!columnTypes.containsKey("mPid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mPid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        // A column with the right name but a different stored type, such as INTEGER, fails here.
        if (columnTypes.get("mPid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mPid' in existing Realm file.");
        }
        // The key column has to be nullable; a file whose mPid column rejects null fails this
        // check.
        if (!table.isColumnNullable(columnInfo.mPidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "@PrimaryKey field 'mPid' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The key column must carry a search index; the primary-key lookups elsewhere in this
        // class run against this column.
        if (!table.hasSearchIndex(table.getColumnIndex("mPid"))) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Index not defined for field 'mPid' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("mChannelPid")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mChannelPid' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mChannelPid") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mChannelPid' in existing Realm file.");
        }
        // String columns must be nullable, matching the string setters that write null.
        if (!table.isColumnNullable(columnInfo.mChannelPidIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mChannelPid' is required. Either set @Required to field 'mChannelPid' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mChannelName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mChannelName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mChannelName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mChannelName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mChannelNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mChannelName' is required. Either set @Required to field 'mChannelName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mScheduleTitle")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mScheduleTitle' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mScheduleTitle") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mScheduleTitle' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mScheduleTitleIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mScheduleTitle' is required. Either set @Required to field 'mScheduleTitle' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mStartTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mStartTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mStartTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mStartTime' in existing Realm file.");
        }
        // Integer columns need the opposite: a nullable column fails, because the primitive
        // accessors can't return null.
        if (table.isColumnNullable(columnInfo.mStartTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mStartTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mStartTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mEndTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mEndTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mEndTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mEndTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mEndTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mEndTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mEndTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSecureTime")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSecureTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSecureTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mSecureTime' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mSecureTimeIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSecureTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'mSecureTime' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mOriginStreamUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mOriginStreamUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mOriginStreamUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mOriginStreamUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mOriginStreamUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mOriginStreamUrl' is required. Either set @Required to field 'mOriginStreamUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSelectedBitrate")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSelectedBitrate' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSelectedBitrate") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'long' for field 'mSelectedBitrate' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mSelectedBitrateIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSelectedBitrate' does support null values in the existing Realm file. Use corresponding boxed type for field 'mSelectedBitrate' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSelectedStreamFilename")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSelectedStreamFilename' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSelectedStreamFilename") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mSelectedStreamFilename' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSelectedStreamFilenameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSelectedStreamFilename' is required. Either set @Required to field 'mSelectedStreamFilename' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mImageUrl")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mImageUrl' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mImageUrl") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mImageUrl' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mImageUrlIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mImageUrl' is required. Either set @Required to field 'mImageUrl' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mFolderName")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mFolderName' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mFolderName") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mFolderName' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mFolderNameIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mFolderName' is required. Either set @Required to field 'mFolderName' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mFolderPathRoot")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mFolderPathRoot' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mFolderPathRoot") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mFolderPathRoot' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mFolderPathRootIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mFolderPathRoot' is required. Either set @Required to field 'mFolderPathRoot' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mRecordingScheduleStateStringForRealm")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mRecordingScheduleStateStringForRealm' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mRecordingScheduleStateStringForRealm") != RealmFieldType.INTEGER) {
            // This field is read as an int but must be stored in an INTEGER column, like the long
            // fields.
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mRecordingScheduleStateStringForRealm' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mRecordingScheduleStateStringForRealmIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mRecordingScheduleStateStringForRealm' does support null values in the existing Realm file. Use corresponding boxed type for field 'mRecordingScheduleStateStringForRealm' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mCalculatedStorageInMegabyte")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mCalculatedStorageInMegabyte' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mCalculatedStorageInMegabyte") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'int' for field 'mCalculatedStorageInMegabyte' in existing Realm file.");
        }
        if (table.isColumnNullable(columnInfo.mCalculatedStorageInMegabyteIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mCalculatedStorageInMegabyte' does support null values in the existing Realm file. Use corresponding boxed type for field 'mCalculatedStorageInMegabyte' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("mSelectedStreamQuality")) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Missing field 'mSelectedStreamQuality' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("mSelectedStreamQuality") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Invalid type 'String' for field 'mSelectedStreamQuality' in existing Realm file.");
        }
        if (!table.isColumnNullable(columnInfo.mSelectedStreamQualityIndex)) {
            throw new RealmMigrationNeededException(sharedRealm.getPath(), "Field 'mSelectedStreamQuality' is required. Either set @Required to field 'mSelectedStreamQuality' or migrate using RealmObjectSchema.setNullable().");
        }
        // Reached only when all sixteen fields pass; the caller keeps this map for the accessors.
        return columnInfo;
    }

    /**
     * The fixed internal table name, the same one validateTable looks up.
     */
    public static String getTableName() {
        return "class_Schedule2Record";
    }

    /**
     * Returns the shared unmodifiable list, not a copy.
     */
    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * Builds or refreshes a managed object from a JSON object. With update true, it first looks
     * for a row whose key equals the JSON mPid and binds a proxy to it. With update false, or when
     * no row matches, it creates a new row with that key. It then writes each field present in the
     * JSON.
     */
    @SuppressWarnings("cast")
    public static Schedule2Record createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // Nothing is excluded from the default-value pass when a new row is created.
        final List<String> excludeFields = Collections.emptyList();
        Schedule2Record obj = null;
        if (update) {
            Table table = realm.getTable(Schedule2Record.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            // isNull is also true when the name is absent. So with update true, a JSON object
            // without mPid is matched against the row whose key is null, and if that row exists it
            // is updated.
            if (json.isNull("mPid")) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, json.getString("mPid"));
            }
            // Table.NO_MATCH means no row has that key; obj stays null and the create path below
            // runs.
            if (rowIndex != Table.NO_MATCH) {
                final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
                try {
                    // The context is filled only for the proxy constructor, with
                    // acceptDefaultValue false so that the model's field initialisers don't
                    // overwrite the existing row.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Schedule2Record.class), false, Collections.<String> emptyList());
                    obj = new io.realm.Schedule2RecordRealmProxy();
                } finally {
                    // Cleared in finally, so a failed construction can't leave the context
                    // pointing at this row for the next proxy built on this thread.
                    objectContext.clear();
                }
            }
        }
        if (obj == null) {
            // On the create path the key must be present. An object without mPid is rejected,
            // while an explicit null creates a row whose key is null.
            if (json.has("mPid")) {
                if (json.isNull("mPid")) {
                    // The true argument lets the model's defaults reach the new row; the JSON
                    // values below then replace those defaults for every field that is present.
                    obj = (io.realm.Schedule2RecordRealmProxy) realm.createObjectInternal(Schedule2Record.class, null, true, excludeFields);
                } else {
                    obj = (io.realm.Schedule2RecordRealmProxy) realm.createObjectInternal(Schedule2Record.class, json.getString("mPid"), true, excludeFields);
                }
            } else {
                throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mPid'.");
            }
        }
        // Both paths now hold a finished managed proxy, so each setter below writes straight to
        // its row.
        final Schedule2RecordRealmProxyInterface objProxy = (Schedule2RecordRealmProxyInterface) obj;
        // Absent names are skipped, so an updated row keeps its stored value and a new row keeps
        // its default.
        if (json.has("mChannelPid")) {
            if (json.isNull("mChannelPid")) {
                objProxy.realmSet$mChannelPid(null);
            } else {
                objProxy.realmSet$mChannelPid((String) json.getString("mChannelPid"));
            }
        }
        if (json.has("mChannelName")) {
            if (json.isNull("mChannelName")) {
                objProxy.realmSet$mChannelName(null);
            } else {
                objProxy.realmSet$mChannelName((String) json.getString("mChannelName"));
            }
        }
        if (json.has("mScheduleTitle")) {
            if (json.isNull("mScheduleTitle")) {
                objProxy.realmSet$mScheduleTitle(null);
            } else {
                objProxy.realmSet$mScheduleTitle((String) json.getString("mScheduleTitle"));
            }
        }
        // A JSON null on an integer field throws IllegalArgumentException. Fields set before it
        // stay written on the row.
        if (json.has("mStartTime")) {
            if (json.isNull("mStartTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mStartTime' to null.");
            } else {
                objProxy.realmSet$mStartTime((long) json.getLong("mStartTime"));
            }
        }
        if (json.has("mEndTime")) {
            if (json.isNull("mEndTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mEndTime' to null.");
            } else {
                objProxy.realmSet$mEndTime((long) json.getLong("mEndTime"));
            }
        }
        if (json.has("mSecureTime")) {
            if (json.isNull("mSecureTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSecureTime' to null.");
            } else {
                objProxy.realmSet$mSecureTime((long) json.getLong("mSecureTime"));
            }
        }
        if (json.has("mOriginStreamUrl")) {
            if (json.isNull("mOriginStreamUrl")) {
                objProxy.realmSet$mOriginStreamUrl(null);
            } else {
                objProxy.realmSet$mOriginStreamUrl((String) json.getString("mOriginStreamUrl"));
            }
        }
        if (json.has("mSelectedBitrate")) {
            if (json.isNull("mSelectedBitrate")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mSelectedBitrate' to null.");
            } else {
                objProxy.realmSet$mSelectedBitrate((long) json.getLong("mSelectedBitrate"));
            }
        }
        if (json.has("mSelectedStreamFilename")) {
            if (json.isNull("mSelectedStreamFilename")) {
                objProxy.realmSet$mSelectedStreamFilename(null);
            } else {
                objProxy.realmSet$mSelectedStreamFilename((String) json.getString("mSelectedStreamFilename"));
            }
        }
        if (json.has("mImageUrl")) {
            if (json.isNull("mImageUrl")) {
                objProxy.realmSet$mImageUrl(null);
            } else {
                objProxy.realmSet$mImageUrl((String) json.getString("mImageUrl"));
            }
        }
        if (json.has("mFolderName")) {
            if (json.isNull("mFolderName")) {
                objProxy.realmSet$mFolderName(null);
            } else {
                objProxy.realmSet$mFolderName((String) json.getString("mFolderName"));
            }
        }
        if (json.has("mFolderPathRoot")) {
            if (json.isNull("mFolderPathRoot")) {
                objProxy.realmSet$mFolderPathRoot(null);
            } else {
                objProxy.realmSet$mFolderPathRoot((String) json.getString("mFolderPathRoot"));
            }
        }
        if (json.has("mRecordingScheduleStateStringForRealm")) {
            if (json.isNull("mRecordingScheduleStateStringForRealm")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mRecordingScheduleStateStringForRealm' to null.");
            } else {
                // Read with getInt and passed to the int setter, which widens it back to long for
                // storage.
                objProxy.realmSet$mRecordingScheduleStateStringForRealm((int) json.getInt("mRecordingScheduleStateStringForRealm"));
            }
        }
        if (json.has("mCalculatedStorageInMegabyte")) {
            if (json.isNull("mCalculatedStorageInMegabyte")) {
                throw new IllegalArgumentException("Trying to set non-nullable field 'mCalculatedStorageInMegabyte' to null.");
            } else {
                objProxy.realmSet$mCalculatedStorageInMegabyte((int) json.getInt("mCalculatedStorageInMegabyte"));
            }
        }
        if (json.has("mSelectedStreamQuality")) {
            if (json.isNull("mSelectedStreamQuality")) {
                objProxy.realmSet$mSelectedStreamQuality(null);
            } else {
                objProxy.realmSet$mSelectedStreamQuality((String) json.getString("mSelectedStreamQuality"));
            }
        }
        return obj;
    }

    /**
     * Reads one JSON object from a stream into a new unmanaged Schedule2Record, then copies it
     * into the Realm. Unlike the JSONObject variant, it never looks up an existing row. Unknown
     * names are skipped, and the key name must appear, though its value may be null.
     */
    @SuppressWarnings("cast")
    @TargetApi(11)
    public static Schedule2Record createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        boolean jsonHasPrimaryKey = false;
        // The values gathered below reach the Realm only through copyToRealm at the end of this
        // method.
        final Schedule2Record obj = new Schedule2Record();
        final Schedule2RecordRealmProxyInterface objProxy = (Schedule2RecordRealmProxyInterface) obj;
        // beginObject expects the reader to be positioned at the start of an object; any other
        // token makes JsonReader throw.
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("mPid")) {
                // A null token must be consumed with skipValue so that the reader moves on to the
                // next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mPid(null);
                } else {
                    objProxy.realmSet$mPid((String) reader.nextString());
                }
                // Also set for a null value, so only a missing name triggers the check after the
                // loop.
                jsonHasPrimaryKey = true;
            } else if (name.equals("mChannelPid")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mChannelPid(null);
                } else {
                    objProxy.realmSet$mChannelPid((String) reader.nextString());
                }
            } else if (name.equals("mChannelName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mChannelName(null);
                } else {
                    objProxy.realmSet$mChannelName((String) reader.nextString());
                }
            } else if (name.equals("mScheduleTitle")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mScheduleTitle(null);
                } else {
                    objProxy.realmSet$mScheduleTitle((String) reader.nextString());
                }
            } else if (name.equals("mStartTime")) {
                // The null is consumed before the throw, and the half-filled object has not yet
                // been passed to the Realm.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mStartTime' to null.");
                } else {
                    objProxy.realmSet$mStartTime((long) reader.nextLong());
                }
            } else if (name.equals("mEndTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mEndTime' to null.");
                } else {
                    objProxy.realmSet$mEndTime((long) reader.nextLong());
                }
            } else if (name.equals("mSecureTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSecureTime' to null.");
                } else {
                    objProxy.realmSet$mSecureTime((long) reader.nextLong());
                }
            } else if (name.equals("mOriginStreamUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mOriginStreamUrl(null);
                } else {
                    objProxy.realmSet$mOriginStreamUrl((String) reader.nextString());
                }
            } else if (name.equals("mSelectedBitrate")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mSelectedBitrate' to null.");
                } else {
                    objProxy.realmSet$mSelectedBitrate((long) reader.nextLong());
                }
            } else if (name.equals("mSelectedStreamFilename")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mSelectedStreamFilename(null);
                } else {
                    objProxy.realmSet$mSelectedStreamFilename((String) reader.nextString());
                }
            } else if (name.equals("mImageUrl")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mImageUrl(null);
                } else {
                    objProxy.realmSet$mImageUrl((String) reader.nextString());
                }
            } else if (name.equals("mFolderName")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mFolderName(null);
                } else {
                    objProxy.realmSet$mFolderName((String) reader.nextString());
                }
            } else if (name.equals("mFolderPathRoot")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mFolderPathRoot(null);
                } else {
                    objProxy.realmSet$mFolderPathRoot((String) reader.nextString());
                }
            } else if (name.equals("mRecordingScheduleStateStringForRealm")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mRecordingScheduleStateStringForRealm' to null.");
                } else {
                    objProxy.realmSet$mRecordingScheduleStateStringForRealm((int) reader.nextInt());
                }
            } else if (name.equals("mCalculatedStorageInMegabyte")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field 'mCalculatedStorageInMegabyte' to null.");
                } else {
                    objProxy.realmSet$mCalculatedStorageInMegabyte((int) reader.nextInt());
                }
            } else if (name.equals("mSelectedStreamQuality")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    objProxy.realmSet$mSelectedStreamQuality(null);
                } else {
                    objProxy.realmSet$mSelectedStreamQuality((String) reader.nextString());
                }
            } else {
                // Names outside the model are skipped together with their whole value, including
                // nested objects or arrays.
                reader.skipValue();
            }
        }
        reader.endObject();
        // Checked only after the whole object has been read, so a missing key is reported even
        // when every other field was valid.
        if (!jsonHasPrimaryKey) {
            throw new IllegalArgumentException("JSON object doesn't have the primary key field 'mPid'.");
        }
        // copyToRealm stores the collected values and returns the managed copy to the caller.
        return realm.copyToRealm(obj);
    }

    /**
     * Returns a managed Schedule2Record for the given object. An object already managed by the
     * same Realm file is returned as is. With update true and an existing row for the key, that
     * row is overwritten through update; otherwise a new row is made through copy. cache maps
     * source objects to their managed results for the whole copy operation.
     */
    public static Schedule2Record copyOrUpdate(Realm realm, Schedule2Record object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Only proxies can already be managed; a plain model object always goes on to the copy or
        // update path.
        if (object instanceof RealmObjectProxy) {
            final BaseRealm otherRealm = ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm();
            // A proxy from another thread's Realm is rejected before any of its data is read.
            if (otherRealm != null && otherRealm.threadId != realm.threadId) {
                throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
            }
            // The comparison is by file path, so a proxy from another instance of the same file
            // counts as already stored and is returned unchanged.
            if (otherRealm != null && otherRealm.getPath().equals(realm.getPath())) {
                return object;
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A source already handled in this operation returns its earlier result, so the same
        // object is not stored twice.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (Schedule2Record) cachedRealmObject;
        }

        Schedule2Record realmObject = null;
        // canUpdate starts as update and is cleared below when no row has the key, so the final
        // choice is between overwriting an existing row and creating a new one.
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.getTable(Schedule2Record.class);
            long pkColumnIndex = table.getPrimaryKey();
            long rowIndex = Table.NO_MATCH;
            String value = ((Schedule2RecordRealmProxyInterface) object).realmGet$mPid();
            // The key is read through the interface, which works for plain and managed sources
            // alike; a null key is looked up as the row whose key is null.
            if (value == null) {
                rowIndex = table.findFirstNull(pkColumnIndex);
            } else {
                rowIndex = table.findFirstString(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                try {
                    // acceptDefaultValue false keeps the model's field initialisers from touching
                    // the existing row while the proxy is built.
                    objectContext.set(realm, table.getUncheckedRow(rowIndex), realm.schema.getColumnInfo(Schedule2Record.class), false, Collections.<String> emptyList());
                    realmObject = new io.realm.Schedule2RecordRealmProxy();
                    // The proxy is cached before update writes the fields.
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    objectContext.clear();
                }
            } else {
                // No row has that key, so the object falls back to copy, which creates the row.
                canUpdate = false;
            }
        }

        // Example: with update true and "a" already stored as mPid, the row is updated in place.
        // With update true but "a" not stored, the object is copied as a new row.
        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates a new row keyed by the source's mPid and copies the other fifteen fields into it. If
     * this source was already copied in the current operation, the cached result is returned
     * instead.
     */
    public static Schedule2Record copy(Realm realm, Schedule2Record newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (Schedule2Record) cachedRealmObject;
        } else {
            // The primary key is set when the object is created
            Schedule2RecordRealmProxyInterface realmObjectCopy = (Schedule2RecordRealmProxyInterface) realm.createObjectInternal(Schedule2Record.class, ((Schedule2RecordRealmProxyInterface) newObject).realmGet$mPid(), false, Collections.<String>emptyList());
            // Cached before the fields are written, so a lookup for the same source during this
            // copy finds this row.
            cache.put(newObject, (RealmObjectProxy) realmObjectCopy);
            // These writes run on a finished proxy, so each one passes the validity check and
            // writes through the row. The false given at creation kept the model's defaults from
            // being written first.
            realmObjectCopy.realmSet$mChannelPid(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mChannelPid());
            realmObjectCopy.realmSet$mChannelName(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mChannelName());
            realmObjectCopy.realmSet$mScheduleTitle(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mScheduleTitle());
            realmObjectCopy.realmSet$mStartTime(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mStartTime());
            realmObjectCopy.realmSet$mEndTime(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mEndTime());
            realmObjectCopy.realmSet$mSecureTime(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mSecureTime());
            realmObjectCopy.realmSet$mOriginStreamUrl(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mOriginStreamUrl());
            realmObjectCopy.realmSet$mSelectedBitrate(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mSelectedBitrate());
            realmObjectCopy.realmSet$mSelectedStreamFilename(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mSelectedStreamFilename());
            realmObjectCopy.realmSet$mImageUrl(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mImageUrl());
            realmObjectCopy.realmSet$mFolderName(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mFolderName());
            realmObjectCopy.realmSet$mFolderPathRoot(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mFolderPathRoot());
            realmObjectCopy.realmSet$mRecordingScheduleStateStringForRealm(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mRecordingScheduleStateStringForRealm());
            realmObjectCopy.realmSet$mCalculatedStorageInMegabyte(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mCalculatedStorageInMegabyte());
            realmObjectCopy.realmSet$mSelectedStreamQuality(((Schedule2RecordRealmProxyInterface) newObject).realmGet$mSelectedStreamQuality());
            return (Schedule2Record) realmObjectCopy;
        }
    }

    /**
     * Writes one object straight into the table through native calls, without creating a proxy,
     * and returns its row index. A key that is already present raises a duplicate-key exception.
     * An object already managed by this Realm file returns its own row index and nothing is
     * written.
     */
    public static long insert(Realm realm, Schedule2Record object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            // The same-file test compares paths, as in copyOrUpdate.
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Schedule2Record.class);
        // The native pointer and column map are fetched once and reused for every write below.
        long tableNativePtr = table.getNativePtr();
        Schedule2RecordColumnInfo columnInfo = (Schedule2RecordColumnInfo) realm.schema.getColumnInfo(Schedule2Record.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((Schedule2RecordRealmProxyInterface) object).realmGet$mPid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row. Otherwise throwDuplicatePrimaryKeyException raises,
        // and none of the fields below is written.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        } else {
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // Records the row index for the source object, so callers sharing this cache can find the
        // row it went to.
        cache.put(object, rowIndex);
        String realmGet$mChannelPid = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelPid();
        // A null string is not written, so the new row keeps the value it was created with in that
        // column.
        if (realmGet$mChannelPid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, realmGet$mChannelPid, false);
        }
        String realmGet$mChannelName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelName();
        if (realmGet$mChannelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, realmGet$mChannelName, false);
        }
        String realmGet$mScheduleTitle = ((Schedule2RecordRealmProxyInterface) object).realmGet$mScheduleTitle();
        if (realmGet$mScheduleTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, realmGet$mScheduleTitle, false);
        }
        // Integer fields are always written, with false as the default flag, since a primitive has
        // no null case.
        Table.nativeSetLong(tableNativePtr, columnInfo.mStartTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mStartTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mEndTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mEndTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mSecureTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSecureTime(), false);
        String realmGet$mOriginStreamUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mOriginStreamUrl();
        if (realmGet$mOriginStreamUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, realmGet$mOriginStreamUrl, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mSelectedBitrateIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedBitrate(), false);
        String realmGet$mSelectedStreamFilename = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamFilename();
        if (realmGet$mSelectedStreamFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, realmGet$mSelectedStreamFilename, false);
        }
        String realmGet$mImageUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mImageUrl();
        if (realmGet$mImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, realmGet$mImageUrl, false);
        }
        String realmGet$mFolderName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderName();
        if (realmGet$mFolderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, realmGet$mFolderName, false);
        }
        String realmGet$mFolderPathRoot = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderPathRoot();
        if (realmGet$mFolderPathRoot != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, realmGet$mFolderPathRoot, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mRecordingScheduleStateStringForRealmIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mRecordingScheduleStateStringForRealm(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCalculatedStorageInMegabyteIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mCalculatedStorageInMegabyte(), false);
        String realmGet$mSelectedStreamQuality = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamQuality();
        if (realmGet$mSelectedStreamQuality != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, realmGet$mSelectedStreamQuality, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insert. It fetches the table, native pointer, column map and key column once,
     * then applies the same rules to each object from the iterator. An object already in cache is
     * skipped, so one listed twice is inserted once, while two distinct objects with the same key
     * fail at the second.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Schedule2Record.class);
        long tableNativePtr = table.getNativePtr();
        Schedule2RecordColumnInfo columnInfo = (Schedule2RecordColumnInfo) realm.schema.getColumnInfo(Schedule2Record.class);
        long pkColumnIndex = table.getPrimaryKey();
        Schedule2Record object = null;
        while (objects.hasNext()) {
            object = (Schedule2Record) objects.next();
            // A cache hit means this object was already written earlier in the same operation.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy)object;
                    // Objects already managed by this file are only recorded in the cache with
                    // their existing row index.
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((Schedule2RecordRealmProxyInterface) object).realmGet$mPid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                } else {
                    // The throw happens mid-batch; rows for earlier objects from the iterator have
                    // already been written.
                    Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$mChannelPid = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelPid();
                if (realmGet$mChannelPid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, realmGet$mChannelPid, false);
                }
                String realmGet$mChannelName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelName();
                if (realmGet$mChannelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, realmGet$mChannelName, false);
                }
                String realmGet$mScheduleTitle = ((Schedule2RecordRealmProxyInterface) object).realmGet$mScheduleTitle();
                if (realmGet$mScheduleTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, realmGet$mScheduleTitle, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mStartTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mStartTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mEndTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mEndTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mSecureTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSecureTime(), false);
                String realmGet$mOriginStreamUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mOriginStreamUrl();
                if (realmGet$mOriginStreamUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, realmGet$mOriginStreamUrl, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mSelectedBitrateIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedBitrate(), false);
                String realmGet$mSelectedStreamFilename = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamFilename();
                if (realmGet$mSelectedStreamFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, realmGet$mSelectedStreamFilename, false);
                }
                String realmGet$mImageUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mImageUrl();
                if (realmGet$mImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, realmGet$mImageUrl, false);
                }
                String realmGet$mFolderName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderName();
                if (realmGet$mFolderName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, realmGet$mFolderName, false);
                }
                String realmGet$mFolderPathRoot = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderPathRoot();
                if (realmGet$mFolderPathRoot != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, realmGet$mFolderPathRoot, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mRecordingScheduleStateStringForRealmIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mRecordingScheduleStateStringForRealm(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCalculatedStorageInMegabyteIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mCalculatedStorageInMegabyte(), false);
                String realmGet$mSelectedStreamQuality = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamQuality();
                if (realmGet$mSelectedStreamQuality != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, realmGet$mSelectedStreamQuality, false);
                }
            }
        }
    }

    /**
     * Like insert, but a row that already has the same key is reused and overwritten instead of
     * raising an error. Every column is written, so after the call the row holds exactly the
     * object's values.
     */
    public static long insertOrUpdate(Realm realm, Schedule2Record object, Map<RealmModel, Long> cache) {
        if (object instanceof RealmObjectProxy) {
            RealmObjectProxy objectProxy = (RealmObjectProxy) object;
            if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                return objectProxy.realmGet$proxyState().getRow$realm().getIndex();
            }
        }
        Table table = realm.getTable(Schedule2Record.class);
        long tableNativePtr = table.getNativePtr();
        Schedule2RecordColumnInfo columnInfo = (Schedule2RecordColumnInfo) realm.schema.getColumnInfo(Schedule2Record.class);
        long pkColumnIndex = table.getPrimaryKey();
        String primaryKeyValue = ((Schedule2RecordRealmProxyInterface) object).realmGet$mPid();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue == null) {
            rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
        } else {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a found row index is used as it is.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        String realmGet$mChannelPid = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelPid();
        if (realmGet$mChannelPid != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, realmGet$mChannelPid, false);
        } else {
            // Unlike insert, null strings are written as null, so an old value in a reused row is
            // cleared. Example: a stored mChannelPid "x" with a null in the object leaves the
            // column null.
            Table.nativeSetNull(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, false);
        }
        String realmGet$mChannelName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelName();
        if (realmGet$mChannelName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, realmGet$mChannelName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, false);
        }
        String realmGet$mScheduleTitle = ((Schedule2RecordRealmProxyInterface) object).realmGet$mScheduleTitle();
        if (realmGet$mScheduleTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, realmGet$mScheduleTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mStartTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mStartTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mEndTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mEndTime(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mSecureTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSecureTime(), false);
        String realmGet$mOriginStreamUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mOriginStreamUrl();
        if (realmGet$mOriginStreamUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, realmGet$mOriginStreamUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mSelectedBitrateIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedBitrate(), false);
        String realmGet$mSelectedStreamFilename = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamFilename();
        if (realmGet$mSelectedStreamFilename != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, realmGet$mSelectedStreamFilename, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, false);
        }
        String realmGet$mImageUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mImageUrl();
        if (realmGet$mImageUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, realmGet$mImageUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, false);
        }
        String realmGet$mFolderName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderName();
        if (realmGet$mFolderName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, realmGet$mFolderName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, false);
        }
        String realmGet$mFolderPathRoot = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderPathRoot();
        if (realmGet$mFolderPathRoot != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, realmGet$mFolderPathRoot, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, false);
        }
        Table.nativeSetLong(tableNativePtr, columnInfo.mRecordingScheduleStateStringForRealmIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mRecordingScheduleStateStringForRealm(), false);
        Table.nativeSetLong(tableNativePtr, columnInfo.mCalculatedStorageInMegabyteIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mCalculatedStorageInMegabyte(), false);
        String realmGet$mSelectedStreamQuality = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamQuality();
        if (realmGet$mSelectedStreamQuality != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, realmGet$mSelectedStreamQuality, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, false);
        }
        return rowIndex;
    }

    /**
     * Batch form of insertOrUpdate, with the same per-object rules and the table lookups shared
     * across the iterator. Two distinct objects with the same key both land on one row, and the
     * later object's values remain.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Table table = realm.getTable(Schedule2Record.class);
        long tableNativePtr = table.getNativePtr();
        Schedule2RecordColumnInfo columnInfo = (Schedule2RecordColumnInfo) realm.schema.getColumnInfo(Schedule2Record.class);
        long pkColumnIndex = table.getPrimaryKey();
        Schedule2Record object = null;
        while (objects.hasNext()) {
            object = (Schedule2Record) objects.next();
            // Objects already in cache are skipped, so each source object is written at most once
            // per operation.
            if(!cache.containsKey(object)) {
                if (object instanceof RealmObjectProxy) {
                    RealmObjectProxy objectProxy = (RealmObjectProxy)object;
                    if (objectProxy.realmGet$proxyState().getRealm$realm() != null && objectProxy.realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                        cache.put(object, objectProxy.realmGet$proxyState().getRow$realm().getIndex());
                        continue;
                    }
                }
                String primaryKeyValue = ((Schedule2RecordRealmProxyInterface) object).realmGet$mPid();
                long rowIndex = Table.NO_MATCH;
                if (primaryKeyValue == null) {
                    rowIndex = Table.nativeFindFirstNull(tableNativePtr, pkColumnIndex);
                } else {
                    rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
                }
                if (rowIndex == Table.NO_MATCH) {
                    rowIndex = OsObject.createRowWithPrimaryKey(realm.sharedRealm, table, primaryKeyValue);
                }
                cache.put(object, rowIndex);
                String realmGet$mChannelPid = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelPid();
                if (realmGet$mChannelPid != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, realmGet$mChannelPid, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mChannelPidIndex, rowIndex, false);
                }
                String realmGet$mChannelName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mChannelName();
                if (realmGet$mChannelName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, realmGet$mChannelName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mChannelNameIndex, rowIndex, false);
                }
                String realmGet$mScheduleTitle = ((Schedule2RecordRealmProxyInterface) object).realmGet$mScheduleTitle();
                if (realmGet$mScheduleTitle != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, realmGet$mScheduleTitle, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mScheduleTitleIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mStartTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mStartTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mEndTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mEndTime(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mSecureTimeIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSecureTime(), false);
                String realmGet$mOriginStreamUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mOriginStreamUrl();
                if (realmGet$mOriginStreamUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, realmGet$mOriginStreamUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mOriginStreamUrlIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mSelectedBitrateIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedBitrate(), false);
                String realmGet$mSelectedStreamFilename = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamFilename();
                if (realmGet$mSelectedStreamFilename != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, realmGet$mSelectedStreamFilename, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSelectedStreamFilenameIndex, rowIndex, false);
                }
                String realmGet$mImageUrl = ((Schedule2RecordRealmProxyInterface) object).realmGet$mImageUrl();
                if (realmGet$mImageUrl != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, realmGet$mImageUrl, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mImageUrlIndex, rowIndex, false);
                }
                String realmGet$mFolderName = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderName();
                if (realmGet$mFolderName != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, realmGet$mFolderName, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFolderNameIndex, rowIndex, false);
                }
                String realmGet$mFolderPathRoot = ((Schedule2RecordRealmProxyInterface) object).realmGet$mFolderPathRoot();
                if (realmGet$mFolderPathRoot != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, realmGet$mFolderPathRoot, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mFolderPathRootIndex, rowIndex, false);
                }
                Table.nativeSetLong(tableNativePtr, columnInfo.mRecordingScheduleStateStringForRealmIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mRecordingScheduleStateStringForRealm(), false);
                Table.nativeSetLong(tableNativePtr, columnInfo.mCalculatedStorageInMegabyteIndex, rowIndex, ((Schedule2RecordRealmProxyInterface) object).realmGet$mCalculatedStorageInMegabyte(), false);
                String realmGet$mSelectedStreamQuality = ((Schedule2RecordRealmProxyInterface) object).realmGet$mSelectedStreamQuality();
                if (realmGet$mSelectedStreamQuality != null) {
                    Table.nativeSetString(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, realmGet$mSelectedStreamQuality, false);
                } else {
                    Table.nativeSetNull(tableNativePtr, columnInfo.mSelectedStreamQualityIndex, rowIndex, false);
                }
            }
        }
    }

    /**
     * Makes an unmanaged Schedule2Record that holds realmObject's values. The cache maps each
     * managed object to its detached copy and the shallowest depth at which it was reached, so one
     * row yields a single copy however often it is reached. Returns null when realmObject is null
     * or currentDepth exceeds maxDepth.
     */
    public static Schedule2Record createDetachedCopy(Schedule2Record realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Example: with maxDepth 0, a call at currentDepth 0 still copies, while a call at
        // currentDepth 1 returns null.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        // Each cache entry records the copy together with the depth at which it was filled.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        Schedule2Record standaloneObject;
        if (cachedObject != null) {
            // Reached again at the same or a deeper level, the earlier copy is returned untouched.
            // Example: an object cached at depth 2 and reached at depth 3 is returned as is.
            if (currentDepth >= cachedObject.minDepth) {
                return (Schedule2Record)cachedObject.object;
            } else {
                // Reached at a shallower level, for instance depth 1 after depth 2, the copy is
                // refilled below and its depth is lowered to the current one.
                standaloneObject = (Schedule2Record)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // On a first visit the new object is cached before its fields are filled.
            standaloneObject = new Schedule2Record();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mPid(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mPid());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mChannelPid(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mChannelPid());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mChannelName(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mChannelName());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mScheduleTitle(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mScheduleTitle());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mStartTime(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mStartTime());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mEndTime(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mEndTime());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mSecureTime(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mSecureTime());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mOriginStreamUrl(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mOriginStreamUrl());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mSelectedBitrate(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mSelectedBitrate());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mSelectedStreamFilename(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mSelectedStreamFilename());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mImageUrl(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mImageUrl());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mFolderName(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mFolderName());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mFolderPathRoot(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mFolderPathRoot());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mRecordingScheduleStateStringForRealm(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mRecordingScheduleStateStringForRealm());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mCalculatedStorageInMegabyte(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mCalculatedStorageInMegabyte());
        ((Schedule2RecordRealmProxyInterface) standaloneObject).realmSet$mSelectedStreamQuality(((Schedule2RecordRealmProxyInterface) realmObject).realmGet$mSelectedStreamQuality());
        // All sixteen fields, mPid included, have been copied by value into the plain object at
        // this point.
        return standaloneObject;
    }

    /**
     * Overwrites every non-key field of the managed realmObject with newObject's values and
     * returns realmObject. mPid is not copied, because the key setter throws on a finished proxy.
     */
    static Schedule2Record update(Realm realm, Schedule2Record realmObject, Schedule2Record newObject, Map<RealmModel, RealmObjectProxy> cache) {
        final Schedule2RecordRealmProxyInterface realmObjectTarget = (Schedule2RecordRealmProxyInterface) realmObject;
        final Schedule2RecordRealmProxyInterface realmObjectSource = (Schedule2RecordRealmProxyInterface) newObject;
        // Each setter runs on a finished proxy, so it checks validity and writes straight to the
        // row; null strings set their column to null.
        realmObjectTarget.realmSet$mChannelPid(realmObjectSource.realmGet$mChannelPid());
        realmObjectTarget.realmSet$mChannelName(realmObjectSource.realmGet$mChannelName());
        realmObjectTarget.realmSet$mScheduleTitle(realmObjectSource.realmGet$mScheduleTitle());
        realmObjectTarget.realmSet$mStartTime(realmObjectSource.realmGet$mStartTime());
        realmObjectTarget.realmSet$mEndTime(realmObjectSource.realmGet$mEndTime());
        realmObjectTarget.realmSet$mSecureTime(realmObjectSource.realmGet$mSecureTime());
        realmObjectTarget.realmSet$mOriginStreamUrl(realmObjectSource.realmGet$mOriginStreamUrl());
        realmObjectTarget.realmSet$mSelectedBitrate(realmObjectSource.realmGet$mSelectedBitrate());
        realmObjectTarget.realmSet$mSelectedStreamFilename(realmObjectSource.realmGet$mSelectedStreamFilename());
        realmObjectTarget.realmSet$mImageUrl(realmObjectSource.realmGet$mImageUrl());
        realmObjectTarget.realmSet$mFolderName(realmObjectSource.realmGet$mFolderName());
        realmObjectTarget.realmSet$mFolderPathRoot(realmObjectSource.realmGet$mFolderPathRoot());
        realmObjectTarget.realmSet$mRecordingScheduleStateStringForRealm(realmObjectSource.realmGet$mRecordingScheduleStateStringForRealm());
        realmObjectTarget.realmSet$mCalculatedStorageInMegabyte(realmObjectSource.realmGet$mCalculatedStorageInMegabyte());
        realmObjectTarget.realmSet$mSelectedStreamQuality(realmObjectSource.realmGet$mSelectedStreamQuality());
        return realmObject;
    }

    /**
     * Gives access to the bound Realm and row. It returns null until realm$injectObjectContext has
     * run.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }
}
