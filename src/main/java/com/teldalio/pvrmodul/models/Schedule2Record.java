/*
 * Persistent model of one scheduled program recording, stored by Realm and passed between Android
 * components as a Parcelable. A record holds the channel and program identity, start, end and
 * secure times, the chosen stream variant, an image URL, and a folder (root plus generated name)
 * for the recorded playlist. The lifecycle state is persisted only as an int ordinal of
 * RECORDING_SCHEDULE_STATE, while the display state and the enum copy are ignored by Realm. Public
 * getters and setters go through realmGet$/realmSet$ accessor pairs so proxy subclasses can
 * intercept them. writeToParcel and the Parcel constructor must handle the same fields in the same
 * order.
 */
package com.teldalio.pvrmodul.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.common.base.Objects;
import com.google.common.base.Strings;
import com.teldalio.pvrmodul.models.hls.StreamRepresentation;
import com.teldalio.pvrmodul.utils.Utils;

import io.realm.RealmObject;
import io.realm.Schedule2RecordRealmProxyInterface;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.internal.RealmObjectProxy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <h1>Schedule2Record class,  it's got all our schedule metainfo in one place.</h1>
 */
@RealmClass
public class Schedule2Record extends RealmObject implements Parcelable, Schedule2RecordRealmProxyInterface {

    // Constants
    public static final String LOCAL_PLAYABLE_FILE_NAME_IN_DIRECTORY = "stream-recorded.m3u8";

    /**
     * Lifecycle state of the scheduled recording.
     */
    public enum RECORDING_SCHEDULE_STATE {
        /**
         * The ordinals of these four constants are what gets stored and parcelled. Reordering or
         * inserting constants changes the meaning of existing records, and only ordinals 0 to 3
         * are valid.
         */
        SCHEDULED,
        RECORDING,
        AVAILABLE_TO_PLAY,
        FAILED
    }

    /**
     * This state is about the displaying
     */
    public enum RECORDING_STATE {
        /**
         * Display state only; a newly built record starts at DEFAULT.
         */
        DEFAULT,
        SELECTED,
        IN_FOCUS
    }
    @SuppressWarnings("unused")
    public static final Creator<Schedule2Record> CREATOR = new Creator<Schedule2Record>() {
        @Override
        public Schedule2Record createFromParcel(Parcel in) {
            return new Schedule2Record(in);
        }

        @Override
        public Schedule2Record[] newArray(int size) {
            return new Schedule2Record[size];
        }
    };

    /**
     * Realm keeps this key unique among stored records. getProgramId expects it to contain an
     * underscore.
     */
    @PrimaryKey
    private String pid;
    /**
     * Copied into this record only by setChannelNameAndScheduleTitle; it is not part of the
     * parcel.
     */
    private String channelPid;
    private String channelName;
    private String scheduleTitle;

    /**
     * Start and end are epoch milliseconds, as the Date-based formatters below read them.
     */
    private long startTime;
    private long endTime;
    private long secureTime;

    private String originStreamUrl;
    /**
     * Bitrate and stream filename are combined into a StreamRepresentation by
     * getStreamRepresentation.
     */
    private long selectedBitrate;

    private String selectedStreamFilename;

    /**
     * Persisted by Realm but left out of the parcel, so it is null after unparcelling.
     */
    private String selectedStreamQuality;

    private String imageUrl;

    /**
     * Either generated by generateFolderName or copied from another record by set.
     */
    private String folderName;

    // The place where the stream and meta files are saved.
    private String folderPathRoot;

    @Ignore
    public RECORDING_STATE state;

    /**
     * Also ignored by Realm; getScheduleState reads the persisted ordinal instead, so this copy
     * matters only for parcelling and toString.
     */
    @Ignore
    private RECORDING_SCHEDULE_STATE scheduleState;

    // Ordinal of the schedule state, persisted by Realm.
    private int scheduleStateOrdinal;

    /**
     * Persisted but, like channelPid, not written to the parcel.
     */
    private int calculatedStorageInMegabyte;

    public Schedule2Record() {
        // A Realm proxy subclass has its object context injected before any field is touched.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        state = RECORDING_STATE.DEFAULT;
    }

