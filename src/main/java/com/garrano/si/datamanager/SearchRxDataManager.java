/*
 * Wraps a Volley search request in an RxJava Observable that emits one list of proposers and then
 * completes. Each subscription encodes the term, builds the URL with the token, and queues its own
 * GsonRequest. On success, every returned poster becomes an item of a single card-layout proposer,
 * and the list also carries the proposer from Proposer.createLogoProposer(). On failure the
 * subscriber gets onError. Terms under three characters skip the network and emit an empty list. A
 * single instance is created on first use and shared.
 */
package com.garrano.si.datamanager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrano.api.data.Poster;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.APIUtil;
import com.garrano.api.utils.GsonRequest;
import com.garrano.si.data.BaseContent;
import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class SearchRxDataManager extends AbstractDataManager {

    private static SearchRxDataManager mInstance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SearchRxDataManager getInstance() {
        if (mInstance == null) {
            mInstance = new SearchRxDataManager();
        }
        return mInstance;
    }

    /**
     * The Observable is cold: nothing is sent until something subscribes, and each subscription
     * sends a new request with the same text and token.
     */
    public Observable<List<Proposer>> searchProposer(final String text, String token) {
        return Observable.create(new Observable.OnSubscribe<List<Proposer>>() {
            @Override
            public void call(final Subscriber<? super List<Proposer>> subscriber) {
                // Search terms shorter than 3 characters yield an empty result without a request
                if (text == null ||
                        (text.length() < 3)) {
                    subscriber.onNext(new ArrayList<Proposer>());
                    subscriber.onCompleted();
                    return;
                }

                String textTmp = text;
                try {
                    // UTF-8 is always available in Java, so the catch only satisfies the checked
                    // exception. If it ever ran, the unencoded text would be used.
                    textTmp = URLEncoder.encode(textTmp, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Asks for offset 0 and limit 100 with 200:288 images, so one call covers at most
                // the first page of 100 results.
                String url = WebCMSDataManager
                        .getInstance()
                        .getAPIV2BaseUrl() + "search?term=" + textTmp + "&imagesize=200:288&offset=0&limit=100&ca_catalog=true&token=" + token;
                // The body is parsed as an array of Poster, and onResponse receives it already
                // deserialized.
                GsonRequest request = new GsonRequest<>(Request.Method.GET, url,  Poster[].class,
                        "Content/List", -1, new Response.Listener<Poster[]>() {

                    @Override
                    public void onResponse(Poster[] items) {
                        // All results go into one proposer with a fixed pid. An initialCount of
                        // 1000 is above the 100-result request limit, so every returned item is
                        // counted.
                        Proposer proposer = new Proposer();
                        proposer.pid = "SEARCH_ALL_PID";
                        proposer.layoutType = "card";
                        proposer.setIsFooterVisible(false);
                        proposer.isShowAllVisible = false;
                        proposer.isShortable = false;
                        proposer.isLoaderVisible = false;
                        proposer.initialCount = 1000;

                        // Posters are mapped in the order the server returned them, so the display
                        // order follows the response.
                        for (Poster item : items) {
                            ProposerItem proposerItem = createProposerItem(item);
                            proposer.proposerItems.add(proposerItem);
                        }

                        // Output order is fixed: the search results proposer first, then the logo
                        // proposer.
                        List<Proposer> proposers = new ArrayList<>();
                        proposers.add(proposer);
                        proposers.add(Proposer.createLogoProposer());

                        subscriber.onNext(proposers);
                        subscriber.onCompleted();
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // When the server answered, its body bytes become the message, decoded
                        // with the platform default charset. Otherwise the fixed text is used.
                        String errorMsg = "Unknown proposer request error.";
                        if (error.networkResponse != null) {
                            errorMsg = new String(error.networkResponse.data);
                        }

                        subscriber.onError(new Exception(errorMsg));
                    }
                });

                // Tagged with SEARCH_RESULT, so all search requests share one tag in the request
                // queue.
                addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.SEARCH_RESULT));
            }
        });
    }

    /**
     * Builds a "search" item with one "mobile" image from the poster's image URL. Its details
     * action carries the poster pid, and its contentInfo is marked as an episode with a mode
     * derived from the media type.
     */
    private ProposerItem createProposerItem(Poster poster) {
        ProposerItem proposerItem = new ProposerItem();
        proposerItem.pid = poster.pid;
        proposerItem.title = poster.title;
        proposerItem.itemType = "search";
        BaseContent.ImageContent image = new BaseContent.ImageContent(poster.getImageUrl());
        image.image_class = "mobile";
        proposerItem.images.add(image);
        BaseContent.Action action = new BaseContent.Action();
        action.type = BaseContent.Action.TYPE.details.name();
        BaseContent.ActionParams actionParams = new BaseContent.ActionParams();
        actionParams.pid = poster.pid;
        action.params = actionParams;
        proposerItem.action = action;

        proposerItem.action.params.contentInfo.type = "episode";
        proposerItem.action.params.contentInfo.mode = getContentMode(poster);
        return proposerItem;
    }

    /**
     * Maps APIUtil.getMediaType values: VOD to "vod", CUTV to "catchup", LIVE to "live". Any other
     * value leaves the mode as an empty string.
     */
    private String getContentMode(Poster poster) {
        String type = APIUtil.getMediaType(poster);
        String mode = "";
        switch (type) {
            case "VOD":
                mode = "vod";
                break;
            case "CUTV":
                mode = "catchup";
                break;
            case "LIVE":
                mode = "live";
                break;
        }
        return mode;
    }
}
