/*
 * Builds parameter maps for analytics events about a content detail page and sends them through
 * EventLogger, GAFlurryHandler and CrashlyticsHelper. The shared helper
 * getLogProgramIdAndTitleAndProposerName fills ProgramId, Title and ProposerTitle. The share and
 * play loggers start from its map and add or override keys before sending. logDetailOpen builds
 * its own map from the activity's fragment stack and also records the screen and content view for
 * crash reports. Every method is static and keeps no state between calls.
 */
package com.garrano.si.ui.fragments.detail;

import com.google.common.base.Strings;
import com.garrano.api.data.Channel;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.data.ProposerItemDetail;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.PidConverter;
import com.garrano.si.utils.StackAbleFragmentActivity;
import com.garrano.si.utils.Util;

import java.util.Date;
import java.util.HashMap;

public class ContentDetailStatistics {
    /**
     * Returns a new map on each call, so callers may add keys freely. ProposerTitle comes from the
     * argument only when it is non-empty. A live schedule whose channel is found replaces it with
     * the channel title. With neither, the key is absent.
     */
    public static HashMap<String, String> getLogProgramIdAndTitleAndProposerName(String proposerTitle,
                                                                                 ProposerItemDetail mDetail) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ProgramId", mDetail.pid);
        params.put("Title", mDetail.title);
        if (!Strings.isNullOrEmpty(proposerTitle)) {
            params.put("ProposerTitle", proposerTitle);
        }
        //override with schedule proposertitle
        if (mDetail.getLiveSchedule() != null) {
            // The channel pid is converted with PidConverter before the lookup, as in
            // logDetailOpen.
            Channel channel = WebCMSDataManager.getInstance().getChannelById(
                    PidConverter.convertPidToOldFormat(mDetail.getLiveSchedule().liveChannelPid));
            if (channel != null) {
                params.put("ProposerTitle", channel.title);
            }
        }
        return params;
    }

    /**
     * Sends two events. The first is a GAFlurryHandler event labelled with the program pid, e.g.
     * "Click_p1". The second is an ACT_share event whose map carries Type set to Facebook.
     */
    public static void logFacebookShare(String proposerTitle, ProposerItemDetail mDetail) {
        GAFlurryHandler.getInstance().analyticsLogEvent("Detail Page",
                "User clicks on a facebook share button", "Click_" + mDetail.pid);
        HashMap<String, String> params = getLogProgramIdAndTitleAndProposerName(proposerTitle, mDetail);
        params.put("Type", "Facebook");
        EventLogger.sendEvent("ACT_share", params);

    }

    /**
     * Reports the page open first, then the screen name and the content view for crash reports.
     */
    public static void logDetailOpen(StackAbleFragmentActivity mActivity, ProposerItemDetail mDetail) {
        HashMap<String, String> params = new HashMap<>();
        // Stack size minus two is the entry below the top one, the screen the user came from; with
        // a stack of 3 the lookup reads index 1. FromPage is left out when that entry or its
        // screen name is null.
        FragmentContent fragmentContent = mActivity.getFragmentContentAt(mActivity.getStackSize() - 2);
        if (fragmentContent != null && fragmentContent.screen_name != null) {
            String name = fragmentContent.screen_name;
            // When the previous entry is recorded only under the BaseFragment class name and the
            // activity is a MainContentActivity, the selected tab's screen name is sent instead.
            if (name.equals(BaseFragment.class.getName()) && (mActivity instanceof MainContentActivity)) {
                name = ((MainContentActivity) mActivity).getSelectedTabFragmentContent().screen_name;
            }
            params.put("FromPage", name);
        }
        params.put("Title", mDetail.title);
        params.put("ProgramId", mDetail.pid);
        params.put("Platform", "Android");
        params.put("DeviceType", Util.isTablet(mActivity) ? "Tablet" : "Phone");
        EventLogger.sendEvent("DAT_programpage_open", params);
        //logging screen names for crashlytics
        String mFragmentTitle = (mDetail != null && mDetail.title != null ? mDetail.title : "");
        mFragmentTitle = (Strings.isNullOrEmpty(mFragmentTitle) ? "" : " | " + mFragmentTitle);
        String mFragmentIdentifier = (mDetail != null && mDetail.pid != null ? mDetail.pid : "");
        mFragmentIdentifier = (Strings.isNullOrEmpty(mFragmentIdentifier) ? "" : " | " + mFragmentIdentifier);
        CrashlyticsHelper.logScreenOpens(ContentDetailFragment.class.getName() + mFragmentTitle + mFragmentIdentifier);
        //**********for crashlytics************
        String proposerTitle = null;
        if (mDetail.getLiveSchedule() != null) {
            Channel channel = WebCMSDataManager.getInstance().getChannelById(PidConverter.convertPidToOldFormat(mDetail.getLiveSchedule().liveChannelPid));
            if (channel != null) {
                proposerTitle = channel.title;
            }
        }
        CrashlyticsHelper.logContentView("DETAIL", mDetail.pid, mDetail.title, proposerTitle);
    }

    /**
     * StartAt is whole seconds since the epoch, so 12345 ms becomes "12".
     */
    public static void logStartPlaying(String proposerTitle, ProposerItemDetail mDetail) {
        HashMap<String, String> params = getLogProgramIdAndTitleAndProposerName(proposerTitle, mDetail);
        params.put("StartAt", String.valueOf(System.currentTimeMillis() / 1000));
        EventLogger.sendEvent("ACT_playprogram", params);
    }


    /**
     * Sends the same ACT_playprogram event as logStartPlaying. ProgramId and Title are replaced by
     * the explicit arguments after the helper fills them, so mDetail only supplies ProposerTitle.
     */
    public static void logPlayProgram(String proposerTitle, ProposerItemDetail mDetail, String programId, String title) {
        HashMap<String, String> params = getLogProgramIdAndTitleAndProposerName(proposerTitle, mDetail);
        params.put("StartAt", String.valueOf(new Date().getTime() / 1000));
        params.put("ProgramId", programId);  //overridden
        params.put("Title", title); //overridden
        EventLogger.sendEvent("ACT_playprogram", params);
    }

}
