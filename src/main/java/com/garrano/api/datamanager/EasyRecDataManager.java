/*
 * Calls a recommendation service over GET to record views and ratings and to fetch recommended,
 * most-viewed and related items. Each public method fills a URL template from WebCMSDataManager's
 * recommendation base by placeholder replacement. User ids pass through validateUserId and
 * free-text values through encodeStringWithUTF8, and each request is queued as a GsonRequest under
 * its own tag. Parsed items become Poster arrays via mapToPosters and go to the single delegate,
 * except view recording, which reports nothing. Session ids come from one static field shared by
 * all instances.
 */
package com.garrano.api.datamanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.garrano.api.data.AbstractModel;
import com.garrano.api.data.Poster;
import com.garrano.api.data.RecommendedItem;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;
import com.garrano.api.utils.PhoneNumberValidator;

import java.net.URLEncoder;

import org.json.JSONObject;

public class EasyRecDataManager extends AbstractDataManager {


    /**
     * Static, so every instance shares one session id. An empty value means none has been
     * generated yet, and only generateSessionId assigns it.
     */
    private static String mSessionId = "";

    private EasyRecDataManagerDelegate mDelegate;

    /**
     * The delegate is read inside each listener when the response arrives, not when the request is
     * built.
     */
    public void setDelegate(EasyRecDataManagerDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Records a view of an item without reporting back, since both listeners are empty. Tenant id,
     * api key, item id and rating value go into the URL unencoded; item url, description and image
     * url are percent-encoded.
     */
    public void sendPlayedItem(String _tenantId,
                               String _apiKey,
                               String _userId,
                               String _itemId,
                               String _itemUrl,
                               String _itemDescription,
                               String _itemImageUrl,
                               String _ratingValue) {

        String endpoint = WebCMSDataManager.getInstance().getEasyRecUrl() +

                "view?tenantid=%tenantid&apikey=%apikey&userid=%userid&itemid=%itemid&sessionid=%sessionid&itemurl=%itemurl&" +
                "itemdescription=%itemdescription&itemimageurl=%itemimageurl&ratingvalue=%ratingvalue&itemtype=%itemtype";

        // Each replace scans the whole string, including values already inserted. URLEncoder emits
        // uppercase hex escapes, so encoded values cannot match the lowercase placeholders, but
        // raw values must not contain placeholder text such as %apikey.
        String url = endpoint.replace("%tenantid", _tenantId)
                .replace("%apikey", _apiKey)
                .replace("%userid", validateUserId(_userId))
                .replace("%itemid", _itemId)
                .replace("%sessionid", getSessionId())
                .replace("%itemurl", encodeStringWithUTF8(_itemUrl))
                .replace("%itemdescription", encodeStringWithUTF8(_itemDescription))
                .replace("%itemimageurl", encodeStringWithUTF8(_itemImageUrl))
                .replace("%ratingvalue", _ratingValue)
                .replace("%itemtype", "ITEM");

        GsonRequest<Item> request = new GsonRequest<Item>(Request.Method.GET,
                url,
                Item.class,
                "viewaction",
                -1,
                new Response.Listener<Item>() {
                    @Override
                    public void onResponse(Item _response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.EASYREC_VIEW_ACTION));
    }

    /**
     * Sends a rating with the same URL template as sendPlayedItem, only with the rate path, and
     * reports the rating value returned by the service through finishGetViewAction.
     */
    public void performRateAction(String _tenantId,
                                  String _apiKey,
                                  String _userId,
                                  String _itemId,
                                  String _itemUrl,
                                  String _itemDescription,
                                  String _itemImageUrl,
                                  String _ratingValue) {

        String endpoint = WebCMSDataManager.getInstance().getEasyRecUrl() +

                "rate?tenantid=%tenantid&apikey=%apikey&userid=%userid&itemid=%itemid&sessionid=%sessionid&itemurl=%itemurl&" +
                "itemdescription=%itemdescription&itemimageurl=%itemimageurl&ratingvalue=%ratingvalue&itemtype=%itemtype";

        String url = endpoint.replace("%tenantid", _tenantId)
                .replace("%apikey", _apiKey)
                .replace("%userid", validateUserId(_userId))
                .replace("%itemid", _itemId)
                .replace("%sessionid", getSessionId())
                .replace("%itemurl", encodeStringWithUTF8(_itemUrl))
                .replace("%itemdescription", encodeStringWithUTF8(_itemDescription))
                .replace("%itemimageurl", encodeStringWithUTF8(_itemImageUrl))
                .replace("%ratingvalue", _ratingValue)
                .replace("%itemtype", "ITEM");

        GsonRequest<JSONObject> request = new GsonRequest<JSONObject>(Request.Method.GET,
                url,
                JSONObject.class,
                null,
                -1,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject _response) {
                        if (mDelegate == null) return;
                        // A missing ratingValue field, a non-numeric string or a null response all
                        // land in the catch, which reports (false, 0f). For example, "4.5" is
                        // delivered as (true, 4.5f).
                        try {
                            String rating = _response.getString("ratingValue");
                            mDelegate.finishGetViewAction(true, Float.valueOf(rating));
                        } catch (Exception _e) {
                            _e.printStackTrace();
                            mDelegate.finishGetViewAction(false, 0f);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        // Errors are printed before the delegate check, so they are logged even
                        // when nobody listens.
                        _error.printStackTrace();
                        if (mDelegate == null) return;
                        mDelegate.finishGetViewAction(false, 0f);

                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.EASYREC_RATE_ACTION));
    }

    /**
     * Lazily creates the session id on first use and returns the cached value on every later call.
     */
    private String getSessionId() {
        if (mSessionId.length() != 0) return mSessionId;
        else return generateSessionId(15);
    }

    /**
     * Builds "JS_" followed by _length characters drawn from the 62 letters and digits, stores it
     * in the shared field, and returns it. With 15 the id is 18 characters long. Math.random() is
     * below 1, so floor(r * 62) always stays within 0 to 61.
     */
    private String generateSessionId(int _length) {
        String possible = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder text = new StringBuilder();

        for (int i = 0; i < _length; i++)
            text.append(possible.charAt((int) Math.floor(Math.random() * possible.length())));

        mSessionId = "JS_" + text;
        return ("JS_" + text);
    }

    /**
     * URLEncoder turns spaces into '+', which this rewrites to %20, while a literal '+' has
     * already become %2B and is left alone. For example, "a b+c" becomes "a%20b%2Bc". If encoding
     * throws, the input comes back with only '+' replaced.
     */
    private String encodeStringWithUTF8(String _string) {
        try {
            _string = URLEncoder.encode(_string, "UTF-8");
        } catch (Exception _e) {
            _e.printStackTrace();
        }
        return _string.replaceAll("\\+", "%20");
    }

    /**
     * Requests items recommended for a user. itemid is sent as the literal "-1", and item types
     * and action type are fixed to ITEM and VIEW.
     */
    public void getRecommendationsForUser(String _tenantId,
                                          String _apiKey,
                                          String _userId,
                                          int _numberOfResults) {

        String endpoint = WebCMSDataManager.getInstance().getEasyRecUrl() +

                "recommendationsforuser?tenantid=%tenantid&apikey=%apikey&userid=%userid" +
                "&itemid=%itemid&itemtype=%itemtype&requesteditemtype=%requesteditemtype&actiontype=%actiontype&numberOfResults=%numberOfResults";


        String url = endpoint.replace("%tenantid", _tenantId)
                .replace("%apikey", _apiKey)
                .replace("%userid", validateUserId(_userId))
                .replace("%itemid", "-1")
                .replace("%itemtype", "ITEM")
                .replace("%requesteditemtype", "ITEM")
                .replace("%actiontype", "VIEW")
                .replace("%numberOfResults", String.valueOf(_numberOfResults));

        GsonRequest<Item> request = new GsonRequest<Item>(Request.Method.GET,
                url,
                Item.class,
                "recommendeditems",
                -1,
                new Response.Listener<Item>() {
                    @Override
                    public void onResponse(Item _response) {
                        if (mDelegate == null) return;
                        // An absent or empty item list still reports success, with null posters;
                        // only a request error passes false.
                        Poster[] posters = null;
                        if (_response != null && _response.items != null && _response.items.length > 0) {
                            posters = mapToPosters(_response.items);
                        }
                        mDelegate.finishGetRecommendationsForUser(true, posters);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        _error.printStackTrace();
                        if (mDelegate == null) return;
                        mDelegate.finishGetRecommendationsForUser(false, null);
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.EASYREC_RECOMMENDATIONS_FOR_USER));
    }

    /**
     * Converts items one-to-one and in the same order through each item's toPoster. Null or empty
     * input yields null rather than an empty array.
     */
    private Poster[] mapToPosters(RecommendedItem[] _items) {
        if (_items == null || _items.length == 0) return null;

        Poster[] mapedPosters = new Poster[_items.length];
        int i = 0;
        for (RecommendedItem anItem : _items) mapedPosters[i++] = anItem.toPoster();

        return mapedPosters;
    }

    /**
     * An id accepted by PhoneNumberValidator is sent raw behind an already-encoded "+36" prefix
     * (%2B36); any other id is percent-encoded, so "a b" becomes "a%20b".
     */
    private CharSequence validateUserId(String _userId) {
        PhoneNumberValidator validator = new PhoneNumberValidator();
        if (validator.validate(_userId)) return "%2B36" + _userId;
        else return encodeStringWithUTF8(_userId);
    }

    /**
     * Fetches most-viewed items over a fixed WEEK time range. This template carries no user id or
     * session id.
     */
    public void getMostViewedItems(String _tenantId,
                                   String _apiKey,
                                   int _numberOfResults) {

        String endpoint = WebCMSDataManager.getInstance().getEasyRecUrl() +

                "mostvieweditems?tenantid=%tenantid&apikey=%apikey&timeRange=%timeRange&requesteditemtype=%requesteditemtype&numberOfResults=%numberOfResults";

        String url = endpoint.replace("%tenantid", _tenantId)
                .replace("%apikey", _apiKey)
                .replace("%requesteditemtype", "ITEM")
                .replace("%timeRange", "WEEK")
                .replace("%numberOfResults", String.valueOf(_numberOfResults));

        GsonRequest<Item> request = new GsonRequest<Item>(Request.Method.GET,
                url,
                Item.class,
                "mostvieweditems",
                -1,
                new Response.Listener<Item>() {
                    @Override
                    public void onResponse(Item _response) {
                        if (mDelegate == null) return;
                        // Same delivery rule as the recommendations: empty results give (true,
                        // null), errors give (false, null).
                        Poster[] posters = null;
                        if (_response != null && _response.items != null && _response.items.length > 0) {
                            posters = mapToPosters(_response.items);
                        }
                        mDelegate.finishGetMostViewedItems(true, posters);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        _error.printStackTrace();
                        if (mDelegate == null) return;
                        mDelegate.finishGetMostViewedItems(false, null);
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.EASYREC_MOST_VIEWED));
    }

    /**
     * Fetches items related to one item. When _haveCallBack is false, the request is still sent,
     * but neither success nor error reaches the delegate.
     */
    public void getRelatedItems(String _tenantId,
                                String _apiKey,
                                String _userId,
                                String _itemId,
                                int _numberOfResults,
                                final boolean _haveCallBack) {

        String endpoint = WebCMSDataManager.getInstance().getEasyRecUrl() +

                "relateditems?tenantid=%tenantid&apikey=%apikey&userid=%userid" +
                "&itemid=%itemid&itemtype=%itemtype&requesteditemtype=%requesteditemtype&actiontype=%actiontype&numberOfResults=%numberOfResults";

        String url = endpoint.replace("%tenantid", _tenantId)
                .replace("%apikey", _apiKey)
                .replace("%userid", validateUserId(_userId))
                .replace("%itemid", _itemId)
                .replace("%itemtype", "ITEM")
                .replace("%requesteditemtype", "ITEM")
                .replace("%actiontype", "VIEW")
                .replace("%numberOfResults", String.valueOf(_numberOfResults));

        GsonRequest<Item> request = new GsonRequest<Item>(Request.Method.GET,
                url,
                Item.class,
                "recommendeditems",
                -1,
                new Response.Listener<Item>() {
                    @Override
                    public void onResponse(Item _response) {
                        if (mDelegate == null) return;
                        // The flag is final because the anonymous listeners capture it.
                        if(!_haveCallBack) return;
                        Poster[] posters = null;
                        if (_response != null && _response.items != null && _response.items.length > 0) {
                            posters = mapToPosters(_response.items);
                        }
                        mDelegate.finishGetRelatedItems(true, posters);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        _error.printStackTrace();
                        if (mDelegate == null) return;
                        if(!_haveCallBack) return;
                        mDelegate.finishGetRelatedItems(false, null);
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.EASYREC_RELATED_ITEMS));
    }


    /**
     * Gson target for the list responses: the JSON field "item" is bound to items, which is null
     * when the field is absent.
     */
    public class Item extends AbstractModel {

        @SerializedName("item")
        public RecommendedItem[] items;
    }
}
