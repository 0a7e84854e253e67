// Stand-in for the interface that Realm Java 3.x/4.x's annotation processor generates for the model
// Schedule2Record: its stored fields as realmGet$/realmSet$ accessors (the Realm transformer's output in
// the model calls them). The stand-in's queries read fields by these names.
package io.realm;

public interface Schedule2RecordRealmProxyInterface {
    int realmGet$mCalculatedStorageInMegabyte();
    void realmSet$mCalculatedStorageInMegabyte(int value);
    String realmGet$mChannelName();
    void realmSet$mChannelName(String value);
    String realmGet$mChannelPid();
    void realmSet$mChannelPid(String value);
    long realmGet$mEndTime();
    void realmSet$mEndTime(long value);
    String realmGet$mFolderName();
    void realmSet$mFolderName(String value);
    String realmGet$mFolderPathRoot();
    void realmSet$mFolderPathRoot(String value);
    String realmGet$mImageUrl();
    void realmSet$mImageUrl(String value);
    String realmGet$mOriginStreamUrl();
    void realmSet$mOriginStreamUrl(String value);
    String realmGet$mPid();
    void realmSet$mPid(String value);
    int realmGet$mRecordingScheduleStateStringForRealm();
    void realmSet$mRecordingScheduleStateStringForRealm(int value);
    String realmGet$mScheduleTitle();
    void realmSet$mScheduleTitle(String value);
    long realmGet$mSecureTime();
    void realmSet$mSecureTime(long value);
    long realmGet$mSelectedBitrate();
    void realmSet$mSelectedBitrate(long value);
    String realmGet$mSelectedStreamFilename();
    void realmSet$mSelectedStreamFilename(String value);
    String realmGet$mSelectedStreamQuality();
    void realmSet$mSelectedStreamQuality(String value);
    long realmGet$mStartTime();
    void realmSet$mStartTime(long value);
}