    protected Schedule2Record(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        state = RECORDING_STATE.DEFAULT;

        // -1 marks a null display state, matching what writeToParcel writes.
        int tmpState = in.readInt();
        state = tmpState == -1 ? null : RECORDING_STATE.values()[tmpState];

        // Each read consumes the next value in the order writeToParcel wrote it; swapping two
        // lines here would silently shift every later field.
        realmSet$mPid(in.readString());
        realmSet$mChannelName(in.readString());
        realmSet$mScheduleTitle(in.readString());

        realmSet$mStartTime(in.readLong());
        realmSet$mEndTime(in.readLong());
        realmSet$mSecureTime(in.readLong());

        realmSet$mOriginStreamUrl(in.readString());
        realmSet$mSelectedBitrate(in.readLong());

        realmSet$mSelectedStreamFilename(in.readString());
        realmSet$mImageUrl(in.readString());
        realmSet$mFolderName(in.readString());
        realmSet$mFolderPathRoot(in.readString());

        int tmpScheduleState = in.readInt();
        // The enum copy and the stored ordinal travel as separate ints, so both are restored as
        // they were written.
        scheduleState = tmpScheduleState == -1 ? null : RECORDING_SCHEDULE_STATE.values()[tmpScheduleState];

        realmSet$mRecordingScheduleStateStringForRealm(in.readInt());
    }

