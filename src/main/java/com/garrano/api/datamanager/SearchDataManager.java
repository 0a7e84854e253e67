/*
 * Builds search URLs from the CMS base URL, sends them as Volley GET requests through the
 * inherited request queue, and hands parsed results to one registered SearchDataManagerDelegate.
 * Auto-suggest labels each hit with a SearchType string taken from the content type of its pid. A
 * full search splits genre hits from other hits. When genres are present, it sends one
 * related-content request per genre, and those callbacks share the two genre counters to decide
 * when to deliver the merged list. Every callback drops its result when no delegate is set.
 */
package com.garrano.api.datamanager;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrano.api.data.AbstractModel;
import com.garrano.api.data.Poster;
import com.garrano.api.data.SearchRelation;
import com.garrano.api.utils.APIConstant.ContentType;
import com.garrano.api.utils.APIConstant.REQUEST_TAG;
import com.garrano.api.utils.APIUtil;
import com.garrano.api.utils.GsonRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchDataManager extends AbstractDataManager {

    /**
     * Number of relation requests the current searchAll waits for; it is set from the genre count
     * before those requests are queued.
     */
    private int mNumberOfGenres;
    /**
     * Relation responses and errors received so far for the current searchAll. Both counters go
     * back to zero once a merged result is delivered. They are instance fields, shared by every
     * pending relation request of this manager.
     */
    private int mNumberOfGenresFinish;

    private SearchDataManagerDelegate mSearchDelegate;

    /**
     * String labels that autoSuggestSearch writes into Poster.searchType. UNDEFINED covers any
     * recognised content type not mapped to another label.
     */
    public static class SearchType {
        public static final String TITLE = "title";
        public static final String SERIES = "series";
        public static final String GENRES = "genre";
        public static final String PERSON = "Person";
        public static final String UNDEFINED = "Undefined";
    }

    /**
     * Holds one delegate at a time and a later call replaces it. With null set, pending callbacks
     * discard their results.
     */
    public void setSearchDelegate(SearchDataManagerDelegate searchDelegate) {
        mSearchDelegate = searchDelegate;
    }

    /**
     * Looks up suggestions for free text, persons included, up to 100 hits. The query is
     * URI-encoded and then lower-cased before it is substituted.
     */
    public void autoSuggestSearch(String query) {
        query = Uri.encode(query);
        // The replace calls bind to the literal only, so the placeholders are filled before the
        // base URL is prepended.
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "search?term=%query&contenttypes=MOV,SER,LSE,LPR,PER,GEN&limit=%limit&includeImages=%img"
                .replace("%query", query.toLowerCase())
                .replace("%limit", "100")
                .replace("%img", sImgSize);
        Log.e("[Sam Carter]", "SearchDataManager - autoSuggestSearch: url = " + url);
        // The catalog flag is read on every call, so a config change affects the next request.
        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }
        GsonRequest<Poster[]> request = new GsonRequest<>(Method.GET, url, Poster[].class, "Content/List", 60, new Response.Listener<Poster[]>() {
            @Override
            public void onResponse(Poster[] response) {
                if (mSearchDelegate == null) {
                    return;
                }

                List<Poster> posters = new ArrayList<>();
                // Hits whose pid maps to ContentType.UNDEFINED are dropped. Every other hit is
                // kept with a label: a BROADCAST pid becomes TITLE and a BROADCAST_SERIES pid
                // becomes SERIES.
                for (Poster item : response) {
                    ContentType contentType = APIUtil.getContentType(item.pid);
                    if (!ContentType.UNDEFINED.equals(contentType)) {
                        switch (contentType) {
                            case MOVIE:
                            case BROADCAST:
                                item.searchType = SearchType.TITLE;
                                break;
                            case SERIES:
                            case BROADCAST_SERIES:
                                item.searchType = SearchType.SERIES;
                                break;
                            case GENRE:
                                item.searchType = SearchType.GENRES;
                                break;
                            case PERSON:
                                item.searchType = SearchType.PERSON;
                                break;
                            default:
                                item.searchType = SearchType.UNDEFINED;
                                break;
                        }
                        posters.add(item);
                    }
                }

                mSearchDelegate.finishAutoSuggestSearch(true, posters);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (mSearchDelegate != null) {
                    // Failure is reported with an empty list, not null.
                    mSearchDelegate.finishAutoSuggestSearch(false, new ArrayList<Poster>());
                }
            }
        });
        addToRequestQueue(request, String.valueOf(REQUEST_TAG.SEARCH_AUTO_SUGGEST));
    }

    /**
     * Page size for searchAll and searchRelation. It is also the size at which a merged genre
     * result is delivered early.
     */
    private static final int SEARCH_LIMIT = 50;

    /**
     * Full search by the model's title, without persons. model.title must be non-null because it
     * is lower-cased directly.
     */
    public void searchAll(final AbstractModel model) {
        String modelTitle = model.title;
        modelTitle = Uri.encode(modelTitle.toLowerCase());

        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "search?term=%query&contenttypes=MOV,SER,LSE,LPR,GEN&limit=%limit&includeImages=%img&includeattributes=ca_product"
                .replace("%query", modelTitle)
                .replace("%limit", String.valueOf(SEARCH_LIMIT))
                .replace("%img", sImgSize);
        Log.e("[Sam Carter]", "ContentDataManager - searchAll: url = " + url);
        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }
        GsonRequest<Poster[]> searchRequest = new GsonRequest<>(Method.GET,
                url, Poster[].class, "Content/List", new Response.Listener<Poster[]>() {
            @Override
            public void onResponse(Poster[] response) {
                if (mSearchDelegate == null) {
                    return;
                }

                List<AbstractModel> postersWithoutGenres = new ArrayList<AbstractModel>();
                List<Poster> genre = new ArrayList<Poster>();
                for (Poster item : response) {
                    ContentType contentType = APIUtil.getContentType(item.pid);
                    if (ContentType.GENRE.equals(contentType)) {
                        genre.add(item);
                    } else {
                        postersWithoutGenres.add(item);
                    }
                }

                // Equal sizes mean there were no genre hits, so the raw response goes straight
                // out. For example, 20 hits with 3 genres leave 17 non-genre posters and start 3
                // relation requests instead. The genre posters themselves never reach the merged
                // result; only their related contents do.
                if (postersWithoutGenres.size() == response.length) {
                    mSearchDelegate.finishSearch(true, response);
                } else {

                    // Number of genre relation searches to wait for
                    mNumberOfGenres = genre.size();

                    // If found genre: search relation
                    for (Poster gen : genre) {
                        // Every relation request gets the same non-genre list and appends its
                        // results to it.
                        searchRelation(gen, postersWithoutGenres);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (mSearchDelegate != null) {
                    mSearchDelegate.finishSearch(false, null);
                }
            }
        });
        addToRequestQueue(searchRequest, String.valueOf(REQUEST_TAG.SEARCH_RESULT));
    }

    /**
     * Fetches contents related to the given model's pid. With a null list it is a standalone
     * lookup, and its raw response goes to the delegate. With a list it is one branch of a
     * searchAll fan-out and appends into that list.
     */
    public void searchRelation(final AbstractModel model, final List<AbstractModel> postersWithoutGenres) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "relatedcontents?targetPid=%pid&contenttypes=MOV,SER,LSE,LPR,GEN&limit=%limit&includeImages=%img&includeattributes=ca_product"
                .replace("%pid", model.pid)
                .replace("%limit", String.valueOf(SEARCH_LIMIT))
                .replace("%img", sImgSize);
        Log.e("[Sam Carter]", "ContentDataManager - searchRelation: url = " + url);
        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }
        GsonRequest<SearchRelation[]> relationRequest = new GsonRequest<>(Method.GET,
                url, SearchRelation[].class, "Content/List", new Response.Listener<SearchRelation[]>() {
            @Override
            public void onResponse(SearchRelation[] response) {
                if (mSearchDelegate == null) {
                    return;
                }

                // Just search 1 genre
                if (postersWithoutGenres == null) {
                    mSearchDelegate.finishSearch(true, response);
                } else {
                    ++mNumberOfGenresFinish;

                    postersWithoutGenres.addAll(Arrays.asList(response));
                    // Delivers once every genre has answered or the list has reached the limit.
                    // For example, with 3 genres and 17 posters, a first answer of 40 items gives
                    // 57, which is at least 50, so delivery happens after one response. The list
                    // is not trimmed, so more than SEARCH_LIMIT items can be delivered.
                    if (mNumberOfGenresFinish >= mNumberOfGenres || postersWithoutGenres.size() >= SEARCH_LIMIT) {
                        getRequestQueue().cancelAll(REQUEST_TAG.SEARCH_AUTO_SUGGEST);
                        getRequestQueue().cancelAll(REQUEST_TAG.SEARCH_RESULT);

                        mSearchDelegate.finishSearch(true, postersWithoutGenres.toArray(new AbstractModel[postersWithoutGenres.size()]));
                        mNumberOfGenres = 0;
                        mNumberOfGenresFinish = 0;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                if (mSearchDelegate != null) {
                    if (postersWithoutGenres == null) {
                        mSearchDelegate.finishSearch(false, null);
                    } else if (++mNumberOfGenresFinish >= mNumberOfGenres) {
                        mSearchDelegate.finishSearch(true, postersWithoutGenres.toArray(new AbstractModel[postersWithoutGenres.size()]));
                        mNumberOfGenres = 0;
                        mNumberOfGenresFinish = 0;
                    }
                }
            }
        });
        addToRequestQueue(relationRequest, String.valueOf(REQUEST_TAG.SEARCH_RESULT));
    }
}
