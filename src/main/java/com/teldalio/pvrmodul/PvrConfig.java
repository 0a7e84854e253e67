/*
 * Holds the process-wide settings of the recording module in one lazily created instance: the
 * context, secret key, foreground notification and storage limit. init must run before any
 * database access, because it sets the Realm default configuration that the record managers read
 * through Realm.getDefaultInstance.
 */
package com.teldalio.pvrmodul;

import android.app.Notification;
import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Configuration Class for the PvrModule
 */

public class PvrConfig {

    private Context context;
    private String secretKey; //secret key
    private Notification notification; //Notification which is shown for the user during the download
    private int storageLimit; //storage limit

    /**
     * Singleton pattern
     */
    private static class PvrConfigHolder {
        /**
         * Built on the first getInstance call through the holder-class idiom, so no explicit
         * locking is needed.
         */
        private static PvrConfig instance = new PvrConfig();
    }

    public static PvrConfig getInstance() {
        return PvrConfigHolder.instance;
    }

    public Context getContext() {
        return this.context;
    }

    public Notification getNotification() {
        return this.notification;
    }

    public String getSecretKey() {
        return this.secretKey;
    }

    public int getStorageLimit() {
        return this.storageLimit;
    }


    /**
     * Initializing configuration class
     */
    public void init(Context context, String secretKey, String realmName) {
        this.context = context;
        this.secretKey = secretKey;
        // Every init resets the limit to 100, so setStorageLimit must be called after init to keep
        // a custom value.
        storageLimit = 100;

        Realm.init(this.context);
        // Schema version 1 with delete-on-migration: if the stored schema differs, the whole
        // database file with all schedules is dropped instead of migrated.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .name(realmName)
                .schemaVersion(1)
                .deleteRealmIfMigrationNeeded()
                .build();

        Realm.setDefaultConfiguration(config);
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setStorageLimit(int storageLimit) {
        this.storageLimit = storageLimit;
    }
}
