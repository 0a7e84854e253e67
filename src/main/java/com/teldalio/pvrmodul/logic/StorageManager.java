/*
 * Measures and reports storage for recordings. It picks a storage folder, which is the app's
 * external files directory or, if that is absent, its internal files directory. It sums folder
 * sizes recursively and renders byte counts either as unit text or as truncated whole megabytes. A
 * single shared instance lives in a lazily loaded holder class. getInstance swaps in the caller's
 * Context on every call, so all later methods use the Context passed most recently. External media
 * state is tracked by a broadcast receiver that startWatchingExternalStorage registers and
 * stopWatchingExternalStorage unregisters.
 */
package com.teldalio.pvrmodul.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.common.base.Strings;
import com.teldalio.pvrmodul.models.Schedule2Record;

import java.io.File;
import java.text.DecimalFormat;

public class StorageManager {
    /**
     * Sent with the permission request in isStoragePermissionGranted, so the fragment's
     * permission-result callback can tell this response apart from others.
     */
    public static final int STORAGE_PERMISSION_REQUEST_CODE = 2341;
    private Context context;

    // Broadcast receiver for catching scanning media.
    private BroadcastReceiver externalStorageReceiver;
    /**
     * Both flags are written together by updateExternalStorageState from the current media state.
     */
    private boolean externalReadable = false;
    private boolean externalWritable = false;

    /**
     * Adds the length of every regular file below directory, recursing into each entry that is not
     * a plain file; directory entries themselves add nothing. The listFiles result is iterated
     * directly, so directory must be a listable folder.
     */
    private long calculateSizeInBytes(File directory) {
        long result = 0;
        File[] filesOrFolders = directory.listFiles();
        for (File fileOrFolder : filesOrFolders) {
            if(fileOrFolder.isFile()){
                result += fileOrFolder.length();
            }else {
                result += calculateSizeInBytes(fileOrFolder);
            }
        }

        return result;
    }

    /**
     * Divides by 1024 at each step and returns the largest unit whose value is above 1, with two
     * decimals: 1536 bytes gives 1.50 KB and 5368709120 bytes gives 5.00 GB. Exactly 1024 bytes
     * gives kilobyte equal to 1, not above it, so it prints as 1024.00 Byte. DecimalFormat takes
     * its decimal separator from the default locale.
     */
    private String formatSize(long bytes){
        double kilobyte = (double)(bytes) / 1024;
        double megabyte = (double)(kilobyte) / 1024;
        double gigabyte = (double)(megabyte) / 1024;
        double terabyte = (double)(gigabyte) / 1024;

        DecimalFormat df = new DecimalFormat("0.00");

        if(terabyte > 1) {
            return df.format(terabyte) + " TB";
        }else if(gigabyte > 1){
            return df.format(gigabyte) + " GB";
        }else if(megabyte > 1) {
            return df.format(megabyte) + " MB";
        }else if(kilobyte > 1) {
            return df.format(kilobyte) + " KB";
        }else {
            return df.format(bytes) + " Byte";
        }
    }

