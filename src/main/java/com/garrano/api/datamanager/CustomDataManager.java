/*
 * Sends user-profile requests to the security API and popup statistics to the v2 API through the
 * inherited request queue. Every URL is a base address from the WebCMSDataManager singleton plus a
 * path and a token query parameter. Results of the profile fetch, PIN update and age verification
 * go back asynchronously to one registered delegate, while popup posts report nothing. The
 * delegate is read when each response arrives, so it may be set after a call is made, and clearing
 * it drops any results still pending.
 */
package com.garrano.api.datamanager;

import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrano.api.data.User;
import com.garrano.api.requests.CustomJsonObjectRequest;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomDataManager extends AbstractDataManager {

    /**
     * Only one receiver at a time: setDelegate replaces it, and a null value turns every callback
     * below into a no-op.
     */
    private CustomDataManagerDelegate mDelegate;

    public void setDelegate(CustomDataManagerDelegate _delegate) {
        mDelegate = _delegate;
    }

    /**
     * Fetches the profile's custom data with a GET. The token is appended to the query string as
     * given, without URL encoding. Success and failure both end in finishGetUserInfoCustomData,
     * with failure delivered as null.
     */
    public void getUserInfoCustomData(String _token) {

        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() +

                "userprofile/customdata?token=" +
                _token;

        GsonRequest request = new GsonRequest<User.CustomData>(
                Request.Method.GET,
                url,
                User.CustomData.class,
                "Content",
                new Response.Listener<User.CustomData>() {
                    @Override
                    public void onResponse(User.CustomData _response) {
                        if (mDelegate != null) mDelegate.finishGetUserInfoCustomData(_response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        // Volley errors can carry a null message, and Log.e needs a non-null
                        // message, so an empty string is substituted.
                        Log.e("get custom data", (_error.getMessage() != null ? _error.getMessage() : ""));
                        if (mDelegate != null) mDelegate.finishGetUserInfoCustomData(null);
                    }
                });

        request.setCacheMinutes(-1);
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.ADULT_GET_CUSTOM_DATA));
    }

    /**
     * PUTs {"AdultPIN": newPin} to the same custom-data URL used for reading, and echoes the new
     * PIN back in every delegate callback.
     */
    public void updateUserPin(String _token, final String _newPin) {

        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() +

                "userprofile/customdata?token=" +

                _token;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AdultPIN", _newPin);
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDelegate != null) mDelegate.finishUpdateUserPin(false, _newPin);
        }

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.PUT,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Success is reported only when the listener receives a null response
                        // object; any non-null body reaches the delegate as false.
                        if (mDelegate != null) mDelegate.finishUpdateUserPin(response == null ? true : false, _newPin);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDelegate != null) mDelegate.finishUpdateUserPin(false, _newPin);
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.ADULT_UPDATE_USER_PIN));
    }

    /**
     * PUTs AdultAgeVerified to the custom-data URL with the string "true" rather than a JSON
     * boolean.
     */
    public void verifyUserAge(String _token) {

        String url = WebCMSDataManager.getInstance().getAPISecurityUrl() +

                "userprofile/customdata?token=" +

                _token;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AdultAgeVerified", "true");
        } catch (JSONException e) {
            e.printStackTrace();
            if (mDelegate != null) mDelegate.finishVerifyUserAge(false);
        }

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.PUT,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Same rule as the PIN update: only a null response counts as success.
                        if (mDelegate != null) mDelegate.finishVerifyUserAge(response == null ? true : false);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                        if (mDelegate != null) mDelegate.finishVerifyUserAge(false);
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.ADULT_VERIFY_USER_AGE));
    }

    public void sendRatingPopupStatistica(String _link, String _token) {

        sendPopupStatistica("rating", _link, _token);
    }

    public void sendRegistrationPopupStatistica(String _link, String _token) {

        sendPopupStatistica("registration", _link, _token);
    }

    /**
     * POSTs the selected link as {"Selected": link} to popups/<type> under the v2 base URL. For
     * example, type "rating" with token t gives popups/rating?token=t. Both listeners are empty,
     * so the outcome is neither reported nor logged.
     */
    public void sendPopupStatistica(String _type, String _link, String _token) {
        String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() +

                "popups/" + _type + "?token=" +

                _token;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Selected", _link);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CustomJsonObjectRequest request = new CustomJsonObjectRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError _error) {
                    }
                });

        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.SEND_STAT));
    }
}
