/*
 * Posts playback analytics events to the CMS event endpoints through a lazily created singleton:
 * playback start, watching, and time spent playing. Each event sends the content pid, an OS code,
 * the network type and a log id, and adds the token only when it is non-empty. Results are only
 * logged, except that a successful time-spent post notifies the static delegate. Failures never
 * reach the delegate.
 */
package com.garrano.api.datamanager;

import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;
import com.garrano.api.data.PlayerStatistic;
import com.garrano.api.utils.APIConstant.REQUEST_TAG;
import com.garrano.api.utils.GsonRequest;

import java.util.HashMap;

public class TrackDataManager extends AbstractDataManager {

    private String TAG = TrackDataManager.class.getSimpleName();
    private static final String OS_ANDROID = "1";
    private static TrackDataManager sInstance;

    private TrackDataManager() { }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized TrackDataManager getInstance()  {
        if (sInstance == null) {
            sInstance = new TrackDataManager();
        }
        return sInstance;
    }

    /**
     * Notified when a time-spent-in-playing event was sent successfully
     */
    public interface TrackDataManagerCallback {
        void timeSpentInPlaying(boolean isSuccessful);
    }

    /**
     * Static, so it is shared by every reference to the manager. A new call replaces the previous
     * delegate.
     */
    private static TrackDataManagerCallback mDelegate;
    public void setDelegate(TrackDataManagerCallback delegate) {
        mDelegate = delegate;
    }

    /**
     * Posts the playback-start event. The response's Content field is parsed into PlayerStatistic
     * but only used for logging.
     */
    public void sendPlaybackStartEvent(String token, String pid, int netType, int logId) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "events/playbackstart";
        HashMap<String, String> parameters = new HashMap<String, String>();

        if (!Strings.isNullOrEmpty(token)) {
            parameters.put("token", token);
        }
        parameters.put("Pid", pid);
        parameters.put("os", "1");
        parameters.put("logId", String.valueOf(logId));
        parameters.put("netType", String.valueOf(netType));

        GsonRequest<PlayerStatistic> request = new GsonRequest<>(Method.POST, url,
                PlayerStatistic.class, parameters, "Content", new Response.Listener<PlayerStatistic>() {
            @Override
            public void onResponse(PlayerStatistic response) {
                Log.d(TAG, "send playback start event successful");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    // The error body is decoded with the platform default charset. When there is
                    // no network response, only a generic message is logged.
                    Log.e(TAG, "send playback start event error " + new String(error.networkResponse.data));
                } else {
                    Log.e(TAG, "send playback start event error");
                }
            }
        });
        request.setCacheMinutes(-1);
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.PLAYBACK_START));
    }

    /**
     * Posts a watching event. Unlike playback start, errors without a network response are not
     * logged at all.
     */
    public void sendWatchingEvent(String token, String pid, int netType, int logId) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "events/watching";
        HashMap<String, String> parameters = new HashMap<String, String>();
        if (!Strings.isNullOrEmpty(token)) {
            parameters.put("token", token);
        }
        parameters.put("Pid", pid);
        parameters.put("os", "1"); // OS android
        parameters.put("netType", String.valueOf(netType)); // network type
        parameters.put("logId", String.valueOf(logId));

        GsonRequest<String> request = new GsonRequest<>(Method.POST, url,
                String.class, parameters, "StatusMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d(TAG, "send watch event successful");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    Log.d(TAG, "send watch event error " + new String(error.networkResponse.data));
                }
            }
        });
        request.setCacheMinutes(-1);
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.WATCHING));
    }

    /**
     * Sends the time spent playing the content with the given PID.
     * Nothing is sent when the token is null.
     */
    public void sendTimeSpentInPlaying(String token, long time, String PID, int netType, int logId) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "events/playing";
        // A null token returns before anything is built. An empty token still sends the event,
        // just without a token parameter.
        if (token == null)
            return;

        HashMap<String, String> parameters = new HashMap<String, String>();
        if (!Strings.isNullOrEmpty(token)) {
            parameters.put("token", token);
        }
        // The time is sent as its decimal string, so 90000 becomes "90000", in whatever unit the
        // caller passes.
        parameters.put("time", time+"");
        parameters.put("Pid", PID);
        parameters.put("os", "1"); // OS android
        parameters.put("netType", String.valueOf(netType)); // network type
        parameters.put("logId", String.valueOf(logId));

        GsonRequest<String> request = new GsonRequest<>(Method.POST, url,
                String.class, parameters, "StatusMessage", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Only success notifies the delegate; the error path only logs.
                if (mDelegate != null)
                    mDelegate.timeSpentInPlaying(true);
                Log.d(TAG, "send play stat successful");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null && error.networkResponse != null) {
                    Log.d(TAG, "send play stat error " + new String(error.networkResponse.data));
                }
            }
        });
        request.setCacheMinutes(-1);
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.PLAY_STATISTIC));
    }


}