    /**
     * Every other class should use this method to get an instance.
     */
    public static StorageManager getInstance(Context context) {
        // Rebinding on each call means the singleton follows whichever caller asked last.
        InstanceHolder.instance.setContext(context);
        return InstanceHolder.instance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * Instance holder class.
     */
    private static class InstanceHolder {
        /**
         * The class loader creates this once, on first access to InstanceHolder, and does so
         * thread-safely. The instance has no Context until getInstance sets one.
         */
        public static StorageManager instance = new StorageManager();
    }

    /**
     * Mounted means readable and writable, mounted read-only means readable only, and every other
     * state clears both flags.
     */
    void updateExternalStorageState() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalWritable = externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = externalReadable = false;
        }
    }

    /**
     * Deletes children depth-first before the entry itself, because File.delete fails on a
     * non-empty directory. listFiles returns null for a plain file, which ends the recursion.
     * Failed deletions are ignored.
     */
    public void deleteRecursive(File fileOrDirectory) {
        File[] children = fileOrDirectory.listFiles();
        if (children != null)
            for (File child : children)
                deleteRecursive(child);

        fileOrDirectory.delete();
    }

    /**
     * Calculates the app size in Megabytes
     */
    public int getExternalAppDirSizeInMegabyte(){
        File storageFolderFile = getPreferredStorageFolder();

        // Float division truncated to int, so a folder of 1.9 MB reports 1.
        return (int) (calculateSizeInBytes(storageFolderFile) / (1024f*1024f));
    }

    /**
     * Returns with an approximate file size for one minute of the given quality.
     */
    public double getFileSizeInMegabyteAtOneMinFrom(String streamQuality){
        double storageRequired;

        // Matches the exact label only; any other label, including one differing in case, falls
        // back to the largest figure, 50.3. A null label makes the string switch throw
        // NullPointerException.
        switch (streamQuality){
            case "240P SD":
                storageRequired = 6;
                break;
            case "270P SD":
                storageRequired = 6;
                break;
            case "560P SD":
                storageRequired = 14.8;
                break;
            case "540P SD":
                storageRequired = 14.8;
                break;
            case "360P SD":
                storageRequired = 9;
                break;
            case "720P HD":
                storageRequired = 34.8;
                break;
            case "1080P HD":
                storageRequired = 50.3;
                break;
            default:
                storageRequired = 50.3;
        }

        return storageRequired;
    }

    public int getFolderSizeInMegabyteForSchedule(Schedule2Record schedule2Record){
        // getFolderPath returns null when the folder does not exist, and new File(null) throws, so
        // the record's folder must exist before this is called.
        return (int) (calculateSizeInBytes(new File(schedule2Record.getFolderPath())) / (1024f*1024f));
    }

    public String getFolderSizeTextForFolder(String pathOfFolder){
        // A null or empty path, or a path that does not exist, yields "-" instead of a size.
        if (Strings.isNullOrEmpty(pathOfFolder)) {
            return "-";
        }
        File fileFolder = new File(pathOfFolder);
        if (!fileFolder.exists()) {
            return "-";
        }

        return formatSize(calculateSizeInBytes(fileFolder));
    }

    public String getFolderSizeTextForSchedule(Schedule2Record schedule2Record){
        // Since getFolderPath is null for a missing folder, a schedule without files shows "-".
        return getFolderSizeTextForFolder(schedule2Record.getFolderPath());
    }

    public int getFreeSpaceInMegabyte(){
        File storageFolderFile = getPreferredStorageFolder();

        // Usable space on the volume holding the folder, counting only what this app may write, in
        // whole megabytes.
        return (int) (storageFolderFile.getUsableSpace() / (1024f*1024f));
    }

    public String getFreeSpaceText(){
        return formatSize(getPreferredStorageFolder().getUsableSpace());
    }

    /**
     * Returns with the external app directory if it's present. If it's not, it returns with the internal app directory
     */
    public File getPreferredStorageFolder(){
        // getExternalFilesDir returns null when shared storage is unavailable, which is when the
        // internal files directory is used instead. A Context must have been set through
        // getInstance first.
        File externalStorageFolder = context.getExternalFilesDir(null);
        File storageFolderFile;

        if (externalStorageFolder == null) {
            storageFolderFile = context.getFilesDir();
        } else {
            storageFolderFile = externalStorageFolder;
        }

        return  storageFolderFile;
    }

    public int getTotalSpaceInMegabyte(){
        File storageFolderFile = getPreferredStorageFolder();

        // Capacity of the whole volume that holds the folder, not the folder's own size.
        return (int) (storageFolderFile.getTotalSpace() / (1024f*1024f));
    }

    public String getTotalSpaceText(){
        return formatSize(getPreferredStorageFolder().getTotalSpace());
    }

    public boolean isStoragePermissionGranted(Fragment fragment) {
        // Runtime permissions exist from Android M onward; earlier versions grant at install, so
        // true is returned there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("ContentValues","Permission is granted");
                return true;
            } else {

                Log.v("ContentValues","Permission is revoked");
                // Starts the request through the fragment and returns false at once; the outcome
                // arrives in the fragment's permission-result callback under
                // STORAGE_PERMISSION_REQUEST_CODE.
                fragment.requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_REQUEST_CODE);
                return false;
            }
        }
        else {
            Log.v("ContentValues","Permission is granted");
            return true;
        }
    }

    public void startWatchingExternalStorage() {
        // Each call makes a new receiver and overwrites the field, so stopWatchingExternalStorage
        // can unregister only the most recent one.
        externalStorageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i("test", "Storage: " + intent.getData());
                updateExternalStorageState();
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);

        context.registerReceiver(externalStorageReceiver, filter);
        // Reads the state once right away, so the flags are current before any broadcast arrives.
        updateExternalStorageState();
    }

    public void stopWatchingExternalStorage() {
        context.unregisterReceiver(externalStorageReceiver);
    }

}