    public static String generateFolderName(String channelName, String scheduleTitle, long startTime) {
        // The joined string, for example M1_News_1000 for channel M1, title News and start 1000,
        // is handed to Utils.md5 to form the name.
        return Utils.md5(channelName + "_" + scheduleTitle + "_" + startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Schedule2Record that = (Schedule2Record) o;

        // Compares the stored state ordinal, then pid, then the resolved folder path. Because
        // getFolderPath checks the disk, two records whose folders are both missing compare on pid
        // and state alone. pid must be non-null on this record.
        return realmGet$mRecordingScheduleStateStringForRealm() != that.realmGet$mRecordingScheduleStateStringForRealm() ? false : realmGet$mPid().equals(that.realmGet$mPid()) && Objects.equal(getFolderPath(), that.getFolderPath());
    }

    public int getCalculatedStorageInMegabyte() {
        return realmGet$mCalculatedStorageInMegabyte();
    }

    public String getChannelName() {
        return realmGet$mChannelName();
    }

    public String getChannelPid() {
        return realmGet$mChannelPid();
    }

    /**
     * Returns the channel name, the same value as getChannelName.
     */
    public String getDescription() {
        return realmGet$mChannelName();
    }

    public long getEndTime() {
        return realmGet$mEndTime();
    }

    public String getEndTimeString() {
        Date date = new Date(realmGet$mEndTime());
        // A new formatter per call, so no SimpleDateFormat instance is shared; times render in the
        // device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd. HH:mm", Locale.US);
        return sdf.format(date);
    }

    public String getFolderName() {
        return realmGet$mFolderName();
    }

    /**
     * Returns the absolute path of the folder that stores the schedule's stream and meta files.
     * It also checks the existence of the folder and will return null in case it doesn't exist.
     */
    public String getFolderPath() {
        if (Strings.isNullOrEmpty(realmGet$mFolderPathRoot()) || Strings.isNullOrEmpty(realmGet$mFolderName())) {
            return null;
        }

        // Joined with the platform separator, and existence is checked on every call, so the
        // result changes as soon as the folder is created or deleted.
        File folderFile = new File(realmGet$mFolderPathRoot(), realmGet$mFolderName());

        if (!folderFile.exists()) {
            return null;
        }

        return folderFile.getAbsolutePath();
    }

    public String getFolderPathRoot() {
        return realmGet$mFolderPathRoot();
    }

    public String getImageUrl() {
        return realmGet$mImageUrl();
    }

    public String getOriginStreamUrl() {
        return realmGet$mOriginStreamUrl();
    }

    public String getPid() {
        return realmGet$mPid();
    }

    /**
     * An absolute path of the locally recorded, playable stream playlist.
     */
    public String getPlayableLocalStreamUrl() {
        // When the folder is missing, getFolderPath returns null and String.format writes the text
        // null, giving null/stream-recorded.m3u8.
        return String.format("%s/%s", getFolderPath(), LOCAL_PLAYABLE_FILE_NAME_IN_DIRECTORY);
    }

    public String getProgramId() {
        // Keeps everything before the last underscore: a pid of abc_12_3 gives abc_12. Without an
        // underscore, lastIndexOf returns -1 and substring throws.
        return realmGet$mPid().substring(0, realmGet$mPid().lastIndexOf("_"));
    }

    public int getRecordScheduleState() {
        return realmGet$mRecordingScheduleStateStringForRealm();
    }

    public int getRecordingScheduleStateStringForRealm() {
        return realmGet$mRecordingScheduleStateStringForRealm();
    }

    public int getRecordingState() {
        // Throws if state is null, which happens after unparcelling a written -1.
        return state.ordinal();
    }

    public RECORDING_SCHEDULE_STATE getScheduleState() {
        // Derived from the persisted ordinal rather than the ignored field, so it stays correct
        // after a Realm load; an ordinal outside 0 to 3 throws.
        return RECORDING_SCHEDULE_STATE.values()[realmGet$mRecordingScheduleStateStringForRealm()];
    }

    public String getScheduleTitle() {
        return realmGet$mScheduleTitle();
    }

    public long getSecureTime() {
        return realmGet$mSecureTime();
    }

    public long getSelectedBitrate() {
        return realmGet$mSelectedBitrate();
    }

    public String getSelectedStreamFilename() {
        return realmGet$mSelectedStreamFilename();
    }

    public String getSelectedStreamQuality() {
        return realmGet$mSelectedStreamQuality();
    }

    public long getStartTime() {
        return realmGet$mStartTime();
    }

    public String getStartTimeString() {
        Date date = new Date(realmGet$mStartTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy. MM. dd. HH:mm", Locale.US);
        return sdf.format(date);
    }

    public StreamRepresentation getStreamRepresentation() {
        return new StreamRepresentation(realmGet$mSelectedBitrate(), realmGet$mSelectedStreamFilename());
    }

    public String getTimeDescription() {
        // Weekday name and time, with the day spelled in Hungarian because of the fixed locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE HH:mm", new Locale("hu", "HU"));
        return sdf.format(new Date(realmGet$mStartTime()));
    }

    public String getTimeString() {
        Date startDate = new Date(realmGet$mStartTime());
        Date endDate = new Date(realmGet$mEndTime());
        // Times only, no date, so a recording across midnight reads like 23:30 - 00:30.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(startDate) + " - " + sdf.format(endDate);
    }

    public String getTitle() {
        return realmGet$mScheduleTitle();
    }

    @Override
    public int hashCode() {
        // Built from pid, folder path and state ordinal, the same fields as equals. A missing
        // folder contributes 0, matching equals treating two null paths as equal.
        int result = realmGet$mPid().hashCode();
        result = 31 * result + (Strings.isNullOrEmpty(getFolderPath()) ? 0 : getFolderPath().hashCode());
        result = 31 * result + (realmGet$mRecordingScheduleStateStringForRealm());
        return result;
    }

    @Override
    public int realmGet$mCalculatedStorageInMegabyte() {
        return calculatedStorageInMegabyte;
    }

    @Override
    public String realmGet$mChannelName() {
        return channelName;
    }

    @Override
    public String realmGet$mChannelPid() {
        return channelPid;
    }

    @Override
    public long realmGet$mEndTime() {
        return endTime;
    }

    @Override
    public String realmGet$mFolderName() {
        return folderName;
    }

    @Override
    public String realmGet$mFolderPathRoot() {
        return folderPathRoot;
    }

    @Override
    public String realmGet$mImageUrl() {
        return imageUrl;
    }

    @Override
    public String realmGet$mOriginStreamUrl() {
        return originStreamUrl;
    }

    @Override
    public String realmGet$mPid() {
        return pid;
    }

    @Override
    public int realmGet$mRecordingScheduleStateStringForRealm() {
        return scheduleStateOrdinal;
    }

    @Override
    public String realmGet$mScheduleTitle() {
        return scheduleTitle;
    }

    @Override
    public long realmGet$mSecureTime() {
        return secureTime;
    }

    @Override
    public long realmGet$mSelectedBitrate() {
        return selectedBitrate;
    }

    @Override
    public String realmGet$mSelectedStreamFilename() {
        return selectedStreamFilename;
    }

    @Override
    public String realmGet$mSelectedStreamQuality() {
        return selectedStreamQuality;
    }

    @Override
    public long realmGet$mStartTime() {
        return startTime;
    }

    @Override
    public void realmSet$mCalculatedStorageInMegabyte(int value) {
        calculatedStorageInMegabyte = value;
    }

    @Override
    public void realmSet$mChannelName(String value) {
        channelName = value;
    }

    @Override
    public void realmSet$mChannelPid(String value) {
        channelPid = value;
    }

    @Override
    public void realmSet$mEndTime(long value) {
        endTime = value;
    }

    @Override
    public void realmSet$mFolderName(String value) {
        folderName = value;
    }

    @Override
    public void realmSet$mFolderPathRoot(String value) {
        folderPathRoot = value;
    }

    @Override
    public void realmSet$mImageUrl(String value) {
        imageUrl = value;
    }

    @Override
    public void realmSet$mOriginStreamUrl(String value) {
        originStreamUrl = value;
    }

    @Override
    public void realmSet$mPid(String value) {
        pid = value;
    }

    @Override
    public void realmSet$mRecordingScheduleStateStringForRealm(int value) {
        scheduleStateOrdinal = value;
    }

    @Override
    public void realmSet$mScheduleTitle(String value) {
        scheduleTitle = value;
    }

    @Override
    public void realmSet$mSecureTime(long value) {
        secureTime = value;
    }

    @Override
    public void realmSet$mSelectedBitrate(long value) {
        selectedBitrate = value;
    }

    @Override
    public void realmSet$mSelectedStreamFilename(String value) {
        selectedStreamFilename = value;
    }

    @Override
    public void realmSet$mSelectedStreamQuality(String value) {
        selectedStreamQuality = value;
    }

    @Override
    public void realmSet$mStartTime(long value) {
        startTime = value;
    }

    public void set(Schedule2Record gridRecord) {
        // The folder name generated here and its root, which is the source's resolved folder path,
        // are overwritten by setFolderName and setFolderPathRoot below, so the final folder fields
        // equal the source's stored ones. Those two setters must therefore stay after this call.
        // pid is not copied.
        setChannelNameAndScheduleTitle(
                gridRecord.getChannelPid(),
                gridRecord.getChannelName(),
                gridRecord.getTitle(),
                gridRecord.getStartTime(),
                gridRecord.getFolderPath()
        );

        setStartTime(gridRecord.getStartTime());
        setEndTime(gridRecord.getEndTime());

        setOriginStreamUrl(gridRecord.getOriginStreamUrl());
        setSelectedBitrate(gridRecord.getSelectedBitrate());

        setSelectedStreamFilename(gridRecord.getSelectedStreamFilename());
        setImageUrl(gridRecord.getImageUrl());

        setFolderName(gridRecord.getFolderName());
        setFolderPathRoot(gridRecord.getFolderPathRoot());

        setSecureTime(gridRecord.getSecureTime());
        // setScheduleState already writes the ordinal; the next line writes it again from the
        // source's stored value, which wins if the two differ.
        setScheduleState(gridRecord.getScheduleState());
        setRecordingScheduleStateStringForRealm(gridRecord.getRecordingScheduleStateStringForRealm());

        setCalculatedStorageInMegabyte(gridRecord.getCalculatedStorageInMegabyte());

        setSelectedStreamQuality(gridRecord.getSelectedStreamQuality());

        // Converts the source's display ordinal back to the enum; a null state on the source
        // throws here.
        setRecordingState(RECORDING_STATE.values()[gridRecord.getRecordingState()]);
    }

    public void setCalculatedStorageInMegabyte(int calculatedStorageInMegabyte) {
        realmSet$mCalculatedStorageInMegabyte(calculatedStorageInMegabyte);
    }

    public void setChannelNameAndScheduleTitle(String channelPid, String channelName, String scheduleTitle, long startTime, String originFolderRoot) {
        // Also replaces the folder name, deriving it from channelName, scheduleTitle and
        // startTime. startTime itself is not stored here, so callers set it separately.
        realmSet$mChannelPid(channelPid);
        realmSet$mChannelName(channelName);
        realmSet$mScheduleTitle(scheduleTitle);
        realmSet$mFolderName(generateFolderName(channelName, scheduleTitle, startTime));
        realmSet$mFolderPathRoot(originFolderRoot);
    }

    public void setEndTime(long endTime) {
        realmSet$mEndTime(endTime);
    }

    public void setFolderName(String folderName) {
        realmSet$mFolderName(folderName);
    }

    public void setFolderPathRoot(String folderPathRoot) {
        realmSet$mFolderPathRoot(folderPathRoot);
    }

    public void setImageUrl(String imageUrl) {
        realmSet$mImageUrl(imageUrl);
    }

    public void setOriginStreamUrl(String originStreamUrl) {
        realmSet$mOriginStreamUrl(originStreamUrl);
    }

    public void setPid(String pid) {
        realmSet$mPid(pid);
    }

    public void setRecordingScheduleStateStringForRealm(int recordingScheduleState) {
        realmSet$mRecordingScheduleStateStringForRealm(recordingScheduleState);
    }

    public void setRecordingState(RECORDING_STATE recordingState) {
        this.state = recordingState;
    }

    public void setScheduleState(RECORDING_SCHEDULE_STATE state) {
        // Keeps the ignored enum and the persisted ordinal in step; a null argument throws on
        // ordinal().
        this.scheduleState = state;
        realmSet$mRecordingScheduleStateStringForRealm(state.ordinal());
    }

    public void setSecureTime(long secureTime) {
        realmSet$mSecureTime(secureTime);
    }

    public void setSelectedBitrate(long selectedBitrate) {
        realmSet$mSelectedBitrate(selectedBitrate);
    }

    public void setSelectedStreamFilename(String selectedStreamFilename) {
        realmSet$mSelectedStreamFilename(selectedStreamFilename);
    }

    public void setSelectedStreamQuality(String selectedStreamQuality) {
        realmSet$mSelectedStreamQuality(selectedStreamQuality);
    }

    public void setStartTime(long startTime) {
        realmSet$mStartTime(startTime);
    }


    @Override
    public String toString() {
        // Omits channelPid, selectedStreamQuality and the calculated storage.
        return "Schedule2Record{" +
                ", mPid='" + realmGet$mPid() + '\'' +
                ", mChannelName='" + realmGet$mChannelName() + '\'' +
                ", mScheduleTitle='" + realmGet$mScheduleTitle() + '\'' +
                ", mStartTime=" + realmGet$mStartTime() +
                ", mEndTime=" + realmGet$mEndTime() +
                ", mOriginStreamUrl='" + realmGet$mOriginStreamUrl() + '\'' +
                ", mSelectedBitrate=" + realmGet$mSelectedBitrate() +
                ", mSelectedStreamFilename='" + realmGet$mSelectedStreamFilename() + '\'' +
                ", mImageUrl='" + realmGet$mImageUrl() + '\'' +
                ", mFolderName='" + realmGet$mFolderName() + '\'' +
                ", mFolderPathRoot='" + realmGet$mFolderPathRoot() + '\'' +
                ", state=" + state +
                ", mScheduleState=" + scheduleState +
                ", mRecordingScheduleStateStringForRealm=" + realmGet$mRecordingScheduleStateStringForRealm() +
                '}';
    }

    /**
     * Returns if the record will be in the future. In that case it returns with true
     */
    public boolean willBeInFuture() {
        long currentDateTime = new Date().getTime();

        // Strictly before the start; at the exact start millisecond it already returns false.
        return currentDateTime < realmGet$mStartTime();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null enums are written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeInt(state == null ? -1 : state.ordinal());

        dest.writeString(realmGet$mPid());
        dest.writeString(realmGet$mChannelName());
        dest.writeString(realmGet$mScheduleTitle());

        dest.writeLong(realmGet$mStartTime());
        dest.writeLong(realmGet$mEndTime());
        dest.writeLong(realmGet$mSecureTime());

        dest.writeString(realmGet$mOriginStreamUrl());
        dest.writeLong(realmGet$mSelectedBitrate());

        dest.writeString(realmGet$mSelectedStreamFilename());
        dest.writeString(realmGet$mImageUrl());
        dest.writeString(realmGet$mFolderName());
        dest.writeString(realmGet$mFolderPathRoot());

        // Written separately from the stored ordinal on the next line, matching the two reads at
        // the end of the Parcel constructor.
        dest.writeInt(scheduleState != null ? scheduleState.ordinal() : -1);

        dest.writeInt(realmGet$mRecordingScheduleStateStringForRealm());
    }
}
