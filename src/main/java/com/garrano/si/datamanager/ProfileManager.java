/*
 * Exposes the web API's user profile, device and interactive mail endpoints as RxJava Observables.
 * Each method builds its URL from the API v2 base URL when called, but the tagged request is
 * queued only once the Observable is subscribed. getUserProfile, deleteUserProfile and
 * sendInteractiveEmail create Volley requests directly, subscribe on an I/O thread and deliver
 * results on the main thread. The two device methods delegate to RxGsonRequestWrapper and set no
 * schedulers themselves. Success emits one item and completes; failure emits an Exception carrying
 * a message.
 */
package com.garrano.si.datamanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;
import com.garrano.api.data.Device;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;
import com.garrano.si.data.UserProfile;
import com.garrano.si.data.response.BaseContentResponse;
import com.garrano.si.datamanager.base.RxGsonRequestWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProfileManager extends AbstractDataManager {

    private static ProfileManager sInstance;

    /**
     * The instance is created on the first call and the same one is returned afterwards.
     */
    public static ProfileManager getInstance() {
        if (sInstance == null) {
            sInstance = new ProfileManager();
        }
        return sInstance;
    }

    public Observable<UserProfile> getUserProfile(String token) {
        // The %token placeholder is replaced by the token, so token abc gives the base URL
        // followed by userprofile?token=abc.
        final String url = (WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "userprofile?token=%token")
                .replace("%token", token);

        return Observable.create(new Observable.OnSubscribe<UserProfile>() {
            @Override
            public void call(final Subscriber<? super UserProfile> subscriber) {
                GsonRequest<UserProfile> gsonRequest = new GsonRequest<UserProfile>(Request.Method.GET, url, UserProfile.class, "Content", -1, new Response.Listener<UserProfile>() {
                    @Override
                    public void onResponse(UserProfile response) {
                        // A null parsed body becomes an empty UserProfile, so subscribers always
                        // receive a non-null profile.
                        response = (response == null) ? new UserProfile() : response;
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only Volley's message is used. A null message becomes an empty string,
                        // and any response body is ignored.
                        String errorMessage = (error.getMessage() == null) ? "" : error.getMessage();
                        subscriber.onError(new Exception(errorMessage));
                    }
                });
                addToRequestQueue(gsonRequest, String.valueOf(APIConstant.REQUEST_TAG.USER_PROFILE));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    // userprofile
    public Observable<BaseContentResponse> deleteUserProfile(String token) {
        // Uses the same URL as getUserProfile; only the DELETE method differs.
        final String url = (WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "userprofile?token=%token")
                .replace("%token", token);

        return Observable.create(new Observable.OnSubscribe<BaseContentResponse>() {
            @Override
            public void call(final Subscriber<? super BaseContentResponse> subscriber) {
                GsonRequest<BaseContentResponse> gsonRequest = new GsonRequest<BaseContentResponse>(Request.Method.DELETE, url, BaseContentResponse.class, null, -1, new Response.Listener<BaseContentResponse>() {
                    @Override
                    public void onResponse(BaseContentResponse response) {
                        // The parsed response is passed on unchanged, with no null substitution as
                        // in getUserProfile.
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        String errorMessage = (error.getMessage() == null) ? "" : error.getMessage();
                        subscriber.onError(new Exception(errorMessage));
                    }
                });
                addToRequestQueue(gsonRequest, String.valueOf(APIConstant.REQUEST_TAG.USER_PROFILE));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    //userprofile/devices
    public Observable<List<Device>> downloadMyDevices(String token) {
        // A null or empty token adds no query string, while token abc adds ?token=abc after
        // devices.
        String parameter = Strings.isNullOrEmpty(token) ? "" : String.format("?token=%s", token);
        final String url = String.format("%suserprofile/devices%s", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), parameter);
        RxGsonRequestWrapper<Device[]> rxGsonRequestWrapper = new RxGsonRequestWrapper<>(Request.Method.GET, url, Device[].class, "Content");
        // The wrapper builds the Observable and queues the request under the device-list tag; the
        // emitted array is mapped into a mutable list.
        return rxGsonRequestWrapper
                .create(this, String.valueOf(APIConstant.REQUEST_TAG.GET_USER_DEVICES))
                .map(new Func1<Device[], List<Device>>() {
                    @Override
                    public List<Device> call(Device[] devices) {
                        return Lists.newArrayList(devices);
                    }
                });
    }

    //userprofile/devices/{id}
    public Observable<BaseContentResponse> deleteDevice(long id) {
        // The id is written into the path as a decimal number, so 42 gives userprofile/devices/42
        // after the base URL; no token is added to this URL.
        final String url = String.format("%suserprofile/devices/%d", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), id);
        RxGsonRequestWrapper<BaseContentResponse> rxGsonRequestWrapper = new RxGsonRequestWrapper<>(Request.Method.DELETE, url, BaseContentResponse.class, null);
        return rxGsonRequestWrapper.create(this, String.valueOf(APIConstant.REQUEST_TAG.DELETE_DEVICE));
    }

    public Observable<BaseContentResponse> sendInteractiveEmail(final String emailId, final String token) {
        final String url = String.format("%sinteractivelayers/mail?token=%s", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), token);

        return Observable.create(new Observable.OnSubscribe<BaseContentResponse>() {
            @Override
            public void call(final Subscriber<? super BaseContentResponse> subscriber) {
                // The POST body is a one-entry map whose button key holds emailId.
                Map<String, String> initialPayload = new HashMap<>();
                initialPayload.put("button", emailId);

                GsonRequest<BaseContentResponse> showWrapRequest = new GsonRequest<>(Request.Method.POST, url, BaseContentResponse.class, initialPayload, "", -1, new Response.Listener<BaseContentResponse>() {
                    @Override
                    public void onResponse(BaseContentResponse response) {
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The response body is used only when Volley gives no message and a body
                        // exists; otherwise Volley's message, possibly null, is kept.
                        String errorMessage = (error.getMessage() == null && (error.networkResponse != null && error.networkResponse.data != null))
                                ? new String(error.networkResponse.data)
                                : error.getMessage();
                        // Example: no message and no network response leave null here, which
                        // becomes "Unknown error"; an empty message is replaced the same way.
                        errorMessage = Strings.isNullOrEmpty(errorMessage) ? "Unknown error" : errorMessage;
                        subscriber.onError(new Exception(errorMessage));
                    }
                });

                addToRequestQueue(showWrapRequest, String.valueOf(APIConstant.REQUEST_TAG.USER_SEND_INTERACTIVE_MAIL));
            }

        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
}
