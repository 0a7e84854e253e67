/*
 * Wraps the content API's proposer endpoints as RxJava 1 observables for the UI layer. Each public
 * method builds a URL from WebCMSDataManager's API base URL, and its observable queues a Volley
 * request through the inherited addToRequestQueue only when subscribed. Each request carries an
 * APIConstant.REQUEST_TAG, so cancelAllProposerCall can drop list and item calls by tag. Image
 * sizes set once in initSize are picked per layer type by getImageSize and sent with item and
 * image requests. Failures either become onError with the response body as text, or, for item
 * lists and order uploads, an empty or false result so a combined stream keeps going. getSchedules
 * chains two requests: the schedule list, then an id list that reorders it.
 */
package com.garrano.si.datamanager;

import android.annotation.SuppressLint;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;
import com.google.gson.annotations.SerializedName;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.requests.CustomJsonObjectRequest;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.GsonRequest;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.DefaultItem;
import com.garrano.si.data.PidResponse;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.data.ProposerItemDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ProposerRxDataManager extends AbstractDataManager {

    /**
     * Single shared instance, created lazily by getInstance and reused for every later call.
     */
    private static ProposerRxDataManager mInstance;
    /**
     * Size strings sent as the imagesize query value; they are static, so the values from the last
     * initSize call hold for every caller.
     */
    private static String sCoverImageSize;
    private static String sCardImageSize;
    private static String sBannerImageSize;

    /**
     * Returns the shared manager, creating it on the first call; later calls return the same
     * object.
     */
    public static ProposerRxDataManager getInstance() {
        if (null == mInstance) {
            mInstance = new ProposerRxDataManager();
        }
        return mInstance;
    }

    /**
     * Should run before requests for layer types 0 to 3, because getImageSize reads these fields
     * and they stay null until set here.
     */
    public void initSize(String coverSize, String cardSize, String bannerSize) {
        sCoverImageSize = coverSize;
        sCardImageSize = cardSize;
        sBannerImageSize = bannerSize;
    }

    /**
     * Emits the proposer list of the given type once and completes. With type "rtlmost" and token
     * "abc" the URL ends in "proposers/rtlmost?token=abc"; with a null or empty token the query
     * string is left off.
     */
    public Observable<List<Proposer>> getProposerListByType(final String type, final String token) {

        String extraParams;
        if (!Strings.isNullOrEmpty(token)) {
            extraParams = String.format("?token=%s", token);
        } else {
            extraParams = "";
        }
        // "proposers/" is appended to the base URL with no separator, so the base must end in a
        // slash.
        final String url = String.format("%sproposers/%s%s", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), type, extraParams);

        // Nothing is sent until subscription, and each subscriber queues its own request; no
        // scheduler is set here, so the caller picks the threads.
        return Observable.create(
            new Observable.OnSubscribe<List<Proposer>>() {
                @Override
                public void call(final Subscriber<? super List<Proposer>> subscriber) {

                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, url, ProposerResponse.class, "Content", -1,
						new Listener<ProposerResponse>() {
                            @Override
                            public void onResponse(ProposerResponse response) {
                                // Emits exactly one value, the List field of the parsed response,
                                // then completes.
                                subscriber.onNext(response.list);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            // When the server answered, its raw body bytes become the exception
                            // message, decoded with the platform default charset; without a
                            // network response the fixed text is used.
                            String localizedMessage = "Unknown proposer network request error.";
                            if (error.networkResponse != null) {
                                localizedMessage = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(localizedMessage));
                        }
                    }
                    );
                    // This tag lets cancelAllProposerCall cancel the request together with item
                    // requests.
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_LIST_BY_TYPE));
				}
            }
        );
    }

    /**
     * Proposers with layer type 100 are emitted unchanged without any request; all others have
     * their items downloaded with the proposer's own limit.
     */
    public Observable<Proposer> getItemsOfProposer(final Proposer proposer, final String token) {
        if (proposer.getProposerLayerType() == 100) {
            return Observable.just(proposer);
        }

        return downloadItemsOfProposer(proposer, token, proposer.getLimit());
    }

    /**
     * Emits one proposer holding the downloaded items, or on failure the emptied original, and
     * then completes; the request never leads to onError here. Example: pid "P1", layer type 2,
     * token "t", limit 20 give "proposers/P1/items?needbanners=true&imagesize=<cover
     * size>&offset=0&token=t&limit=20".
     */
    private synchronized Observable<Proposer> downloadItemsOfProposer(final Proposer proposer, final String token, final int limit) {
        String testUrl = "/items?needbanners=true&imagesize=%imagesize&offset=0&token=%token";
        // The replace calls bind to testUrl only, so the pid and base URL are never scanned for
        // the placeholders; a null token is sent as an empty value.
        String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "proposers/" + proposer.pid + testUrl
            .replace("%imagesize", getImageSize(proposer.getProposerLayerType()))
            .replace("%token", token == null ? "" : token);

        String langParams = "";
        // A limit of 0 still adds "&limit=0"; only negative limits leave the parameter out.
        langParams += (limit > -1 ? "&limit=" + limit : "");
        url += langParams;

        final String finalUrl = url;
        return Observable.create(
            new Observable.OnSubscribe<Proposer>() {
                @Override
                public void call(final Subscriber<? super Proposer> subscriber) {
                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, finalUrl, ProposerItemsResponse.class, "Content", -1,
                        new Listener<ProposerItemsResponse>() {
                            @Override
                            public void onResponse(final ProposerItemsResponse response) {
                                // Works on a copy so the caller's proposer stays untouched on
                                // success and the emitted object carries only the fresh item list.
                                Proposer tempProp = proposer.copy();
                                tempProp.proposerItems.clear();
                                tempProp.proposerItems.addAll(response.list);
                                // An empty result hides both header and footer.
                                if (0 == response.list.size()) {
                                    tempProp.setIsHeaderVisible(false);
                                    tempProp.setIsFooterVisible(false);
                                }
                                // The footer stays only when the list holds more items than the
                                // copy's visible section, measured after the items were replaced;
                                // for example 4 visible of 10 keeps it, 4 of 4 hides it.
                                boolean visibleCase = tempProp.getSectionVisibleItems().size() < response.list.size();
                                if (!visibleCase) {
                                    tempProp.setIsFooterVisible(false);
                                }
                                subscriber.onNext(tempProp);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                String localizedMessage = "Unknown proposer request error.";
                                if (error.networkResponse != null) {
                                    localizedMessage = new String(error.networkResponse.data);
                                }
                                // Unlike the success path, this path changes the proposer object
                                // passed in, not a copy.
                                Log.e(ProposerRxDataManager.class.getName(), "Load proposer error with message: " + localizedMessage + "\nAt endpoint: " + finalUrl);

                                // Clearing all items in proposer when we couldn't load it
                                proposer.proposerItems.clear();
                                proposer.proposerItems.addAll(new ArrayList<ProposerItem>());
                                // Loader, header and footer are all hidden, so the section shows
                                // nothing instead of a spinner.
                                proposer.isLoaderVisible = false;

                                // Continue the flow with the emptied proposer instead of an error
                                proposer.setIsHeaderVisible(false);
                                proposer.setIsFooterVisible(false);
                                // Emitting and completing keeps a combined stream running, where
                                // onError would terminate it.
                                subscriber.onNext(proposer);
                                subscriber.onCompleted();
                            }
                        }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_ITEMS));
				}
            }
        );
    }

    /**
     * Emits the proposer's items as a plain list; unlike downloadItemsOfProposer it asks for no
     * banners and turns any request failure into an empty list followed by completion. The
     * SuppressLint covers the %d in the limit format, which uses the default locale.
     */
    @SuppressLint("DefaultLocale")
    public synchronized Observable<List<ProposerItem>> downloadAvailableLiveChannelsWithCache(final Proposer proposer, final String token) {

        final String finalToken = token == null ? "" : token;
        // Same rule as downloadItemsOfProposer: a limit of 0 or more adds "&limit=n", a negative
        // one adds nothing.
        final String langParams = proposer.getLimit() > -1 ? String.format("&limit=%d", proposer.getLimit()) : "";
        final String url = String.format("%sproposers/%s/items?imagesize=%s&offset=0&token=%s%s",
            WebCMSDataManager.getInstance().getAPIV2BaseUrl(), proposer.pid, getImageSize(proposer.getProposerLayerType()), finalToken, langParams);

        return Observable.create(
            new Observable.OnSubscribe<List<ProposerItem>>() {
                @Override
                public void call(final Subscriber<? super List<ProposerItem>> subscriber) {

                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, url, ProposerItemsResponse.class, "Content", -1,
                        new Listener<ProposerItemsResponse>() {
                            @Override
                            public void onResponse(ProposerItemsResponse response) {
                                subscriber.onNext(response.list);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The error is only printed, so subscribers see a failed request
                            // exactly like a proposer with no items.
                            error.printStackTrace();
                            subscriber.onNext(new ArrayList<ProposerItem>());
                            subscriber.onCompleted();
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_ITEMS));
				}
            }
        );
    }

    /**
     * Builds a local card advertisement item with pid "ADV_1", item type "cardadvertisement" and
     * one image of class "mobile"; no request is made and each call returns a new object.
     */
    public ProposerItem advertisement() {

        ProposerItem proposerItem = new ProposerItem();
        proposerItem.pid = "ADV_1";
        proposerItem.itemType = "cardadvertisement";
        BaseContent.ImageContent image = new BaseContent.ImageContent("http://dev.static.example/userfiles/2/d/2d18ec8840b374062b548368fa631e46.jpg");
        image.image_class = "mobile";
        proposerItem.images = new ArrayList<>();
        proposerItem.images.add(image);

        return proposerItem;
    }

    /**
     * Cancels only requests tagged as item or list-by-type calls; detail, schedule, user data,
     * order and image requests keep running.
     */
    public void cancelAllProposerCall() {
        cancelRequest(String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_ITEMS));
        cancelRequest(String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_LIST_BY_TYPE));
    }

	/**
	 * Emits, synchronously on subscription and in list order, only those proposers whose pid
	 * matches "PID_LOGO" or "PID_BUTTON_01" ignoring case; no request is made.
	 */
	public Observable<Proposer> getProposerItems(final List<Proposer> proposers, final String token) {
		return Observable.create(new Observable.OnSubscribe<Proposer>() {
			@Override
			public void call(Subscriber<? super Proposer> subscriber) {
				for (Proposer pp : proposers) {
					if (pp.pid.equalsIgnoreCase("PID_LOGO") || pp.pid.equalsIgnoreCase("PID_BUTTON_01")) {
						subscriber.onNext(pp);
					}
				}
			}
		});
	}

    /**
     * Emits the detail of one content item with images sized width:height, so 320 and 180 give
     * "imagesize=320:180". Subscription runs on the io scheduler and results are delivered on the
     * Android main thread.
     */
    public Observable<ProposerItemDetail> getProposerItemDetail(final String proposerItemId, final int width, final int height) {
        final String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "content/" + proposerItemId + "?imagesize=" + width + ":" + height;

        return Observable.create(
            new Observable.OnSubscribe<ProposerItemDetail>() {
                @Override
                public void call(final Subscriber<? super ProposerItemDetail> subscriber) {
                    GsonRequest requestGsonObject = new GsonRequest<>(Request.Method.GET, url, ProposerItemDetail.class, "Content", -1,
                        new Listener<ProposerItemDetail>() {
                            @Override
                            public void onResponse(ProposerItemDetail response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The server's body becomes the error message when present, otherwise
                            // the fixed text, and the stream ends with onError.
                            String errorStringMessage = "Unknown proposer request error.";
                            if (error.networkResponse != null) {
                                errorStringMessage = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(errorStringMessage));
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestGsonObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_ITEM_DETAIL));
				}
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits what is currently on the given channel from "channels/<id>/current"; failures end the
     * stream with onError carrying the response body or a fixed message.
     */
    public Observable<DefaultItem> getCurrentContentOfChannel(final String channelId) {
        final String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "channels/" + channelId + "/current";
        return Observable.create(
            new Observable.OnSubscribe<DefaultItem>() {
                @Override
                public void call(final Subscriber<? super DefaultItem> subscriber) {
                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, url, DefaultItem.class, "Content", -1,
                        new Listener<DefaultItem>() {
                            @Override
                            public void onResponse(DefaultItem response) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorStringMessage = "Unknown proposer request error.";
                            if (error.networkResponse != null) {
                                errorStringMessage = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(errorStringMessage));
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.CURRENT_PROGRAM_ON_CHANNEL));
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the user data of a content item and copies only its userdata field into the passed
     * detail, which is emitted as the same instance, so the caller's object changes in place. A
     * null token is sent as an empty value.
     */
    public Observable<ProposerItemDetail> getUserDataOfProposerItem(final ProposerItemDetail proposerItemDetail, final String token) {
        final String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + "content/" + proposerItemDetail.pid + "/userdata?token=" + (token == null ? "" : token);

        return Observable.create(
            new Observable.OnSubscribe<ProposerItemDetail>() {
                @Override
                public void call(final Subscriber<? super ProposerItemDetail> subscriber) {
                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, url, ProposerItemDetail.class, "", -1,
                        new Listener<ProposerItemDetail>() {
                            @Override
                            public void onResponse(ProposerItemDetail response) {
                                proposerItemDetail.userdata = response.userdata;
                                subscriber.onNext(proposerItemDetail);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            String errorStringMessage = "Unknown proposer request error.";
                            if (error.networkResponse != null) {
                                errorStringMessage = new String(error.networkResponse.data);
                            }
                            subscriber.onError(new Exception(errorStringMessage));
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_ITEM_USERDATA));
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the proposer's item order with a PUT and emits true on success or false on failure,
     * then completes; the request never leads to onError.
     */
    public Observable<Boolean> sendProposerItemOrder(final Proposer proposer, final String token) {

        String endpointUrl = "proposers/%pid/items?token=%token"
            .replace("%pid", proposer.pid)
            .replace("%token", token == null ? "" : token);

        final String url = WebCMSDataManager.getInstance().getAPIV2BaseUrl() + endpointUrl;

        return Observable.create(
            new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {

                    Log.d(ProposerRxDataManager.class.getName(), "send proposer order url: " + url);

                    // The body is {"Items":[...]} with order pids in the proposer's current item
                    // order; items with layout types 0, 3, 1 and order pids "a", "b", "c" send
                    // ["a","c"].
                    JSONArray testOrderingPids = new JSONArray();
                    for (ProposerItem proposerItem : proposer.proposerItems) {
                        // Only items of layout types 0-2 that have an order pid are sent
                        int layoutType = proposerItem.getLayoutType();
                        if (layoutType == 0 || layoutType == 1 || layoutType == 2) {
                            if (proposerItem.getOrderPid() != null) {
                                testOrderingPids.put(proposerItem.getOrderPid());
                            }
                        }
                    }
                    Log.d("test---", "channel sorrend: " + testOrderingPids.toString());

                    JSONObject objectData = new JSONObject();
                    try {
                        objectData.put("Items", testOrderingPids);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    CustomJsonObjectRequest requestObject = new CustomJsonObjectRequest(Request.Method.PUT, url, objectData, new Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            // Clearing the flag marks the proposer as matching the server; it
                            // stays unchanged when the upload fails.
                            proposer.isNeedToSyncWithServer = false;
                            subscriber.onNext(true);
                            subscriber.onCompleted();
                        }
                    }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // false is emitted before the error is logged; the log text is the
                            // response body, or a fixed message when there is no error or
                            // response.
                            subscriber.onNext(false);
                            subscriber.onCompleted();
                            String errorStringMessage;
                            if (error != null && error.networkResponse != null) {
                                errorStringMessage = new String(error.networkResponse.data);
                            } else {
                                errorStringMessage = "Unknown server error (No response header) at 'sendProposerItemOrder' method";
                            }
                            Log.e(ProposerRxDataManager.class.getName(), errorStringMessage);
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.CONTENT_ORDER));
                }
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the schedule for a time range, then reorders it by the channel id list of proposer
     * PRO_59; through flatMap the second request starts only after the first emits. Either request
     * failing ends the stream with onError.
     */
    @SuppressLint("DefaultLocale")
    public Observable<List<Proposer>> getSchedules(final long startTime, final long endTime, final String token) {

        // The times are sent as given with %d; the SuppressLint covers this locale-dependent
        // format.
        final String scheduleUrl = String.format("%sschedules?startTime=%d&endTime=%d", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), startTime, endTime);

        // The pids returned for PRO_59 with prefix CHA_ decide the order applied to the schedule
        // below.
        final String scheduleOrderUrl = String.format("%sproposers/PRO_59/itemids?token=%s&pidprefix=CHA_", WebCMSDataManager.getInstance().getAPIV2BaseUrl(), token);

        Observable<List<Proposer>> scheduledProposerObservable = Observable.create(
            new Observable.OnSubscribe<List<Proposer>>() {
                @Override
                public void call(final Subscriber<? super List<Proposer>> subscriber) {

                    GsonRequest responseObject = new GsonRequest<>(Request.Method.GET, scheduleUrl, Proposer[].class, "Content", -1,
                        new Listener<Proposer[]>() {
                            @Override
                            public void onResponse(Proposer[] proposers) {

                                Proposer[] finalProposers;
                                // A null parse result is treated as an empty array, so
                                // Arrays.asList gets a non-null array and subscribers get an empty
                                // list.
                                if (null == proposers) {
                                    finalProposers = new Proposer[]{};
                                } else {
                                    finalProposers = proposers;
                                }

                                subscriber.onNext(Arrays.asList(finalProposers));
                                subscriber.onCompleted();
                            }

                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Unlike most requests here, the message comes from
                            // VolleyError.getMessage, not the response body; a null message
                            // becomes an empty string.
                            String errorMessageText = error.getMessage();
                            if (errorMessageText == null) {
                                errorMessageText = "";
                            }
                            subscriber.onError(new Exception(errorMessageText));
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(responseObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_SCHEDULE));
                }
            }
        );

        // flatMap runs the order request once for the single list the schedule request emits.
        return scheduledProposerObservable.flatMap(new Func1<List<Proposer>, Observable<List<Proposer>>>() {
                                                       @Override
                                                       public Observable<List<Proposer>> call(final List<Proposer> scheduledProposers) {
                                                           return Observable.create(new Observable.OnSubscribe<List<Proposer>>() {
                                                               @Override
                                                               public void call(final Subscriber<? super List<Proposer>> subscriber) {

                                                                   // This request shares the CONTENT_ORDER tag with
                                                                   // sendProposerItemOrder.
                                                                   GsonRequest scheduleOrderResponseRequestObject = new GsonRequest<>(Request.Method.GET, scheduleOrderUrl, PidResponse[].class, "Content/Items", -1,
                                                                       new Listener<PidResponse[]>() {
                                                                           @Override
                                                                           public void onResponse(PidResponse[] testOrderingResponses) {

                                                                               PidResponse[] finalTestOrderingResponses;

                                                                               if (null == testOrderingResponses) {
                                                                                   finalTestOrderingResponses = new PidResponse[]{};
                                                                               } else {
                                                                                   finalTestOrderingResponses = testOrderingResponses;
                                                                               }

                                                                               // Each pid in the order response takes the first
                                                                               // remaining proposer with that pid and removes it,
                                                                               // so each entry is matched at most once. Example:
                                                                               // schedule [A, B, C] and order [C, X, A] give [C,
                                                                               // A], and the unmatched B is appended, giving [C, A,
                                                                               // B].
                                                                               List<Proposer> orderedProposers = new ArrayList<Proposer>();
                                                                               // A LinkedList makes the removals through the
                                                                               // iterator cheap.
                                                                               List<Proposer> scheduledOrderedListTemp = new LinkedList<Proposer>();
                                                                               scheduledOrderedListTemp.addAll(scheduledProposers);

                                                                               for (PidResponse pidResponse : finalTestOrderingResponses) {
                                                                                   Iterator<Proposer> iter = scheduledOrderedListTemp.iterator();
                                                                                   while (iter.hasNext()) {
                                                                                       Proposer channelProposer = iter.next();
                                                                                       if (channelProposer.pid.equals(pidResponse.getPid())) {
                                                                                           orderedProposers.add(channelProposer);
                                                                                           iter.remove();
                                                                                           break;
                                                                                       }
                                                                                   }
                                                                               }

                                                                               // Proposers the order list does not name are kept,
                                                                               // in schedule order, after the ordered ones.
                                                                               if (scheduledOrderedListTemp.size() > 0) {
                                                                                   orderedProposers.addAll(scheduledOrderedListTemp);
                                                                               }

                                                                               subscriber.onNext(orderedProposers);
                                                                               subscriber.onCompleted();
                                                                           }

                                                                       }, new ErrorListener() {
                                                                       @Override
                                                                       public void onErrorResponse(VolleyError error) {
                                                                           String errorStringMessage = error.getMessage();
                                                                           if (errorStringMessage == null) {
                                                                               errorStringMessage = "";
                                                                           }
                                                                           subscriber.onError(new Exception(errorStringMessage));
                                                                       }
                                                                   }
                                                                   );
                                                                   ProposerRxDataManager.this.addToRequestQueue(scheduleOrderResponseRequestObject, String.valueOf(APIConstant.REQUEST_TAG.CONTENT_ORDER));

                                                               }
                                                           });
                                                       }
                                                   }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Requests cover images for all given proposers in one call, copies each returned imageUrl
     * onto the matching original and emits the same list instance. Proposers with no match in the
     * response keep their old imageUrl.
     */
    @SuppressLint("DefaultLocale")
    public Observable<List<Proposer>> getImagesOfProposers(final List<Proposer> originProposers) {

        // Each pid gets a leading comma and substring(1) cuts the first one off, so pids A and B
        // give "A,B". With an empty list substring(1) throws StringIndexOutOfBoundsException
        // before any observable exists.
        StringBuilder proposerPidsStringBuilder = new StringBuilder();
        for (Proposer pp : originProposers) {
            proposerPidsStringBuilder.append(String.format(",%s", pp.pid));
        }

        // Cover images are requested with the card size, since getImageSize(0) returns
        // sCardImageSize.
        final String url = String.format("%sgetImages?pids=%s&includedImages=cover:%s",
            WebCMSDataManager.getInstance().getAPIV2BaseUrl(),
            proposerPidsStringBuilder.toString().substring(1),
            getImageSize(0));

        return Observable.create(
            new Observable.OnSubscribe<List<Proposer>>() {
                @Override
                public void call(final Subscriber<? super List<Proposer>> subscriber) {
                    GsonRequest requestObject = new GsonRequest<>(Request.Method.GET, url, Proposer[].class, "Content", -1,
                        new Listener<Proposer[]>() {
                            @Override
                            public void onResponse(Proposer[] responses) {
                                Proposer[] finalProposers;
                                if (null == responses) {
                                    finalProposers = new Proposer[]{};
                                } else {
                                    finalProposers = responses;
                                }

                                for (Proposer proposerResponse : finalProposers) {
                                    // Matching uses List.indexOf and so Proposer.equals; only the
                                    // first equal entry in the original list is updated.
                                    int iIndex = originProposers.indexOf(proposerResponse);
                                    if (iIndex < 0) {
                                        continue;
                                    }
                                    Proposer proposerOrigin = originProposers.get(iIndex);
                                    // Only imageUrl is copied; every other field of the original
                                    // proposer is kept.
                                    proposerOrigin.imageUrl = proposerResponse.imageUrl;
                                }

                                subscriber.onNext(originProposers);
                                subscriber.onCompleted();
                            }
                        }, new ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            String errorStringMessage = error.getMessage();
                            if (errorStringMessage == null) {
                                errorStringMessage = "";
                            }
                            subscriber.onError(new Exception(errorStringMessage));
                        }
                    }
                    );
                    ProposerRxDataManager.this.addToRequestQueue(requestObject, String.valueOf(APIConstant.REQUEST_TAG.PROPOSER_IMG));
				}
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Maps a layer type to a size string: 0 gives the card size, 1 and 2 the cover size, 3 the
     * banner size and any other value "400:400", so type 100 yields "400:400". The first three
     * come from initSize and are null until it runs.
     */
    private String getImageSize(int proposerLayerType) {
        String size = "";
        switch (proposerLayerType) {
            case 0:
                size = sCardImageSize;
                break;
            case 1:
            case 2:
                size = sCoverImageSize;
                break;
            case 3:
                size = sBannerImageSize;
                break;
            default:
                size = "400:400";
                break;
        }
        return size;
    }

    /**
     * Orders proposers by their index in the list given to the constructor; one missing from that
     * list gets -1 and sorts before all listed ones. With list [A, B], compare(B, A) returns 1 - 0
     * = 1.
     */
    private class ProposerComparator implements Comparator<Proposer> {
        private List<Proposer> mProposers;

        public ProposerComparator(List<Proposer> proposersInOrder) {
            this.mProposers = proposersInOrder;
        }

        @Override
        public int compare(Proposer lhs, Proposer rhs) {
            return mProposers.indexOf(lhs) - mProposers.indexOf(rhs);
        }
    }

    /**
     * Sorts items by ascending position; equal positions compare as equal.
     */
    private class AdvertisementComparator implements Comparator<ProposerItem> {
        private static final int EQUAL = 0;
        private static final int GREATER = 1;
        private static final int LESS = -1;

        @Override
        public int compare(ProposerItem lhs, ProposerItem rhs) {
            if (lhs.position == rhs.position) {
                return EQUAL;
            } else if (lhs.position > rhs.position) {
                return GREATER;
            } else if (lhs.position < rhs.position) {
                return LESS;
            }
            return EQUAL;
        }
    }

    /**
     * Gson fields shared by the list responses, mapped from the capitalised JSON keys by
     * SerializedName.
     */
    private class BaseResponse {
        @SerializedName("Pid")
        public String pid;
        @SerializedName("Count")
        public int count;
        @SerializedName("Limit")
        public int limit;
        @SerializedName("Offset")
        public int offset;
    }

    /**
     * The proposers of a list-by-type response, read from the "List" key.
     */
    private class ProposerResponse extends BaseResponse {
        @SerializedName("List")
        public List<Proposer> list;
    }

    /**
     * The items of a proposer, read from the "List" key.
     */
    private class ProposerItemsResponse extends BaseResponse {
        @SerializedName("List")
        public List<ProposerItem> list;
    }

    /**
     * Same base fields, with the proposer list read from a "Content" key instead of "List".
     */
    private class ContentListResponse extends BaseResponse {
        @SerializedName("Content")
        public List<Proposer> list;
    }

}
