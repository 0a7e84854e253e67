/*
 * Sends playback statistics for the player. Watching, playback-start, playback-offset and
 * time-spent events go to the tracking or content back ends. Time spent at or above a configured
 * threshold also goes to the analytics event logger with descriptive parameters. Each server call
 * is wrapped in a ServerAvailabilityChecker whose listener sends the request only when the status
 * is AVAILABLE; any other status drops it silently. The first three senders also require a
 * non-empty session token before starting the check, and every sender reads the token from the
 * per-instance session again when the request is sent.
 */
package com.garrano.si.ui.fragments.player.statistics;

import android.net.ConnectivityManager;

import com.google.common.base.Strings;
import com.garrano.api.data.User;
import com.garrano.api.datamanager.ContentDataManager;
import com.garrano.api.datamanager.TrackDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.status.BeforeRequestListener;
import com.garrano.api.status.ServerAvailabilityChecker;
import com.garrano.api.status.ServerStatus;
import com.garrano.si.OTTApplication;
import com.garrano.si.bl.Session;
import com.garrano.si.bo.player.LoggingInformation;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.utils.FragmentContent;
import com.garrano.si.utils.NetworkUtil;
import com.garrano.si.utils.Util;

import java.util.HashMap;

 public class MyTVStatisticsInterActor {

    private ContentDataManager mContentDataManager = new ContentDataManager();
    /**
     * The token is read twice: once in hasToken before the check, and again inside each listener
     * when the request actually fires.
     */
    private Session mSession = new Session(OTTApplication.sContext);

    public void sendWatchingEvent(final String pMediaId, final int pLogId) {
        if (hasToken()) {
            new ServerAvailabilityChecker.Build()
                    .setBeforeRequestListener(new BeforeRequestListener() {
                        @Override
                        public void beforeRequest(ServerStatus status) {
                            switch (status) {
                                case AVAILABLE:
                                    // The network type is looked up only once the server is known
                                    // to be reachable, just before sending.
                                    int networkType = NetworkUtil.getNetworkTypeInt(OTTApplication.getInstance().getBaseContext());
                                    TrackDataManager.getInstance().sendWatchingEvent(mSession.getToken(), pMediaId, networkType, pLogId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).check(OTTApplication.sContext);
        }
    }

    public void sendPlaybackStartEvent(final String pMediaUrlPid, final int pLogId) {
        if (hasToken()) {
            new ServerAvailabilityChecker.Build()
                    .setBeforeRequestListener(new BeforeRequestListener() {
                        @Override
                        public void beforeRequest(ServerStatus status) {
                            switch (status) {
                                case AVAILABLE:
                                    int networkType = NetworkUtil.getNetworkTypeInt(OTTApplication.getInstance().getBaseContext());
                                    TrackDataManager.getInstance().sendPlaybackStartEvent(mSession.getToken(), pMediaUrlPid, networkType, pLogId);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).check(OTTApplication.sContext);
        }
    }

    public void sendPlaybackOffset(final String pMediaId, final int pPlaybackOffset) {
        if (hasToken()) {
            new ServerAvailabilityChecker.Build()
                    .setBeforeRequestListener(new BeforeRequestListener() {
                        @Override
                        public void beforeRequest(ServerStatus status) {
                            switch (status) {
                                case AVAILABLE:
                                    // pPlaybackOffset is in seconds. StatisticHandler passes the
                                    // current position divided by 1000, or 0 at the end of
                                    // non-live playback.
                                    mContentDataManager.sendPlaybackOffset(mSession.getToken(), pMediaId, pPlaybackOffset);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).check(OTTApplication.sContext);
        }
    }

    /**
     * pTimeSpent is in seconds, because StatisticHandler divides its millisecond total by 1000
     * before calling.
     */
    public void sendTimeSpentPlayingEvent(final long pTimeSpent, final int pLogId, final LoggingInformation pLoggingInformation) {

        // This is captured eagerly, unlike in the other senders, and the listener below reuses it
        // as a final value.
        final int networkType = NetworkUtil.getNetworkTypeInt(OTTApplication.getInstance().getBaseContext());

        // Analytics are sent only when the session is at least as long as the configured watcher
        // threshold. With watcher 30, for example, 29 seconds goes only to the tracking server,
        // while 30 or more also goes to the event logger.
        if (WebCMSDataManager.getInstance().getConfig().watcher <= pTimeSpent) {
            HashMap<String, String> params = new HashMap<>();
            int index = MainContentActivity.getInstance().getStackSize() - 1;
            // The top of the activity's fragment stack is taken as the page that playback was
            // started from.
            FragmentContent currentFragment = MainContentActivity.getInstance().getFragmentContentAt(index);
            if (currentFragment != null
                    && !Strings.isNullOrEmpty(currentFragment.screen_name)) {
                String tag = currentFragment.screen_name;
                // When the top entry is the generic BaseFragment, the selected tab's screen name
                // is reported as the source page instead.
                if (tag.equals(BaseFragment.class.getName())) {
                    if (MainContentActivity.getInstance() != null) {
                        tag = MainContentActivity.getInstance().getSelectedTabFragmentContent().screen_name;
                    }
                }
                if (!Strings.isNullOrEmpty(tag)) {
                    params.put("FromPage", tag);
                }
            }
            params.put("ProgramId", pLoggingInformation.contentPid);
            params.put("Title", pLoggingInformation.programName);
            params.put("Platform", "Android");
            params.put("DeviceType", (Util.isTablet(OTTApplication.getInstance().getBaseContext())) ? "Tablet" : "Phone");
            params.put("ConnectionType", ((NetworkUtil.getNetworkTypeInt(OTTApplication.getInstance().getBaseContext()) == ConnectivityManager.TYPE_WIFI) ? "WiFi" : "WWAN"));
            // The start time is in epoch seconds, found by subtracting the seconds played from
            // now. For example, now = 1000000 s and 90 s played gives 999910.
            params.put("StartAt", String.valueOf((System.currentTimeMillis() / 1000) - pTimeSpent));
            params.put("ProgramStartLocation", String.valueOf(pLoggingInformation.playbackOffset));
            User currentUser = mSession.getUserData();
            // Sessions without user data are labelled with the literal exactly as written.
            params.put("LoginUserType", (currentUser != null) ? currentUser.mode : "Anonymus");

            // When no channel title is known, a fixed default channel type is reported, so the key
            // is always present.
            if (!Strings.isNullOrEmpty(pLoggingInformation.channelTitle)) {
                params.put("ChannelType", pLoggingInformation.channelTitle);
            } else {
                params.put("ChannelType", "HBO");
            }
            if (!Strings.isNullOrEmpty(pLoggingInformation.seriesTitle)) {
                params.put("SeriesTitle", pLoggingInformation.seriesTitle);
            }
            if (!Strings.isNullOrEmpty(pLoggingInformation.genre)) {
                params.put("Genre", pLoggingInformation.genre);
            }
            if (!Strings.isNullOrEmpty(pLoggingInformation.usedPackageName)) {
                params.put("Package", pLoggingInformation.usedPackageName);
            }
            // The event also carries the duration. The user's cumulative view time grows by the
            // same number of seconds, narrowed to int.
            EventLogger.sendEvent("DAT_program_played", params, pTimeSpent);
            EventLogger.incrementUserData("All_view_time", (int) pTimeSpent);
        }

        // The tracking call runs for every time-spent report, whatever its length compared with
        // the analytics threshold above.
        new ServerAvailabilityChecker.Build()
                .setBeforeRequestListener(new BeforeRequestListener() {
                    @Override
                    public void beforeRequest(ServerStatus status) {
                        switch (status) {
                            case AVAILABLE:
                                TrackDataManager.getInstance().sendTimeSpentInPlaying(mSession.getToken(),
                                        pTimeSpent, pLoggingInformation.mediaUrlPid, networkType, pLogId);
                                break;
                            default:
                                break;
                        }
                    }
                }).check(OTTApplication.sContext);
    }

    /**
     * Null and empty tokens both count as absent.
     */
    private boolean hasToken() {
        return (!Strings.isNullOrEmpty(mSession.getToken()));
    }
}
