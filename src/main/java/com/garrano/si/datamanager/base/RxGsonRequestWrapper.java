/*
 * Turns one Volley GsonRequest into an RxJava Observable that emits the parsed object once and
 * then completes. On failure it ends with an Exception that carries the best error text available.
 * Method, URL, target class and query key are fixed at construction. create builds and queues a
 * new request for each subscription, on the given data manager and under the given tag.
 */
package com.garrano.si.datamanager.base;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.utils.GsonRequest;

import rx.Observable;
import rx.Subscriber;

public class RxGsonRequestWrapper<TReturn> {
    private int method;
    private String url;
    private String queryKey;
    private Class<TReturn> clazz;

    /**
     * Shortcut for a GET request with a null query key.
     */
    public RxGsonRequestWrapper(String url, Class<TReturn> clazz) {
        this(Request.Method.GET, url, clazz, null);
    }

    public RxGsonRequestWrapper(int method, String url, Class<TReturn> clazz, String queryKey) {
        this.method = method;
        this.url = url;
        this.queryKey = queryKey;
        this.clazz = clazz;
    }

    private GsonRequest createRequest(final Subscriber<? super TReturn> subscriber) {
        return new GsonRequest<>(method, url, clazz, queryKey, -1,
                new Response.Listener<TReturn>() {
                    @Override
                    public void onResponse(TReturn data) {
                        subscriber.onNext(data);
                        subscriber.onCompleted();
                    }
                },
                handleError(subscriber));
    }

    private Response.ErrorListener handleError(final Subscriber<?> subscriber) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Error text is chosen in order: the VolleyError message, then the response body
                // in the default charset, then "Unknown error". For example, a null message with
                // an empty body gives "" and so falls back to "Unknown error".
                String errorMsg = volleyError.getMessage();
                if (errorMsg == null && volleyError.networkResponse != null && volleyError.networkResponse.data != null)
                    errorMsg = new String(volleyError.networkResponse.data);
                if (Strings.isNullOrEmpty(errorMsg)) errorMsg = "Unknown error";

                subscriber.onError(new Exception(errorMsg));
            }
        };
    }

    public Observable<TReturn> create(final AbstractDataManager dataManager, final String tag) {
        return Observable.create(new Observable.OnSubscribe<TReturn>() {
            @Override
            public void call(Subscriber<? super TReturn> subscriber) {
                // The request is built per subscription so its callbacks reach this subscriber
                // only.
                GsonRequest request = createRequest(subscriber);
                dataManager.addToRequestQueue(request, tag);
            }
        });
    }
}
