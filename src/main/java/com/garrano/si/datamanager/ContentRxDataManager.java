/*
 * Wraps two web API calls as RxJava Observables backed by Volley requests. Each method builds its
 * URL from the API v2 base URL when called. The request is only queued when something subscribes,
 * and each subscription queues a new request. On success the Observable emits one result and
 * completes. On failure it emits an Exception whose message is the server's response body when one
 * exists, and otherwise an error string from getErrorJSONString. One instance is shared through
 * getInstance.
 */
package com.garrano.si.datamanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.collect.Lists;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;
import com.garrano.si.data.PlayableContent;
import com.garrano.si.data.PlayerInAppMessage;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContentRxDataManager extends AbstractDataManager {
    /**
     * The JVM initializes this holder class on the first getInstance call, so the single instance
     * is created lazily and only once, without explicit locking.
     */
    private static class ContentRxDataManagerHolder {
        public static final ContentRxDataManager INSTANCE = new ContentRxDataManager();
    }

    public static ContentRxDataManager getInstance() {
        return ContentRxDataManagerHolder.INSTANCE;
    }

    public Observable<PlayableContent> loadPlayableContent(final String pid, final String token) {
        // pid and token go into the query string exactly as passed.
        final String url = String.format("%splayablecontents?pid=%s&token=%s", WebCMSDataManager.getInstance().getAPIV2BaseUrl(),
                pid, token);

        // No schedulers are applied here, unlike loadPlayerInAppMsg, so the caller chooses the
        // threads.
        return Observable.create(new Observable.OnSubscribe<PlayableContent>() {
            @Override
            public void call(final Subscriber<? super PlayableContent> subscriber) {
                GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, PlayableContent.class, "Content", -1, new Response.Listener<PlayableContent>() {
                    @Override
                    public void onResponse(PlayableContent response) {
                        if (subscriber != null) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // prevod error na nas retazec
                        if (subscriber != null) {
                            String result = getErrorJSONString(100, "Unknown error");
                            // The body bytes are decoded with the platform default charset.
                            // Without a network response, the generic error string is kept.
                            if (error.networkResponse != null) {
                                result = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(result));
                        }
                    }
                });

                addToRequestQueue(gsonRequest, String.valueOf(APIConstant.REQUEST_TAG.PLAYABLE_CONTENT));
            }
        });
    }

    public Observable<List<PlayerInAppMessage>> loadPlayerInAppMsg(final String token, final long startTime, final long endTime) {
        // startTime and endTime are written as decimal integers, and os is read from
        // WebCMSDataManager.
        final String url = String.format("%sinteractivelayers?startTime=%d&endTime=%d&token=%s&os=%s", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), startTime, endTime, token, WebCMSDataManager.getInstance().os);

        // Subscription runs on an I/O thread and results are delivered on the main thread.
        return Observable.create(new Observable.OnSubscribe<List<PlayerInAppMessage>>() {
            @Override
            public void call(final Subscriber<? super List<PlayerInAppMessage>> subscriber) {
                GsonRequest gsonRequest = new GsonRequest<>(Request.Method.GET, url, PlayerInAppMessage[].class, "Content", new Response.Listener<PlayerInAppMessage[]>() {
                    @Override
                    public void onResponse(PlayerInAppMessage[] response) {
                        if (subscriber != null) {
                            // The parsed array is copied into a mutable ArrayList before it is
                            // emitted.
                            subscriber.onNext(Lists.newArrayList(response));
                            subscriber.onCompleted();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // prevod error na nas retazec
                        if (subscriber != null) {
                            String result = getErrorJSONString(100, "Unknown error");
                            if (error.networkResponse != null) {
                                result = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(result));
                        }
                    }
                });

                addToRequestQueue(gsonRequest, String.valueOf(APIConstant.REQUEST_TAG.CONTENT_IN_APP));
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }
}
