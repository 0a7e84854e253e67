package com.garrano.api.status;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.ServerStatusResponse;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.GsonRequest;
import com.garrano.api.utils.SharedPreferencesUtil;

/**
 * Checks the network and the CMS server status URL ({"allowed": true|false}) and reports the
 * result to the listener. The status response is cached for the configured refresh time
 * (minutes), and the check is skipped when WebCMSDataManager.isAvailabilityCheckEnabled is false.
 */
public class ServerAvailabilityChecker {

    private BeforeRequestListener mListener;

    private ServerAvailabilityChecker(BeforeRequestListener listener) {
        mListener = listener;
    }

    public static class Build {
        private BeforeRequestListener mListener;

        public Build setBeforeRequestListener(BeforeRequestListener listener) {
            mListener = listener;
            return this;
        }

        public void check(Context context) {
            new ServerAvailabilityChecker(mListener).check(context);
        }
    }

    private void check(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            report(ServerStatus.NO_INTERNET_CONNECTION);
            return;
        }

        WebCMSDataManager manager = WebCMSDataManager.getInstance();
        CMSConfig config = manager.getConfig();
        if (!manager.isAvailabilityCheckEnabled) {
            report(ServerStatus.AVAILABLE);
            return;
        }

        manager.addToRequestQueue(new GsonRequest<>(Request.Method.GET, config.serverStatusUrl, ServerStatusResponse.class, "",
                config.serverStatusRefreshTime,
                new Response.Listener<ServerStatusResponse>() {
                    @Override
                    public void onResponse(ServerStatusResponse response) {
                        report(response != null && response.isServerRequestAllowed ? ServerStatus.AVAILABLE : notAvailable(context, config));
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        report(notAvailable(context, config));
                    }
                }), "serverAvailability");
    }

    /**
     * Keeps the time when the cached status expires and the server may be asked again: the
     * OverloadedDialog counts down to it, then retries.
     */
    private static ServerStatus notAvailable(Context context, CMSConfig config) {
        SharedPreferencesUtil.setLongStore(context, "LAST_SERVER_LOAD_REQUEST_TIME", System.currentTimeMillis() + config.serverStatusRefreshTime * 60000L);
        return ServerStatus.NOT_AVAILABLE;
    }

    private void report(ServerStatus status) {
        if (mListener != null) {
            mListener.beforeRequest(status);
        }
    }
}
