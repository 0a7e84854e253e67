package com.garrano.si.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.common.base.Strings;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.CMSVersionVariant;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.ui.dialogs.VersionUpdaterDialog;

/**
 * Compares the running version with the CMS mobile version and offers an update dialog.
 */
public class AppVersionCheckerUtil {
    // Less than
    private static final int LESS_THAN = -1;
    // Greater than
    private static final int GREATHER_THAN = 1;
    // Equal with
    private static final int EQUAL_WITH = 0;

    // Data from CMS
    private CMSVersionVariant mVersionVariant = null;

    public AppVersionCheckerUtil() {
        // The CMS data is read once here, so a later refresh is not seen by this instance.
        mVersionVariant = WebCMSDataManager.getInstance().versionVariant;
    }

    public void checkVersion(final Context pContext) {
        final String currentVersion = getCurrentVersion();
        final String latestVersion = getUpdateVersion();

        // Check latest version
        if (Strings.isNullOrEmpty(latestVersion)) {
            return;
        }

        // Compare both version
        int compareResult = compare(currentVersion, latestVersion);

        // Show dialog and display which version can be updated
        if (compareResult == LESS_THAN && isVersionUpdateNeedToNotify(pContext, mVersionVariant.type.mobile.version)) {
            showUpdateVersionDialog(pContext, mVersionVariant.type.mobile);
        }
    }

    private boolean isVersionUpdateNeedToNotify(Context pContext, String pLatestVersion) {
        // "0" is the default when no version has been dismissed.
        String value = SharedPreferencesUtil.getInstance().getStringStore(pContext, "CANCELED_UPDATE_APP_VERSION", "0");

        return !value.equals(pLatestVersion);
    }

    private String getUpdateVersion() {
        if (mVersionVariant == null) return null;

        return mVersionVariant.type.mobile.version.trim();
    }

    private String getCurrentVersion() {
        // Keeps only the part before the first space, so "2.3.1 (45)" becomes "2.3.1".
        String appVersion = Constant.APP_VERSION;
        if (appVersion.contains(" ")) {
            appVersion = appVersion.substring(0, appVersion.indexOf(" "));
        }

        return appVersion;
    }

    /**
     * Compare to version: pVersion and pAnotherVersion
     *
     * @param pVersion        Version to be compared
     * @param pAnotherVersion Version to check different with pVersion
     * @return -1, 0 or 1 when pVersion is lower than, equal to or greater than pAnotherVersion
     */

    public int compare(String pVersion, String pAnotherVersion) {
        if (pVersion.equals(pAnotherVersion)) {
            return EQUAL_WITH;
        }

        int thisPos = 0;
        int thatPos = 0;

        int result = 0;
        do {
            final int thisEndPos = pVersion.indexOf('.', thisPos);
            final String thisStr =
                    thisEndPos < 0 ? pVersion.substring(thisPos) : pVersion.substring(thisPos,
                            thisEndPos);

            final int thatEndPos = pAnotherVersion.indexOf('.', thatPos);
            final String thatStr =
                    thatEndPos < 0 ? pAnotherVersion.substring(thatPos) : pAnotherVersion.substring(
                            thatPos, thatEndPos);

            result =
                    Integer.valueOf(Integer.parseInt(thisStr)).compareTo(
                            Integer.valueOf(Integer.parseInt(thatStr)));

            // When no dot is left, indexOf gives -1 and the position becomes 0, which ends the
            // loop.
            thisPos = thisEndPos + 1;
            thatPos = thatEndPos + 1;
        } while (result == 0 && thisPos > 0 && thatPos > 0);

        // Compare again
        if (result == 0) {
            if (thisPos > thatPos) {
                result = containsNonZeroValue(pVersion, thisPos) ? GREATHER_THAN : EQUAL_WITH;
            } else if (thisPos < thatPos) {
                result = containsNonZeroValue(pAnotherVersion, thatPos) ? LESS_THAN : EQUAL_WITH;
            }
        }

        return result;
    }

    //To check if a string contains any value greater than zero
    private boolean containsNonZeroValue(String pVersion, int pPos) {
        for (; pPos < pVersion.length(); pPos++) {
            final char characterAt = pVersion.charAt(pPos);

            if (characterAt != '0' && characterAt != '.') {
                return true;
            }
        }
        return false;
    }

    // Show detail dialog which contains information of latest version
    private void showUpdateVersionDialog(final Context pContext, final CMSVersionVariant.Version pVersion) {
        boolean forceUpdate = pVersion.force;

        VersionUpdaterDialog dialog = new VersionUpdaterDialog(pContext, forceUpdate);
        dialog.setOnOkClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateViaURL(pContext, pVersion.storeUrl);
            }
        });

        dialog.setOnCancelClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling stores the version only when reminderToUpdate is false. Otherwise the
                // dialog returns on every check.
                storeCurrentVersion(pContext, pVersion.version);
            }
        });

        dialog.show();
    }

    /**
     * This function use for redirect to the store URL
     *
     * @param pContext Context
     * @param pUrl     store URL
     */
    private void updateViaURL(Context pContext, String pUrl) {
        // Throws ActivityNotFoundException if nothing on the device can open the store URL.
        pContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pUrl)));
    }

    /**
     * This function saves the updated version number with the current version,
     * that the pop up asking for update isn't seen again
     *
     * @param pContext Context
     * @param pVersion currentVersion
     */
    private void storeCurrentVersion(Context pContext, String pVersion) {
        final CMSConfig config = WebCMSDataManager.getInstance().getConfig();

        if (config != null && !config.reminderToUpdate) {
            SharedPreferencesUtil.getInstance().setStringStore(pContext, "CANCELED_UPDATE_APP_VERSION", pVersion);
        }
    }
}
