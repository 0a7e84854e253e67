/*
 * Opens a program or a single video in an external app through a deep link filled from configured
 * URL templates. It falls back to that app's store page when the app is not installed. A static
 * helper also builds the action description for given ids, so other code can run this action
 * through ActionFactory. The deep-link builder is static, so it can be used without an action
 * instance.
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

public class OpenRtlNowAction extends AbstractAction {

    /**
     * Both ids come from the action parameters. The deep-link builder treats values of 0 or below
     * as absent.
     */
    private long programId;
    private long videoId;

    public OpenRtlNowAction(BaseContent.Action action, StackAbleFragmentActivity activity) {
        super(action, activity, null);
        this.programId = action.params.rtlNowProgramId;
        this.videoId = action.params.rtlNowVideoId;
    }

    /**
     * Sets the type to the enum name open_rtl_most, the constant ActionFactory switches on to
     * create this class, and carries both ids in fresh params.
     */
    public static BaseContent.Action createAction(long programId, long videoId) {
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.open_rtl_most.name();

        BaseContent.ActionParams actionParams = new BaseContent.ActionParams();
        actionParams.rtlNowProgramId = programId;
        actionParams.rtlNowVideoId = videoId;

        action.params = actionParams;

        return action;
    }

    /**
     * Chooses the template by which ids are positive. With programId 5 and videoId 9, the video
     * template gets both. With programId 5 and videoId 0, the program template gets 5. With
     * programId 0, the result is the empty string whatever the videoId.
     */
    public static String createRtlNowDeepLink(long programId, long videoId) {

        // The empty string is the "no link" result. startAction tests for it before launching.
        String url = "";

        if (programId > 0 && videoId > 0) {
            url = WebCMSDataManager.getInstance().getConfig().rtlAppVideoURL
                    .replace("{programId}", String.valueOf(programId))
                    .replace("{videoId}", String.valueOf(videoId));
        } else if (programId > 0) {
            url = WebCMSDataManager.getInstance().getConfig().rtlAppProgramURL
                    .replace("{programId}", String.valueOf(programId));
        }

        return url;
    }

    @Override
    public void startAction() {
        if (!NetworkStatus.isConnected(parentActivity)) {
            NetworkUtil.showPopupForNoNetworkConnection(parentActivity);
            return;
        }
        if (Util.isAppInstalled("hu.telekomnewmedia.android.rtlmost", parentActivity.getPackageManager())) {
            String url = createRtlNowDeepLink(programId, videoId);
            // An empty link, meaning no positive programId, only logs an error. No activity is
            // started.
            if (!Strings.isNullOrEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                parentActivity.startActivity(intent);
            } else {
                Log.e(OpenRtlNowAction.class.getName(), "Nem sikerült legenerálni az url-t.");
            }
        } else {
            // Opened whenever the app is missing, whatever the ids are.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=hu.telekomnewmedia.android.rtlmost&hl=en"));
            parentActivity.startActivity(intent);
        }
    }
}
