/*
 * Sends a Volley request and turns its body into T: a JSONObject, a JSONArray, or any other class
 * mapped by Gson. For Gson-mapped classes it can first descend to a nested node by a '/'-separated
 * queryKey. The Gson instance also reads booleans from numbers and strings. Every request adds
 * token and os headers taken from the WebCMSDataManager singleton. When cachedMinutes is above
 * zero, the request stores its own cache entry with a fixed lifetime; otherwise it relies on the
 * Last-Modified header and reuses the cached body on a not-modified reply. Responses and errors go
 * to Log and to an optional logger receiver.
 */
package com.garrano.api.utils;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.garrano.api.datamanager.WebCMSDataManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends Request<T> {
    public static final String ORIGINAL = "ORIGINAL";
    static final String LOG_TAG = "GsonRequest";
    private static final String MODIFY_KEY = "If-Modified-Since";
    private static final String CHARSET = "UTF-8";
    /**
     * Reads JSON booleans, nulls, numbers (1 becomes true, 0 becomes false, any other nonzero
     * value becomes true) and strings through Boolean.parseBoolean ("TRUE" becomes true, "yes"
     * becomes false). Any other token throws IllegalStateException, which parseNetworkResponse
     * turns into a ParseError. Writing always emits true or false, never a number.
     */
    private static final TypeAdapter<Boolean> booleanAsIntAdapter = new TypeAdapter<Boolean>() {

        @Override
        public void write(JsonWriter writer, Boolean value) throws IOException {
            if (value == null) {
                writer.nullValue();
            } else {
                writer.value(value);
            }
        }

        @Override
        public Boolean read(JsonReader reader) throws IOException {
            JsonToken peek = reader.peek();
            switch (peek) {
                case BOOLEAN:
                    return reader.nextBoolean();
                case NULL:
                    reader.nextNull();
                    return null;
                case NUMBER:
                    // nextInt throws NumberFormatException for a fractional value such as 1.5, so
                    // that field fails to parse.
                    return reader.nextInt() != 0;
                case STRING:
                    return Boolean.parseBoolean(reader.nextString());
                default:
                    throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);
            }
        }
    };
    private Response.Listener<T> listener;
    private Priority priority = Priority.NORMAL;
    private Gson mGson;
    private Class<T> clazz;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Constructors without a cachedMinutes argument keep this 30-minute default, so they cache
     * with a fixed lifetime unless setCacheMinutes or setLastModifiedHeader lowers it to 0.
     */
    private int cachedMinutes = 30;
    /**
     * For JSONObject results this is a single key. For Gson-mapped results it is a '/'-separated
     * path. JSONArray results ignore it.
     */
    private String queryKey;

    /**
     * Without params, getParams returns null, so Volley sends no form body.
     */
    public GsonRequest(int method,
                       String url,
                       Class<T> clazz,
                       String queryKey,
                       int cachedMinutes,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.queryKey = queryKey;
        this.cachedMinutes = cachedMinutes;
        // Registering the adapter for both the boxed and the primitive type makes plain boolean
        // fields use it as well.
        mGson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(boolean.class,
                booleanAsIntAdapter).create();

    }

    public GsonRequest(int method,
                       String url,
                       Class<T> clazz,
                       String queryKey,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.listener = listener;
        this.queryKey = queryKey;
        mGson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(boolean.class,
                booleanAsIntAdapter).create();
    }

    /**
     * These params become the form body that Volley encodes for methods that send one, such as
     * POST.
     */
    public GsonRequest(int method,
                       String url,
                       Class<T> clazz,
                       Map<String, String> params,
                       String queryKey,
                       int cachedMinutes,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.headers = null;
        this.queryKey = queryKey;
        this.cachedMinutes = cachedMinutes;
        mGson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(boolean.class,
                booleanAsIntAdapter).create();
    }

    public GsonRequest(int method,
                       String url,
                       Class<T> clazz,
                       Map<String, String> params,
                       String queryKey,
                       Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
        this.headers = null;
        this.queryKey = queryKey;
        mGson = new GsonBuilder().registerTypeAdapter(Boolean.class, booleanAsIntAdapter).registerTypeAdapter(boolean.class,
                booleanAsIntAdapter).create();
    }

    /**
     * Volley's queue dispatches higher-priority requests first. This returns NORMAL until
     * setPriority is called before the request is queued.
     */
    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    /**
     * This must be set before the response is parsed. A value of 0 or below skips the
     * fixed-lifetime cache entry.
     */
    public void setCacheMinutes(int cachedMinutes) {
        this.cachedMinutes = cachedMinutes;
    }

    /** A GET's URL alone: the key under which callers evict its cached response. */
    @Override
    public String getCacheKey() {
        return getMethod() == Method.GET ? getUrl() : super.getCacheKey();
    }

    /**
     * Builds a new map on each call: first the map from setHeaders, then token and os. Those two
     * overwrite same-named entries, and each is left out when null or empty.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = new HashMap<>();

        if (this.headers != null) {
            headers.putAll(this.headers);
        }

        WebCMSDataManager manager = WebCMSDataManager.getInstance();

        if (!Strings.isNullOrEmpty(manager.token)) {
            headers.put("token", manager.token);
        }

        if (!Strings.isNullOrEmpty(manager.os)) {
            headers.put("os", manager.os);
        }

        return headers;
    }

    public void setHeaders(Map<String, String> newHeaders) {
        this.headers = newHeaders;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {

        // Only an exact, case-insensitive "text/html" is refused. A value such as "text/html;
        // charset=UTF-8" is not equal, so it goes on to parsing.
        String contentType = response.headers.get("Content-Type");
        if ("text/html".equalsIgnoreCase(contentType)) {
            return Response.error(new VolleyError("Error response type"));
        }
        try {
            byte[] byteArrayData = response.data;

            Cache.Entry entry = null;
            // A response without Last-Modified leaves entry null here. It is cached only if
            // cachedMinutes is above zero.
            String cacheHeader = response.headers.get("Last-Modified");
            if (!TextUtils.isEmpty(cacheHeader)) {
                if (response.notModified) {
                    Log.d(LOG_TAG, "Not Modified => get cache for " + getUrl());
                    // For a not-modified reply the body comes from the stored cache entry, and
                    // entry stays null.
                    byteArrayData = getCacheEntry().data;
                } else {
                    Log.d(LOG_TAG, "Modified => save cache for " + getUrl());
                    entry = HttpHeaderParser.parseCacheHeaders(response);
                }
            }

            // The body is always decoded as UTF-8, whatever charset the server declares.
            String json = new String(byteArrayData, CHARSET);
            logResponse(json);

            T data = null;
            // These are identity checks, so a subclass of JSONObject or JSONArray goes to the Gson
            // branch.
            if (clazz == JSONObject.class) {
                try {
                    // Here queryKey is a single key, not a '/' path. On a JSONException the trace
                    // is printed and a ParseError is returned.
                    JSONObject jsonObj = new JSONObject(json);
                    // Get nested JSONObject by query key
                    if (queryKey != null) {
                        jsonObj = jsonObj.getJSONObject(queryKey);
                    }
                    data = (T) jsonObj;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    return Response.error(new ParseError(ex));
                }
            } else if (clazz == JSONArray.class) {
                try {
                    JSONArray jsonArr = new JSONArray(json);
                    data = (T) jsonArr;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    return Response.error(new ParseError(ex));
                }
            } else {
                // Get nested JsonElement by query key path
                JsonElement jsonObj = getJsonByQueryKey(json, queryKey);
                data = mGson.fromJson(jsonObj, clazz);

            }

            // This entry replaces any one made from Last-Modified above. Header-driven caching
            // therefore only applies when cachedMinutes is 0 or below.
            if (cachedMinutes > 0) {
                entry = parseIgnoreCacheHeaders(response);
            }

            return Response.success(data, entry);
        } catch (UnsupportedEncodingException e) {
            logError("[UnsupportedEncodingException]: " + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            logError("[JsonSyntaxException]: " + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (OutOfMemoryError e) {
            logError("[OutOfMemoryError]: " + e.getMessage());
            return Response.error(new ParseError(e));
        } catch (Exception e) {
            logError("[Exception]: " + e.getMessage());
            return Response.error(new ParseError(e));
        }
    }

    /**
     * With the path "data/items", the code returns root.get("data").get("items"). A null or empty
     * key returns the whole tree. If a key is missing, get returns null and the next step throws
     * NullPointerException. A non-object node throws IllegalStateException. Both exceptions reach
     * the Exception catch and become a ParseError.
     */
    private JsonElement getJsonByQueryKey(String json, String queryKey) {
        JsonElement jsonObj = new JsonParser().parse(json);
        // If query key is not empty => walk down the '/'-separated key path
        if (!TextUtils.isEmpty(queryKey)) {
            String[] arr = queryKey.split("/");
            for (String key : arr) {
                jsonObj = jsonObj.getAsJsonObject().get(key);
            }
        }
        return jsonObj;
    }

    /**
     * The whole body is logged and forwarded to the receiver under the "RESPONSE" tag whenever a
     * receiver is set.
     */
    public void logResponse(String response) {
        Log.d(LOG_TAG, "Response: " + response);
        if (WebCMSDataManager.getInstance().getOnLoggerMessageReceiver() != null) {
            WebCMSDataManager.getInstance()
                    .getOnLoggerMessageReceiver()
                    .onMessageReceived("RESPONSE", "Response: " + response);
        }
    }

    /**
     * Errors are forwarded to the receiver under the same "RESPONSE" tag used for bodies.
     */
    public void logError(String errorMessage) {
        Log.e(LOG_TAG, "Request fail with error: " + errorMessage);
        if (WebCMSDataManager.getInstance().getOnLoggerMessageReceiver() != null) {
            WebCMSDataManager.getInstance()
                    .getOnLoggerMessageReceiver()
                    .onMessageReceived("RESPONSE", "Request fail with error: " + errorMessage);
        }
    }

    /**
     * Builds a cache entry from the current time instead of the server's cache headers. With
     * cachedMinutes 30, softTtl is now + 28 minutes and ttl is now + 30 minutes. After softTtl,
     * Volley delivers the cached copy and also refreshes it from the network. After ttl, the
     * cached copy is not used.
     */
    private Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        long serverDate = 0;
        String serverEtag = null;
        String headerValue;

        headerValue = headers.get("Date");
        // A response without a Date header keeps serverDate 0. The ETag may be null.
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        serverEtag = headers.get("ETag");

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = serverEtag;
        // With cachedMinutes 1, softTtl lands one minute in the past, so every hit needs a
        // refresh. The products are int arithmetic, so cachedMinutes must stay below 35792 to fit.
        entry.softTtl = now + (cachedMinutes - 2) * 60 * 1000;
        entry.ttl = now + cachedMinutes * 60 * 1000;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * Setting cachedMinutes to 0 skips the fixed-lifetime entry, leaving only the Last-Modified
     * caching in parseNetworkResponse.
     */
    public void setLastModifiedHeader() {
        setCacheMinutes(0);
    }
}
