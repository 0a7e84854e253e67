/*
 * Shares one Volley request queue among all data managers and holds back token-protected requests
 * until the stored anonymous refresh token has been checked. The queue is built lazily from the
 * static sContext, which must therefore be set first. setTokenUtil must also be called before any
 * request is added. A request needing a token waits in a RequestRepeater while
 * checkAuthTokenValidation lets it through, refreshes the token or asks the TokenUtil for a new
 * one. Every queued request gets the same timeout, retry count and tag, and refresh outcomes are
 * broadcast.
 */
package com.garrano.api.datamanager;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.google.common.base.Strings;
import com.garrano.api.data.Token;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.api.utils.TokenUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractDataManager {

    private static final int DEFAULT_DISK_USAGE_BYTES = 50 * 1024 * 1024;
    private static final int THREAD_POOL_SIZE = 6;
    private static final String DEFAULT_CACHE_DIR = "volley";
    /**
     * Static, so every manager instance shares one queue, one 50 MB disk cache and six network
     * threads.
     */
    private static RequestQueue mRequestQueue;

    private static OnLoggerMessageReceived mLoggerMessageReceived;

    protected static final String PARAM_DETAIL_POSTER_IMAGE_SIZE = "cover:200:288";

    /**
     * Set to true just before all requests are cancelled when no new token can be created; nothing
     * in this class clears it.
     */
    protected static boolean sLogoutInProgress = false;

    protected static String sCMSBaseUrl;
    protected static String sImgSize;
    protected static String sLang;
    protected static String sBrand;
    protected static String sDevice;
    protected static String sWebviewVersion;
    public static Context sContext;

    private static TokenUtil sCreateTokenUtil;

    /**
     * SharedPreferences keys read by checkAuthTokenValidation; the stored expiration is compared
     * with the current time in seconds.
     */
    private static final String ANONYMOUS_REFRESH_TOKEN = "anonymous_refresh_token";
    private static final String ANONYMOUS_REFRESH_TOKEN_EXPIRATION = "anonymous_refresh_token_expiration";

    private static RequestQueue newRequestQueue(Context context) {
        Log.d("thanh", "newRequestQueue");
        // define cache folder
        File rootCache = getCacheDir(context);
        // The volley subfolder may not exist yet, so it is created before the disk cache is built
        // on it.
        rootCache.mkdirs();

        CustomHurlStack stack = new CustomHurlStack();
        BasicNetwork network = new BasicNetwork(stack);
        DiskBasedCache cache = new DiskBasedCache(rootCache, DEFAULT_DISK_USAGE_BYTES);

        RequestQueue requestQueue = new RequestQueue(cache, network, THREAD_POOL_SIZE);
        // Until start is called, the queue accepts requests but its dispatcher threads never run
        // them.
        requestQueue.start();

        return requestQueue;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when
     * getExternalCacheDir returns null. Either way the result is the volley subfolder, which
     * Subscription also uses for image files.
     */
    public static File getCacheDir(Context context) {
        File rootCache = context.getExternalCacheDir();
        if (rootCache == null) {
            Log.d("newRequestQueue", "Can't find External Cache Dir, switching to application specific cache directory");
            rootCache = context.getCacheDir();
        }

        return new File(rootCache, DEFAULT_CACHE_DIR);
    }

    public static void setTokenUtil(TokenUtil tokenUtil) {
        sCreateTokenUtil = tokenUtil;
    }

    /**
     * The first call builds the queue from sContext; later calls return the same static queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = newRequestQueue(sContext);
        }

        return mRequestQueue;
    }

    public interface OnLoggerMessageReceived {
        public void onMessageReceived(String loggedName, String message);
    }

    public void setOnLoggerMessageReceived(OnLoggerMessageReceived receiver) {
        mLoggerMessageReceived = receiver;
    }

    public OnLoggerMessageReceived getOnLoggerMessageReceiver() {
        return mLoggerMessageReceived;
    }

    /**
     * onReady(null) means the stored token is still valid, and onReady with a token means it was
     * just refreshed. onTokenExpired means no refresh was possible or it failed.
     */
    public interface OnTokenReadyListener {
        public void onReady(Token token);

        public void onTokenExpired();
    }

    /**
     * Throws if no TokenUtil is set, even for requests that need no token.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (sCreateTokenUtil == null) {
            throw new RuntimeException("You have to set sCreateTokenUtil with setTokenUtil() method.");
        }

        if (isValidTokenNeeded(request)) {
            checkAuthTokenValidation(new RequestRepeater<>(request, tag));
        }
        else {
            addToRequestQueBase(request, tag);
        }
    }

    /**
     * Holds one request and its tag during the token check and queues them afterwards. If no new
     * token can be created, the held request is dropped.
     */
    private class RequestRepeater<T> implements OnTokenReadyListener {
        private Request<T> mRequest;
        private String mTag;

        public RequestRepeater(Request<T> request, String tag) {
            mRequest = request;
            mTag = tag;
        }

        @Override
        public void onReady(Token token) {
            // A null token means the stored one was still valid, so nothing is broadcast before
            // queueing.
            if (token != null) {
                notifyTokenRefreshed(sContext, token);
            }

            addToRequestQueBase(mRequest, mTag);
        }

        @Override
        public void onTokenExpired() {
            sCreateTokenUtil.createNewToken(new TokenUtil.OnTokenReadyListener() {
                @Override
                public void onReady(Token token) {
                    if (token != null) {
                        notifyTokenRefreshed(sContext, token);
                        addToRequestQueBase(mRequest, mTag);
                    }
                    else {
                        // The logout flag is set, cancelAll(null) cancels everything in the queue,
                        // and the expired broadcast is sent.
                        sLogoutInProgress = true;
                        cancelAll(null);
                        // broadcast for refresh token is expired
                        Intent intent = new Intent(REFRESH_TOKEN_BROADCAST_KEYS.EXPIRED);
                        sContext.sendBroadcast(intent);
                    }

                }
            });
        }
    }


    /**
     * Uses a 30 s timeout, one retry and a backoff multiplier of 1.0, so a request gets at most
     * two 30 s attempts. cancelAll and cancelRequest match against the tag set here.
     */
    private <T> void addToRequestQueBase(Request<T> request, String tag) {
        // Set the default retry policy
        request.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0F));

        // Set the tag on the request.
        request.setTag(tag);

        if (getOnLoggerMessageReceiver() != null) {
            getOnLoggerMessageReceiver().onMessageReceived("API_REQUEST_URL",  request.getUrl());
        }

        VolleyLog.d("Adding request with tag: %s to queue: %s", tag, request.getUrl());

        // Add the request to the RequestQueue.
        getRequestQueue().add(request);
    }

    // Only requests whose URL mentions a token (and not rememberCredentials) need a valid token
    private <T> boolean isValidTokenNeeded(Request<T> request) {
        // The match is case-sensitive. The AccessToken path and refreshToken query built in
        // updateRefreshToken spell Token with a capital T, so that request skips the check unless
        // the base URL or token value contains lowercase token.
        return request.getUrl().contains("token") && !request.getUrl().contains("rememberCredentials");
    }

    /**
     * A null param cancels every request through a filter that accepts all. Otherwise only
     * requests tagged String.valueOf(param) are cancelled, such as the REFRESH_TOKEN tag used by
     * updateRefreshToken.
     */
    public void cancelAll(final APIConstant.REQUEST_TAG param) {
        if (param == null) {
            getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        else {
            getRequestQueue().cancelAll(String.valueOf(param));
        }
    }

    public void cancelRequest(String tag) {
        getRequestQueue().cancelAll(tag);
    }

    /**
     * Reports onReady with the parsed Token on success, and onTokenExpired on a null response or
     * any error. With a null listener the result is ignored.
     */
    public void updateRefreshToken(final OnTokenReadyListener listener, String refreshToken) {
        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() + "AccessToken?refreshToken=%refreshToken";
        // A null or empty refresh token leaves the query value empty instead of keeping the
        // placeholder.
        url = url.replace(
                "%refreshToken", Strings.isNullOrEmpty(refreshToken) ? "" : refreshToken
        );
        addToRequestQueue(new GsonRequest<Token>(
                Request.Method.GET,
                url,
                Token.class,
                "Content",
                -1,
                new Response.Listener<Token>() {
                    @Override
                    public void onResponse(Token response) {
                        if (listener != null) {
                            if (response != null) {
                                // tokenExpiration is read as seconds and turned into milliseconds
                                // only for the log line, so 60 becomes 60000. An empty or
                                // non-numeric value makes parseLong throw before the listener is
                                // called.
                                long tokenExpirationInMillis = Long.parseLong(response.tokenExpiration) * 1000;
                                String expirationFormatterdDate = DateFormat.format("MM/dd/yyyy hh:mm:ss", new Date(tokenExpirationInMillis)).toString();
                                Log.d("refreshtoken", "tokenexpiration: " + expirationFormatterdDate);
                                listener.onReady(response);
                            }
                            else {
                                listener.onTokenExpired();
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Uses a fixed message when the error or its response body is absent;
                        // otherwise it decodes the body with the platform default charset.
                        String errorContent = error == null || error.networkResponse == null ||
                                error.networkResponse.data == null ?
                                "Unknown server error at 'updateRefreshToken' method. (No response header.)" :
                                new String(error.networkResponse.data);

                        Log.e("refresh", errorContent);
                        if (listener != null) {
                            listener.onTokenExpired();
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.REFRESH_TOKEN));
    }

    /**
     * The stored expiration defaults to 0. Example: with expiration 1000 and a current time of
     * 999, onReady(null) runs and the request is queued at once. With nothing stored, 0 is always
     * reached and the empty token leads to onTokenExpired, which creates a new token.
     */
    private void checkAuthTokenValidation(final OnTokenReadyListener listener) {
        String anonymousRefreshToken = SharedPreferencesUtil.getInstance().getStringStore(sContext, ANONYMOUS_REFRESH_TOKEN, "");
        long anonymousRefreshTokenExpire = SharedPreferencesUtil.getInstance().getLongStore(sContext, ANONYMOUS_REFRESH_TOKEN_EXPIRATION, 0);
        long currentTime = System.currentTimeMillis() / 1000;

        //refresh anonymousRefreshToken
        if (currentTime >= anonymousRefreshTokenExpire) {
            if (Strings.isNullOrEmpty(anonymousRefreshToken)) {
                if (listener != null) {
                    listener.onTokenExpired();
                }
            }
            else {
                updateRefreshToken(listener, anonymousRefreshToken);
            }
        }
        else {
            if (listener != null) {
                listener.onReady(null);
            }
        }
    }

    /**
     * REFRESHED is sent by notifyTokenRefreshed with the token; EXPIRED is sent when no new token
     * could be created.
     */
    public static class REFRESH_TOKEN_BROADCAST_KEYS {
        public static final String REFRESHED = "com.mytv.telenor.refreshTokenRefreshed";
        public static final String EXPIRED = "com.mytv.telenor.refreshTokenExpired";
    }

    private void notifyTokenRefreshed(Context context, Token token) {
        Intent intent = new Intent(REFRESH_TOKEN_BROADCAST_KEYS.REFRESHED);
        // Setting the package limits this broadcast to this app's own receivers; it carries the
        // Token as the parcelable extra named token.
        intent.setPackage(context.getPackageName());
        intent.putExtra("token", token);
        context.sendBroadcast(intent);
    }

    /**
     * error must not be null, since its networkResponse is read directly. Returns the
     * StatusMessage of a JSON error body. It returns an empty string when there is no body, the
     * body is not JSON, or the key is absent.
     */
    public String getStatusMessage(VolleyError error) {
        String msg = "";
        NetworkResponse networkResponse = error.networkResponse;
        if (networkResponse != null && networkResponse.data != null) {
            String result = new String(networkResponse.data);

            msg = trimMessage(result, "StatusMessage");
            if (msg == null) {
                msg = "";
            }
        }

        return msg;
    }

    /**
     * Returns null when the JSON cannot be parsed or lacks the key, because getString throws
     * JSONException for a missing key. Non-string values come back as text.
     */
    public String trimMessage(String json, String key){
        String trimmedString = null;

        try{
            JSONObject obj = new JSONObject(json);
            trimmedString = obj.getString(key);
        } catch(JSONException e){
            e.printStackTrace();

            return null;
        }

        return trimmedString;
    }

    /**
     * HttpStatusCode is always 400, and the given code becomes StatusCode; for (401, Expired) the
     * result has HttpStatusCode 400, StatusCode 401 and StatusMessage Expired.
     */
    public String getErrorJSONString(int responseCode, String statusMessage) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("HttpStatusCode", 400);
            obj.put("StatusCode", responseCode);
            obj.put("StatusMessage", statusMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return obj.toString();
    }

}
