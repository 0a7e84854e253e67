/*
 * Opens a content item in an external app with a deep link built from a configured URL template.
 * If that app is not installed, it opens the app's store page instead. All of this is skipped
 * behind a no-network popup when the device is offline.
 */
package com.garrano.si.actions;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Strings;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.data.BaseContent;
import com.garrano.si.utils.NetworkStatus;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Util;

public class OpenHboGoAction extends AbstractAction {

    protected String pid;

    public OpenHboGoAction(BaseContent.Action action, StackAbleFragmentActivity activity) {
        super(action, activity, null);
        // Taken from a dedicated action parameter, not from the pid field that the detail action
        // uses.
        this.pid = action.params.hboGoContentId;
    }

    @Override
    public void startAction() {
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }
        // The app check comes before the id check. So a missing id still opens the store page when
        // the app is absent.
        if (Util.isAppInstalled("eu.hbogo.android", parentActivity.getPackageManager())) {
            if (!Strings.isNullOrEmpty(pid)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(createHboGoDeepLink(pid)));
                parentActivity.startActivity(intent);
            } else {
                // With the app installed but no id, only an error is logged, and the user sees
                // nothing.
                Log.e(OpenHboGoAction.class.getName(), "Nem találom a content pid-et");
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=eu.hbogo.android"));
            parentActivity.startActivity(intent);
        }
    }

    private String createHboGoDeepLink(String contentPath) {
        return WebCMSDataManager.getInstance().getConfig().hboAppURL.replace("{id}", contentPath);
    }

}
