/*
 * Turns content, catalog, schedule, playback and user-content operations into REST calls. Each
 * public method fills a URL template by string replacement, prefixes the content base URL or the
 * security base URL from the WebCMSDataManager singleton, queues a Volley request through the
 * inherited addToRequestQueue, and hands the parsed result to one of the delegate fields. Callers
 * register delegates with the setters before requesting, and most listeners silently drop the
 * result when the matching delegate is null. Some flows chain requests from inside a listener:
 * seasons lead to the first season's episodes and then to one batched detail request, and a media
 * lookup first checks user rights and then walks the playback rights one request at a time,
 * filling a single MediaUrl. The schedule loaders split time into windows and delay all but the
 * first window, and a few loaders write their results back into WebCMSDataManager fields.
 */
package com.garrano.api.datamanager;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Strings;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.garrano.api.data.AgeRating;
import com.garrano.api.data.Asset;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.CMSPromoLNK;
import com.garrano.api.data.Channel;
import com.garrano.api.data.Genre;
import com.garrano.api.data.MediaUrl;
import com.garrano.api.data.PlaybackRight;
import com.garrano.api.data.Poster;
import com.garrano.api.data.PosterDetail;
import com.garrano.api.data.PosterGenre;
import com.garrano.api.data.PosterRelated;
import com.garrano.api.data.Season;
import com.garrano.api.data.Subscription;
import com.garrano.api.data.UserContent;
import com.garrano.api.data.Voucher;
import com.garrano.api.requests.CustomJsonObjectRequest;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.APIUtil;
import com.garrano.api.utils.DateUtil;
import com.garrano.api.utils.GsonRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All networking goes through members this class does not declare and so inherits from
 * AbstractDataManager: addToRequestQueue, getRequestQueue, getStatusMessage, and the sImgSize
 * image-size string spliced into many URLs. Each request is queued with a string tag: usually a
 * REQUEST_TAG constant, sometimes a per-id tag or the caller's own tag.
 */
public class ContentDataManager extends AbstractDataManager {

    /**
     * Package-visible log tag used by getMediaUrl and by the schedule and recorded loaders when
     * they log a built URL.
     */
    static final String LOG_TAG = "ContentDataManager";
    /**
     * General listener. It receives watch-list and recently-watched results through
     * loadPostersWith, and schedule results from loadEPGData, loadEPGAdultData,
     * loadEPGDataForOneDay and loadEPGDataForAPeriod, each keyed by the caller's task id or tag.
     */
    private ContentDataManagerDelegate mDelegate;
    /**
     * Receives channel lists from loadAllChannels and loadAllAdultChannels; the adult loader only
     * stores its result on the singleton when this delegate is set.
     */
    private ContentDataManagerDelegate.ChannelsDelegate mChannelsDelegate;
    /**
     * Receives poster pages from loadAllPosterByOrderBy, loadAllPosterByChannelAndTime and
     * loadAllPosterRelatedByChannelAndOrderBy.
     */
    private ContentDataManagerDelegate.TVGuideDelegate mTVGuideDelegate;
    /**
     * Receives recorded-channel lists, per-channel catalog pages from
     * loadCatalogDataByChannelWithOrder, and the combined data from loadRecordedDataByAllChannels.
     */
    private ContentDataManagerDelegate.RecordedTVDelegate mRecordedTVDelegate;
    /**
     * Receives the catalog genre list and the per-genre poster pages from the catalog loaders.
     */
    private ContentDataManagerDelegate.CatalogDataDelegate mCatalogDataDelegate;
    /**
     * Receives only the channel resolved by loadChannelOfPoster.
     */
    private ContentDataManagerDelegate.PosterDataDelegate mPosterDataDelegate;
    /**
     * Receives most detail-screen results: poster and channel details, seasons and episodes,
     * schedule lists, rights checks, age rating, star rating, watch-list changes, and the progress
     * fraction that loadMediaUrl computes when not playing.
     */
    private ContentDataManagerDelegate.DetailDataManagerDelegate mDetailDelegate;
    /**
     * Receives purchase prompts, server-full notices and the final MediaUrl from the playback
     * chain, and supplies the package name chosen for a set of product ids.
     */
    private ContentDataManagerDelegate.PlayActionDelegate mPlayActionDelegate;
    /**
     * Told the outcome of addOrRemoveToWatchList, alongside the detail delegate.
     */
    private ContentDataManagerDelegate.BookmarkDelegate mBookmarkDelegate;
    /**
     * Used by checkVoucherCode without a null check, so it must be set before a voucher is
     * checked.
     */
    private ContentDataManagerDelegate.VoucherDelegate mVoucherActiveDelegate;

    /**
     * Each setter only replaces the listener for its group. Passing null makes later responses for
     * that group fall through the null checks in the listeners.
     */
    public void setVoucherDelegate(ContentDataManagerDelegate.VoucherDelegate delegate) {
        mVoucherActiveDelegate = delegate;
    }

    public void setDetailDelegate(ContentDataManagerDelegate.DetailDataManagerDelegate delegate) {
        mDetailDelegate = delegate;
    }

    public void setPlayActionDelegate(ContentDataManagerDelegate.PlayActionDelegate delegate) {
        mPlayActionDelegate = delegate;
    }

    public void setCatalogDelegate(ContentDataManagerDelegate.CatalogDataDelegate delegate) {
        mCatalogDataDelegate = delegate;
    }

    public void setPosterDataDelegate(ContentDataManagerDelegate.PosterDataDelegate delegate) {
        mPosterDataDelegate = delegate;
    }

    public void setRecordedTVDelegate(ContentDataManagerDelegate.RecordedTVDelegate delegate) {
        this.mRecordedTVDelegate = delegate;
    }

    public void setBookmarkDelegate(ContentDataManagerDelegate.BookmarkDelegate delegate) {
        this.mBookmarkDelegate = delegate;
    }

    public ContentDataManagerDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(ContentDataManagerDelegate delegate) {
        this.mDelegate = delegate;
    }

    public void setChannelsDelegate(ContentDataManagerDelegate.ChannelsDelegate delegate) {
        this.mChannelsDelegate = delegate;
    }

    public void setTVGuideDelegate(ContentDataManagerDelegate.TVGuideDelegate delegate) {
        this.mTVGuideDelegate = delegate;
    }

    // Catalog
    public void loadCatalogGenres() {

        // The config is dereferenced directly, so it must be non-null before any catalog call.
        final CMSConfig config = WebCMSDataManager.getInstance().getConfig();

        // Adult mode swaps the root channel whose children are listed as genres.
        String apiRootChannel = config.isAdultMode ? config.apiAdultCatalogRootChannel : config.apiCatalogRootChannel;
        // Placeholders are swapped with String.replace, which replaces every literal occurrence;
        // the relative path gets the base URL prefix only afterwards.
        String url = "content/%catalog_root/children?limit=%limit";
        url = url.replace("%catalog_root", apiRootChannel);
        // The genre list is requested as a single page of at most 100 with no offset, so only the
        // first 100 children are ever asked for.
        url = url.replace("%limit", "100");
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        addToRequestQueue(new GsonRequest<Genre[]>(
                Request.Method.GET,
                url,
                Genre[].class,
                "Content/List",
                new Response.Listener<Genre[]>() {
                    @Override
                    public void onResponse(Genre[] response) {
                        // When no catalog delegate is registered, the parsed genres are discarded.
                        if (mCatalogDataDelegate == null) return;
                        mCatalogDataDelegate.finishLoadCatalogGenres(true, response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Failure is reported as false with a null array, so the delegate must
                        // check the flag before reading the genres.
                        if (mCatalogDataDelegate == null) return;
                        mCatalogDataDelegate.finishLoadCatalogGenres(false, null);
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_CATALOG_GENRE));
    }

    public void loadCatalogDataForGenres(final Genre[] genres, final int offset, int limit) {

        // Joins the genre pids with commas and no trailing separator: pids A, B and C give
        // "A,B,C", and an empty array gives an empty string.
        StringBuilder sbGenreIds = new StringBuilder();
        for (int i = 0; i < genres.length; i++) {
            sbGenreIds.append(genres[i].pid);
            if (i != genres.length - 1) {
                sbGenreIds.append(",");
            }
        }
        // The joined string serves three roles: the pids parameter, the request tag, and the genre
        // id reported on failure.
        final String genreIds = sbGenreIds.toString();

        String url = "contents/children?pids=%genreId&includeImages=%img&limit=%limit&offset=%offset&includeattributes=ca_product";
        url = url.replace("%genreId", genreIds);
        url = url.replace("%img", sImgSize);
        url = url.replace("%limit", String.valueOf(limit));
        url = url.replace("%offset", String.valueOf(offset));
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        // With caCatalog set in the config, the flag is appended after the fixed query, as in the
        // other catalog loaders.
        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }

        addToRequestQueue(new GsonRequest<PosterGenre[]>(
                Request.Method.GET,
                url,
                PosterGenre[].class,
                "Content",
                new Response.Listener<PosterGenre[]>() {
                    @Override
                    public void onResponse(PosterGenre[] response) {
                        if (mCatalogDataDelegate == null) return;
                        // Re order genres follow result of query
                        PosterGenre[] reorderPosterGenre = PosterGenre.reOderPosterGenre(genres, response);
                        // Success reports every genre at once through
                        // finishLoadCatalogDataForAllGenre. Failure goes through the single-genre
                        // callback, with the joined id string in place of one genre id.
                        mCatalogDataDelegate.finishLoadCatalogDataForAllGenre(true, reorderPosterGenre);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mCatalogDataDelegate == null) return;
                        mCatalogDataDelegate.finishLoadCatalogDataForGenre(false, null, genreIds);
                    }
                }
        ), genreIds);
    }

    /**
     * Loads one page of a single genre's children. Offset and limit go straight into the query, so
     * offset 40 with limit 20 yields "&limit=20&offset=40". The genre id doubles as the request
     * tag.
     */
    public void loadCatalogDataForGenre(final String genreId, int offset, int limit) {

        String url = "content/%genreId/children?includeImages=%img&limit=%limit&offset=%offset&includeattributes=ca_product";
        url = url.replace("%genreId", genreId);
        url = url.replace("%img", sImgSize);
        url = url.replace("%limit", String.valueOf(limit));
        url = url.replace("%offset", String.valueOf(offset));
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mCatalogDataDelegate == null) return;
                        // The genre id is echoed back so pages for different genres can be told
                        // apart by the delegate.
                        mCatalogDataDelegate.finishLoadCatalogDataForGenre(true, response, genreId);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mCatalogDataDelegate == null) return;
                        mCatalogDataDelegate.finishLoadCatalogDataForGenre(false, null, genreId);
                    }
                }
        ), genreId);
    }

    /**
     * Same as the single-genre loader, but restricted to content types MOV and SER, sorted by
     * orderBy, and with ca_catalog=true already in the template.
     */
    public void loadCatalogDataByGenreWithOrder(final String genreId,
                                                final String orderBy,
                                                int offset,
                                                int limit) {
        String url = "content/%genreId/children?includeImages=%img&limit=%limit&offset=%offset&includeattributes=ca_product&ca_catalog=true&contenttypes=MOV,SER&orderBy=%orderby";
        url = url.replace("%genreId", genreId);
        url = url.replace("%img", sImgSize);
        url = url.replace("%limit", String.valueOf(limit));
        // orderBy is inserted verbatim, not encoded, so it must already be a valid query value.
        url = url.replace("%orderby", orderBy);
        url = url.replace("%offset", String.valueOf(offset));

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mCatalogDataDelegate == null) return;
                        mCatalogDataDelegate.finishLoadCatalogDataByGenreWithOrder(true, response, genreId, orderBy);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mCatalogDataDelegate == null) return;
                        // Failure passes an empty array rather than null, so the delegate can
                        // iterate without a null check. The genre id and order are echoed on both
                        // paths.
                        mCatalogDataDelegate.finishLoadCatalogDataByGenreWithOrder(false, new Poster[]{}, genreId, orderBy);
                    }
                }
        ), genreId);
    }

    /**
     * Reuses the genre children path with a channel id in the %genreId slot. Results go to the
     * recorded TV delegate rather than the catalog delegate, and the channel id is the request
     * tag.
     */
    public void loadCatalogDataByChannelWithOrder(final String channelId, int offset, int limit) {
        String url = "content/%genreId/children?includeImages=%img&limit=%limit&offset=%offset&includeattributes=ca_product&ca_catalog=true";
        url = url.replace("%genreId", channelId);
        url = url.replace("%img", sImgSize);
        url = url.replace("%limit", String.valueOf(limit));
        url = url.replace("%offset", String.valueOf(offset));

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url = url + "&ca_catalog=true";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mRecordedTVDelegate == null) return;
                        mRecordedTVDelegate.finishLoadCatalogDataByChannelWithOrder(true, response, channelId);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mRecordedTVDelegate == null) return;
                        // As with the ordered genre loader, failure hands over an empty array.
                        mRecordedTVDelegate.finishLoadCatalogDataByChannelWithOrder(false, new Poster[]{}, channelId);
                    }
                }
        ), channelId);
    }

    /**
     * Finds the live channel a poster airs on. It lists the poster's schedules, then looks up the
     * liveChannelPid of the first schedule in the channel list held by WebCMSDataManager.
     */
    public void loadChannelOfPoster(final Poster poster) {

        String url = "content/%pid/schedules";
        url = url.replace("%pid", poster.pid);
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        // No query string exists yet at this point, so the flag starts with "?".
        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "?ca_catalog=true";
        }

        // Tagged per poster pid, unlike most requests here, which share one constant tag per kind
        // of call.
        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                60,
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mPosterDataDelegate == null) return;
                        // Stays null when there are no schedules or when getChannelById returns
                        // null; either way the result is still reported as success.
                        Channel channel = null;
                        if(response.length > 0) {
                            // This local poster exists only inside the if block, so the callback
                            // below receives the caller's poster, not the schedule entry.
                            Poster poster = response[0];
                            channel = WebCMSDataManager.getInstance().getChannelById(poster.liveChannelPid);
                        }

                        mPosterDataDelegate.finishLoadChannelOfPoster(true, channel, poster);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mPosterDataDelegate == null) return;
                        mPosterDataDelegate.finishLoadChannelOfPoster(false, null, poster);
                    }
                }
        ), "CHANNEL_OF_POSTER_" + poster.pid);
    }

    /**
     * Fetches a single channel by id. The content endpoint returns an array, and only its first
     * element is used.
     */
    public void loadChannelDetail(String channelId) {
        String url = "content/" + channelId;
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        addToRequestQueue(new GsonRequest<Channel[]>(
                Request.Method.GET,
                url,
                Channel[].class,
                "Content",
                new Response.Listener<Channel[]>() {
                    @Override
                    public void onResponse(Channel[] response) {
                        // An empty array counts as failure and is reported the same way as a
                        // network error, with a null channel.
                        if (response.length > 0) {
                            if (mDetailDelegate == null) return;
                            mDetailDelegate.finishLoadChannelDetail(true, response[0]);
                        } else {
                            if (mDetailDelegate == null) return;
                            mDetailDelegate.finishLoadChannelDetail(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate == null) return;
                        mDetailDelegate.finishLoadChannelDetail(false, null);
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_CHANNEL_DETAIL));
    }

    /**
     * Loads the full detail for a poster plus its related items, then carries the caller's locally
     * held display state over to the freshly parsed poster.
     */
    public void loadPosterDetail(final Poster starterPoster) {
        String pid = starterPoster.pid;
        APIConstant.ContentType contentType = APIUtil.getContentType(starterPoster.pid);

        // For broadcast and broadcast-series content, the live program pid is fetched instead of
        // the poster's own pid when it is present.
        if ((contentType == APIConstant.ContentType.BROADCAST_SERIES ||
                contentType == APIConstant.ContentType.BROADCAST) &&
                !TextUtils.isEmpty(starterPoster.liveProgramPid))
            pid = starterPoster.liveProgramPid;

        String url = "content/%pid?includeImages=%img";
        url = url.replace("%pid", pid);
        // Detail images are requested at a fixed cover size instead of sImgSize.
        url = url.replace("%img", "cover:200:288");
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        // These parameters are appended after the base URL prefix; the query already has its "?"
        // from includeImages, so they start with "&".
        url += "&includerelations=Actor,Genre,Director,Producer,Writer" +
                "&relatedcontents=true" +
                "&includeattributes=ca_product";


        // Parsed into PosterListResponse, whose Content list holds the requested item first and
        // its related contents after it.
        addToRequestQueue(new GsonRequest<PosterListResponse>(
                Request.Method.GET,
                url,
                PosterListResponse.class,
                "",
                new Response.Listener<PosterListResponse>() {

                    @Override
                    public void onResponse(PosterListResponse response) {
                        if (mDetailDelegate == null) return;

                        if (response.content.size() > 0) {
                            Poster poster = response.content.get(0);
                            // The remaining entries are the related contents of the first one
                            poster.mPosterDetails = new ArrayList<PosterDetail>();
                            // Starts at index 1: with four entries, the first becomes the poster
                            // and the other three become its PosterDetail list.
                            for (int i = 1; i < response.content.size(); i++) {
                                poster.mPosterDetails.add(PosterDetail.copyFrom(response.content.get(i)));
                            }
                            // Copy catchup info if exists
                            poster.playbackOffset = starterPoster.playbackOffset;
                            // These fields come from the caller's poster, so values set before the
                            // call survive the replacement: episode and season numbering, image,
                            // full-screen flag and content id.
                            poster.fakeEpisodeNumber = starterPoster.fakeEpisodeNumber;
                            poster.fakeSeasonNumber = starterPoster.fakeSeasonNumber;
                            poster.fakeSeasonPid = starterPoster.fakeSeasonPid;
                            poster.isEpisode = starterPoster.isEpisode;
                            poster.image = starterPoster.image;
                            poster.isFullScreen = starterPoster.isFullScreen;
                            poster.hboContentId = starterPoster.hboContentId;

                            mDetailDelegate.finishLoadPosterDetail(true, poster);
                        } else {
                            // An empty Content list is a failure with a null poster.
                            mDetailDelegate.finishLoadPosterDetail(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate == null) return;
                        mDetailDelegate.finishLoadPosterDetail(false, null);
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_POSTER_DETAIL));
    }

    /**
     * Gson target for the detail request: the JSON array under the "Content" key becomes the list.
     */
    private class PosterListResponse {
        @SerializedName("Content")
        public List<Poster> content;
    }

    /**
     * Loads the schedule entries of the series a poster belongs to and reports them to the detail
     * delegate.
     */
    public void loadCatchupEpisodes(Poster poster, boolean isOnNow, boolean isAdult) {

        // Picks the id by fallback: liveSeriesPid, then liveProgramPid, then pid.
        // TextUtils.isEmpty treats null and "" alike, so a poster with a null liveSeriesPid and
        // liveProgramPid "P1" queries P1.
        String seriesId = TextUtils.isEmpty(poster.liveSeriesPid) ? poster.liveProgramPid : poster.liveSeriesPid;
        if (TextUtils.isEmpty(seriesId)) seriesId = poster.pid;

        String url = "content/%seriesId/schedules?includeattributes=ca_product";
        url = url.replace("%seriesId", seriesId);

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        // The catalog flag is added only when the config enables it and the caller passes isOnNow.
        if (WebCMSDataManager.getInstance().getConfig().caCatalog && isOnNow) {
            url += "&ca_catalog=true";
        }

        // Adult requests turn off the availability filter.
        if (isAdult) {
            url += "&filterAvailability=false";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {

                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadCatchupEpisodes(true, response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadCatchupEpisodes(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_CATCHUP_EPISODE));
    }

    /**
     * Tagged variant of the loader above. It always applies the config's catalog flag, never the
     * adult flag, and echoes tag back so the delegate can match the response. Both variants share
     * the CONTENT_CATCHUP_EPISODE request tag.
     */
    public void loadCatchupEpisodes(Poster poster, final String tag) {
        String seriesId = TextUtils.isEmpty(poster.liveSeriesPid) ? poster.liveProgramPid : poster.liveSeriesPid;
        if (TextUtils.isEmpty(seriesId)) seriesId = poster.pid;

        String url = "content/%seriesId/schedules?includeattributes=ca_product";
        url = url.replace("%seriesId", seriesId);
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "&ca_catalog=true";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {

                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadCatchupEpisodes(true, response, tag);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadCatchupEpisodes(false, null, tag);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_CATCHUP_EPISODE));
    }

    /**
     * Starts the season flow: list the series' children of type SEA, then let
     * loadEpisodesForLastSeason fetch episodes and details before reporting.
     */
    public void loadSeasons(Poster poster) {
        // Uses seriesPid when present; otherwise the poster's own pid is treated as the series.
        String seriesId = TextUtils.isEmpty(poster.seriesPid) ? poster.pid : poster.seriesPid;

        String url = "content/%seriesId/children?type=%type";
        url = url.replace("%seriesId", seriesId);
        url = url.replace("%type", "SEA");
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        url += "&includeattributes=ca_product";

        addToRequestQueue(new GsonRequest<Season[]>(
                Request.Method.GET,
                url,
                Season[].class,
                "Content/List",
                new Response.Listener<Season[]>() {
                    @Override
                    public void onResponse(final Season[] seasons) {
                        if (mDetailDelegate == null) return;
                        // With no seasons there is nothing to chain, so an empty list is reported
                        // as success straight away.
                        if (seasons.length == 0) {
                            mDetailDelegate.finishLoadSeasons(true, Arrays.asList(seasons));
                        } else {
                            // When seasons are present, the result is reported later by the
                            // chained requests, through finishLoadSeasons.
                            loadEpisodesForLastSeason(seasons);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate == null) return;
                        mDetailDelegate.finishLoadSeasons(false, null);
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEASON));
    }

    /**
     * Runs two chained requests. First it lists the children of the season at index 0. Then it
     * fetches every season and those episodes together in one contents?pids call, parsed as Season
     * entries.
     */
    private void loadEpisodesForLastSeason(final Season[] seasons) {

        // seasons is never empty here, because loadSeasons only calls this method when the list
        // has entries.
        Season lastSeason = seasons[0];

        String url = "content/%seasonId/children";
        url = url.replace("%seasonId", lastSeason.pid);
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "?ca_catalog=true";
        }
        url += "&includeattributes=ca_product";

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDetailDelegate == null) return;

                        // Builds one pid list, each pid followed by a comma: all season pids
                        // first, then the episode pids. For 3 seasons and 10 episodes that is 13
                        // pids.
                        StringBuilder sb = new StringBuilder();
                        for (Season season : seasons) {
                            sb.append(season.pid);
                            sb.append(",");
                        }
                        for (Poster poster : response) {
                            sb.append(poster.pid);
                            sb.append(",");
                        }
                        // Drops the trailing comma. The list always has at least one season pid,
                        // so the buffer is never empty.
                        sb.delete(sb.length() - 1, sb.length());

                        // The joined pids go in unencoded, and the path then gets the base URL
                        // prefix.
                        String url = "contents?pids=%pids&includeattributes=ca_product".replace("%pids", sb.toString());
                        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;
                        Log.d("robin", url);
                        // Seasons come first in the response, followed by the episodes of the last season
                        addToRequestQueue(new GsonRequest<Season[]>(
                                Request.Method.GET,
                                url,
                                Season[].class,
                                "Content",
                                new Response.Listener<Season[]>() {

                                    @Override
                                    public void onResponse(Season[] responses) {
                                        Log.d("robin", "onResponse");
                                        if (mDetailDelegate == null) return;
                                        List<Season> listSeasons = new ArrayList<Season>();
                                        // Splits by position: the first seasons.length entries are
                                        // taken as seasons and the rest as episodes. With 3
                                        // seasons and 13 entries, entries 0 to 2 are seasons and 3
                                        // to 12 are episodes. The response must hold at least
                                        // seasons.length entries, in the order the pids were sent.
                                        for (int i = 0; i < seasons.length; i++) {
                                            listSeasons.add(responses[i]);
                                        }
                                        List<Poster> listPosters = new ArrayList<Poster>();
                                        for (int i = seasons.length; i < responses.length; i++) {
                                            listPosters.add(responses[i]);
                                        }
                                        // Episodes are attached only to the first season in the
                                        // list; the other seasons keep whatever episodes field
                                        // parsing gave them.
                                        listSeasons.get(0).episodes = listPosters;
                                        Log.d("robin", "finishLoadSeasons");
                                        mDetailDelegate.finishLoadSeasons(true, listSeasons);
                                    }
                                },
                                new Response.ErrorListener() {

                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        error.printStackTrace();
                                        if (mDetailDelegate == null) return;
                                        mDetailDelegate.finishLoadSeasons(false, null);
                                    }
                                }
                        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEASON_EPISODE));
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate == null) return;
                        // A failure of the episode listing is reported through
                        // finishLoadSeasonEpisodes, while a failure of the batched request goes
                        // through finishLoadSeasons.
                        mDetailDelegate.finishLoadSeasonEpisodes(false, null);
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEASON_EPISODE));
    }

    /**
     * Loads a season's episodes in two steps: list the children, then fetch full details for all
     * of them in one request.
     */
    public void loadSeasonEpisodes(Season season) {
        String url = "content/%seasonId/children";
        url = url.replace("%seasonId", season.pid);
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "?ca_catalog=true";
        }
        url += "&includeattributes=ca_product";

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content/List",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDetailDelegate == null) return;

                        // An empty season skips the detail request and reports the empty array as
                        // success.
                        if (response.length > 0) {
                            loadSeasonEpisodesDetail(response);
                        } else {
                            mDetailDelegate.finishLoadSeasonEpisodes(true, response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadSeasonEpisodes(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEASON_EPISODE));
    }

    /**
     * Fetches details for up to 100 episodes by pid. The caller only passes a non-empty array,
     * which the trailing-comma delete relies on.
     */
    private void loadSeasonEpisodesDetail(Poster[] episodes) {

        StringBuffer sb = new StringBuffer();
        for (Poster episode : episodes) {
            sb.append(episode.pid);
            sb.append(",");
        }
        sb.delete(sb.length() - 1, sb.length());

        String url = "contents?pids=%pids&limit=%limit";
        // String.replace accepts the StringBuffer as a CharSequence, so no toString call is
        // needed.
        url = url.replace("%pids", sb);
        url = url.replace("%limit", "100");
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "&ca_catalog=true";
        }
        url += "&includeattributes=ca_product";

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content",
                new Response.Listener<Poster[]>() {
                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadSeasonEpisodes(true, response);
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadSeasonEpisodes(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEASON_EPISODE));
    }

    /**
     * Reads the user's own data for one poster from the security API; the token goes in the query
     * string unencoded.
     */
    public void loadBookMarkandStarRating(Poster poster, String token) {
        String string = "usercontents?pids=%pids&limit=%limit&token=%token";
        string = string.replace("%pids", poster.pid);
        string = string.replace("%limit", "100");
        string = string.replace("%token", token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;

        addToRequestQueue(new GsonRequest<UserContent[]>(
                Request.Method.GET,
                string,
                UserContent[].class,
                "Content",
                -1,
                new Response.Listener<UserContent[]>() {
                    @Override
                    public void onResponse(UserContent[] response) {
                        if (mDetailDelegate == null) return;

                        // Only the first entry is used; an empty answer is reported as failure
                        // with null.
                        if (response.length > 0) {
                            mDetailDelegate.finishLoadBookMarkandStarRating(true, response[0]);
                        } else {
                            mDetailDelegate.finishLoadBookMarkandStarRating(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadBookMarkandStarRating(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_BOOKMARK_RATING));
    }

    /**
     * Checks the user's rights for a poster, asking about its live channel instead of the poster
     * itself when liveChannelPid is set.
     */
    public void loadUserContentForCheckRight(Poster poster, String token) {
        String pid = poster.pid;
        if (!TextUtils.isEmpty(poster.liveChannelPid))
            pid = poster.liveChannelPid;

        String string = "usercontents?pids=%pids&limit=%limit&token=%token";
        string = string.replace("%pids", pid);
        string = string.replace("%limit", "100");
        string = string.replace("%token", token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;

        Log.d("Package", "[loadUserContentForCheckRight] " + pid);
        addToRequestQueue(new GsonRequest<UserContent[]>(
                Request.Method.GET,
                string,
                UserContent[].class,
                "Content",
                -1,
                new Response.Listener<UserContent[]>() {
                    @Override
                    public void onResponse(UserContent[] response) {
                        if (mDetailDelegate == null) return;

                        if (response.length > 0) {
                            mDetailDelegate.finishLoadUserContentForCheckRight(true, response[0]);
                        } else {
                            mDetailDelegate.finishLoadUserContentForCheckRight(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            mDetailDelegate.finishLoadUserContentForCheckRight(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_USER_CONTENT));
    }

    /**
     * Series variant: takes the pid directly and returns the whole UserContent array rather than
     * its first entry.
     */
    public void loadUserContentForCheckRightSeries(String pid, String token) {
        String string = "usercontents?pids=%pids&limit=%limit&token=%token";
        string = string.replace("%pids", pid);
        string = string.replace("%limit", "100");
        string = string.replace("%token", token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;

        Log.d("Package", "[loadUserContentForCheckRight] " + pid);
        addToRequestQueue(new GsonRequest<UserContent[]>(
                Request.Method.GET,
                string,
                UserContent[].class,
                "Content",
                -1,
                new Response.Listener<UserContent[]>() {
                    @Override
                    public void onResponse(UserContent[] response) {
                        if (mDetailDelegate == null) return;

                        if (response.length > 0) {
                            mDetailDelegate.finishLoadUserContentForCheckRightSeries(true, response);
                        } else {
                            mDetailDelegate.finishLoadUserContentForCheckRightSeries(false, null);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDetailDelegate != null) {
                            // Failure is reported through the single-item callback
                            // finishLoadUserContentForCheckRight, not the series one.
                            mDetailDelegate.finishLoadUserContentForCheckRight(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_USER_CONTENT));
    }

    /**
     * Entry point both for playback and for the detail progress bar. It loads the user content for
     * the item. With doPlay, it either asks for a purchase or chains into the per-right media URL
     * requests. Without doPlay, it only computes how far the item has been watched.
     */
    public void loadMediaUrl(final Poster poster, final String token, final boolean doPlay) {
        String pid = poster.pid;
        String mediaType = APIUtil.getMediaType(poster);
        // Live items, whether flagged by isLive or by media type, are looked up by their channel
        // pid when one is set.
        if ((poster.isLive || "LIVE".equals(mediaType)) && !TextUtils.isEmpty(poster.liveChannelPid))
            pid = poster.liveChannelPid;

        String string = "usercontents?pids=%pids&limit=%limit&token=%token".replace("%pids", pid);
        string = string.replace("%limit", "100");
        // A null token becomes an empty value instead of the text "null".
        string = string.replace("%token", (token == null) ? "" : token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;

        Log.d("Sam.Hale", "Pid: " + pid);
        addToRequestQueue(new GsonRequest<UserContent[]>(
                Request.Method.GET,
                string,
                UserContent[].class,
                "Content",
                -1,
                new Response.Listener<UserContent[]>() {
                    @Override
                    public void onResponse(UserContent[] response) {
                        // Processing continues when either delegate is set and stops only when
                        // both are null.
                        if (mPlayActionDelegate == null) {
                            if (mDetailDelegate == null) return;
                        }

                        if (!ArrayUtils.isEmpty(response)) {
                            UserContent usc = response[0];
                            // Missing rights only matter when playing; the progress-bar path
                            // ignores hasRights.
                            if (doPlay && !usc.hasRights) {
                                // Пользователь не имеет подписки на канал - нужно оплатить продукты
                                if (ArrayUtils.isEmpty(usc.purchaseOptions)) {
                                    mPlayActionDelegate.needDisplayPurchasePopup(null);
                                    return;
                                }
                                Subscription subscription = null;
                                // Takes the first purchase option whose ProductPid matches a known
                                // Subscription. If none matches, subscription stays null and the
                                // popup is shown without one.
                                for (Map<String, String> hash : usc.purchaseOptions) {
                                    subscription = Subscription.getSubscriptionById(hash.get("ProductPid"));
                                    if (subscription != null) {
                                        break;
                                    }
                                }
                                mPlayActionDelegate.needDisplayPurchasePopup(subscription);
                                return;
                            }

                            if (!ArrayUtils.isEmpty(usc.playbackRights)) {
                                // rs collects the playback result. It starts with the full-screen
                                // flag, playback offset and content id copied from the poster, and
                                // the chained requests fill in the rest.
                                MediaUrl rs = new MediaUrl();
                                rs.isFullScreen = poster.isFullScreen;
                                rs.hboContentId = poster.hboContentId;
                                rs.playbackOffset = poster.playbackOffset;
                                if (doPlay) {
                                    // Collects the ProductPid of every purchase option so the play
                                    // delegate can name the most expensive matching package for
                                    // the result.
                                    List<String> freeChannels = new ArrayList<>();
                                    for (Map<String, String> hash : usc.purchaseOptions) {
                                        for (Map.Entry<String, String> entry : hash.entrySet()) {
                                            String key = entry.getKey();
                                            String val = entry.getValue();
                                            if (key.equals("ProductPid")) {
                                                freeChannels.add(val);
                                            }
                                        }
                                    }
                                    String[] freeIds = freeChannels.toArray(new String[freeChannels.size()]);
                                    rs.usedPackageName = mPlayActionDelegate.getMostExpensivePackageNameFromGivenPackagesIDs(freeIds);

                                    // Passes the whole playbackRights array to the varargs
                                    // overload, which walks it one request at a time.
                                    loadMediaUrl(poster, token, rs, response[0].playbackRights);
                                } else {
                                    float offset = 0f;
                                    // Offsets of 30 or less give 0. Otherwise the fraction is
                                    // offset divided by duration, using end minus start when
                                    // duration is 0. Example: offset 900, start 1000, end 4600
                                    // gives 900 / 3600 = 0.25.
                                    if (rs.playbackOffset > 30) {
                                        int duration = poster.duration == 0
                                                ? (int) (poster.end - poster.start)
                                                : poster.duration;
                                        offset = (float)rs.playbackOffset / (float)duration;
                                    }
                                    // The progress result is keyed by the poster's own pid, not
                                    // the channel pid used for the request.
                                    mDetailDelegate.finishLoadMediaUrlToShowProgressBar(offset, poster.pid);
                                }
                            } else {
                                // User content without playback rights ends the flow as a failure.
                                if (mPlayActionDelegate != null) {
                                    mPlayActionDelegate.finishLoadMediaUrl(false, null);
                                }
                            }
                        } else {
                            mPlayActionDelegate.finishLoadMediaUrl(false, null);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mPlayActionDelegate == null) return;

                        // HTTP 500 goes to serverFull with getStatusMessage(error). HTTP 403 opens
                        // the purchase popup with no suggested subscription. Any other error is a
                        // plain failure.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                            // Server is full
                            mPlayActionDelegate.serverFull(getStatusMessage(error));
                        } else if (error.networkResponse != null && error.networkResponse.statusCode == 403) {
                            mPlayActionDelegate.needDisplayPurchasePopup(null);
                        } else {
                            mPlayActionDelegate.finishLoadMediaUrl(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_MEDIA_URL));
    }

    // Requests the media URL for each playback right in turn, filling the shared result
    private void loadMediaUrl(final Poster poster, final String token, final MediaUrl result, final PlaybackRight... rights) {
        // A null array ends the chain without any callback.
        if (rights == null) return;

        System.out.println("[ACTION]:: start get playlist for HLS from server. time: " + new Date());

        // The last right finishes the chain and notifies the delegate.
        final boolean isLast = rights.length == 1;
        PlaybackRight pr = rights[0];
        // Copies rights 1 to n-1 into a new array for the next step: with three rights, two are
        // copied into an array of length 2. For the last right, the array has length 0 and nothing
        // is copied. rights[0] always exists, because the caller only enters with a non-empty
        // playbackRights array and the recursion only continues while rights remain.
        PlaybackRight[] leftRights = new PlaybackRight[rights.length - 1];
        if (!isLast) {
            System.arraycopy(rights, 1, leftRights, 0, rights.length - 2 + 1);
        }
        // Each right is resolved by its own pid through the mediaurl endpoint.
        String string = getMediaUrl(pr.pid, token);

        addToRequestQueue(new GsonRequest<MediaUrl>(
                Request.Method.GET,
                string,
                MediaUrl.class,
                "Content",
                -1,
                new Response.Listener<MediaUrl>() {
                    @Override
                    public void onResponse(MediaUrl response) {
                        if (mPlayActionDelegate == null) return;
                        // tmp is the same object as result, so every step of the chain writes into
                        // the one MediaUrl created by the caller.
                        MediaUrl tmp = result;
                        tmp.mediaType = APIUtil.getMediaType(poster);
                        tmp.description = poster.description;
                        tmp.isFullScreen = poster.isFullScreen;
                        tmp.hboContentId = poster.hboContentId;
                        Log.d("Sam.Hale", "MediaType: " + tmp.mediaType);
                        // The streaming type picks the field pair and the quality picks within it.
                        // HLS with HD fills mediaUrl_HD_HLS and other HLS fills mediaUrl_HLS; SS
                        // does the same with the SS fields. HLS responses set pid, SS responses
                        // set mediaSSId, and any other type fills no URL field.
                        if (pr.streamingType.equals("HLS")) {
                            tmp.pid = response.pid;
                            if (pr.quality.equals("HD")) {
                                tmp.mediaUrl_HD_HLS = response.url;
                            } else {
                                tmp.mediaUrl_HLS = response.url;
                            }
                        } else if (pr.streamingType.equals("SS")) {
                            tmp.mediaSSId = response.pid;
                            if (pr.quality.equals("HD")) {
                                tmp.mediaUrl_HD_SS = response.url;
                            } else {
                                tmp.mediaUrl_SS = response.url;
                            }
                        }
                        // These fields are overwritten at every step, so after the chain they hold
                        // the values of the last response.
                        tmp.isLive = response.isLive;
                        tmp.logId = response.logId;
                        tmp.playbackOffset = result.playbackOffset;
                        tmp.contentId = response.contentId;

                        // Only the final step copies the last response's url into url, adds title,
                        // image and channel name, and reports success. Earlier steps recurse with
                        // the remaining rights.
                        if (isLast) {
                            tmp.url = response.url;
                            tmp.programName = poster.title;
                            tmp.imageUrl = poster.getImageUrl();
                            // The channel name stays unset when getChannelById returns null.
                            Channel chan = WebCMSDataManager.getInstance().getChannelById(poster.liveChannelPid);
                            if (chan != null) {
                                tmp.chanelName = chan.title;
                            }
                            mPlayActionDelegate.finishLoadMediaUrl(true, tmp);
                        } else {
                            loadMediaUrl(poster, token, tmp, leftRights);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mPlayActionDelegate == null) return;
                        // Any failed step ends the chain, and whatever was already written into
                        // the shared MediaUrl is not reported.
                        if (error.networkResponse != null && error.networkResponse.statusCode == 500) {
                            // Server is full
                            mPlayActionDelegate.serverFull(getStatusMessage(error));
                        } else {
                            // another error
                            mPlayActionDelegate.finishLoadMediaUrl(false, null);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_MEDIA_URL));
    }

    /**
     * Fetches a fresh media URL for one pid and hands only its url to the callback, or an empty
     * string on failure. The callback is used without a null check.
     */
    public void chromeCastReloadLiveUrl(String pid, String token, final ChromeCastReloadLiveUrl callback) {

        String string = getMediaUrl(pid, token);
        addToRequestQueue(new GsonRequest<MediaUrl>(
                Request.Method.GET,
                string,
                MediaUrl.class,
                "Content",
                -1,
                new Response.Listener<MediaUrl>() {
                    @Override
                    public void onResponse(MediaUrl response) {
                        callback.finishReLoadLiveUrl(response.url);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        callback.finishReLoadLiveUrl("");
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.CONTENT_MEDIA_URL));
    }

    /**
     * Builds the security-API media URL for a pid, writing a null token as an empty value.
     */
    private String getMediaUrl(String pid, String token) {
        String string = "mediaurl/%pid?limit=%limit&token=%token".replace("%pid", pid);
        string = string.replace("%limit", "100");
        string = string.replace("%token", (token == null) ? "" : token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;
        Log.d(LOG_TAG, "[getMediaUrl] " + pid);
        return string;
    }

    // User content
    public void loadRecentlyWatched(String token, final String TAG, int offset, int limit) {
        // Lists items that have a stored playback offset, one page at a time. The security base
        // URL is prefixed only after the query is complete.
        String url = "usercontents/playbackoffset?limit=%limit&offset=%offset&token=%token&includeImages=%img&includeattributes=ca_product";
        url = url.replace("%limit", String.valueOf(limit));
        url = url.replace("%offset", String.valueOf(offset));
        url = url.replace("%token", token);
        url = url.replace("%img", sImgSize);

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "&ca_catalog=true";
        }

        url = WebCMSDataManager.getInstance().getAPISecurityUrl() + url;

        loadPostersWith(url, TAG);
    }

    /**
     * Shared by loadWatchList and by the cache removal after bookmark and rating changes, so both
     * produce exactly the same string for the same token, offset and limit.
     */
    private String getWatchListUrl(String token, int offset, int limit) {
        String url = "usercontents/bookmark?limit=%limit&offset=%offset&token=%token&includeImages=%img&includeattributes=ca_product";
        url = url.replace("%limit", String.valueOf(limit));
        url = url.replace("%offset", String.valueOf(offset));
        url = url.replace("%token", token);
        url = url.replace("%img", sImgSize);

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "&ca_catalog=true";
        }

        url = WebCMSDataManager.getInstance().getAPISecurityUrl() + url;
        return url;
    }

    public void loadWatchList(String token, final String TAG, int offset, int limit) {
        String url = getWatchListUrl(token, offset, limit);
        loadPostersWith(url, TAG);
    }

    /**
     * Joins strings with commas and no trailing one: {"a","b"} gives "a,b", and null or an empty
     * array gives an empty string.
     */
    private String flatArray(String[] array) {
        if (array == null || array.length == 0) return "";

        StringBuilder sb = new StringBuilder();
        for (String sub : array) {
            sb.append(sub);
            sb.append(",");
        }
        return sb.substring(0, sb.length() - 1);
    }

    /**
     * Common GET for user-content lists. The Asset wrapper's list goes to the general delegate
     * with the caller's tag, and the same tag is used for the request.
     */
    private void loadPostersWith(String url, final String TAG) {
        addToRequestQueue(new GsonRequest<Asset>(
                Request.Method.GET,
                url,
                Asset.class,
                "Content",
                -1,
                new Response.Listener<Asset>() {
                    @Override
                    public void onResponse(Asset response) {
                        if (mDelegate == null) return;

                        mDelegate.finishLoadData(response.list, TAG);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDelegate == null) return;
                        mDelegate.failLoadData(TAG);
                    }
                }),
                TAG);
    }

    /**
     * Adds or removes a bookmark: a PUT sends {"Value":"true"}, and any other method sends no
     * body.
     */
    public void addOrRemoveToWatchList(final int method, String pid, final String token) {

        String string = "usercontent/%pid/bookmark?token=%token";
        JSONObject parameter = null;
        if (Request.Method.PUT == method) {
            parameter = new JSONObject();
            try {
                parameter.put("Value", "true");
            } catch (JSONException e) {
            }
        }

        string = string.replace("%pid", pid);
        string = string.replace("%token", (token == null) ? "" : token);
        string = WebCMSDataManager.getInstance().getAPISecurityUrl() + string;

        addToRequestQueue(
                new CustomJsonObjectRequest(
                        method,
                        string,
                        parameter,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                                // Drops the cached first watch-list page, built with offset 0 and
                                // limit paginationLimit + 1, so the next load of that exact URL is
                                // not served from the Volley cache. A page requested with any
                                // other offset or limit keeps its cached entry.
                                getRequestQueue().getCache().remove(getWatchListUrl(token, 0, WebCMSDataManager.getInstance().getConfig().paginationLimit + 1));

                                if (mDetailDelegate != null) {
                                    mDetailDelegate.finishAddOrRemoveToWatchList(true);
                                }

                                if (mBookmarkDelegate != null) {
                                    // The second argument is true when the call was a PUT, letting
                                    // the bookmark delegate distinguish an add from a removal.
                                    mBookmarkDelegate.onBookmarked(true, Request.Method.PUT == method);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mDetailDelegate != null) {
                                    mDetailDelegate.finishAddOrRemoveToWatchList(false);
                                }
                                if (mBookmarkDelegate != null) {
                                    mBookmarkDelegate.onBookmarked(false, Request.Method.PUT == method);
                                }
                            }
                        }
                ),
                String.valueOf(APIConstant.REQUEST_TAG.CONTENT_ADD_WATCHLIST));
    }

    /**
     * Stores the current playback offset for a media pid. Both listeners are empty, so success and
     * failure are ignored.
     */
    public void sendPlaybackOffset(String token, String mediaPid, int offset) {
        String string = "%susercontent/%s/playbackoffset%s";
        // Builds the token part: "?token=abc" for token abc, and nothing when the token is null or
        // empty.
        String tokenUrl = String.format("%s", Strings.isNullOrEmpty(token) ? "" : "?token=" + token);
        // Fills the three %s slots in order: security base URL, media pid, token part.
        string = String.format(string, WebCMSDataManager.getInstance().getAPISecurityUrl(), mediaPid, tokenUrl);
        JSONObject parameter = new JSONObject();
        try {
            parameter.put("Value", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addToRequestQueue(
                new CustomJsonObjectRequest(
                        Request.Method.PUT,
                        string,
                        parameter,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }
                ),
                String.valueOf(APIConstant.REQUEST_TAG.CONTENT_SEND_PLAYBACKOFFSET));
    }

    /**
     * Reads an item's age rating from the first element of the content response.
     */
    public void loadAgeRating(String pid) {
        String url = "content/" + pid;

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        addToRequestQueue(new GsonRequest<AgeRating[]>(
                Request.Method.GET,
                url,
                AgeRating[].class,
                "Content",
                new Response.Listener<AgeRating[]>() {
                    @Override
                    public void onResponse(AgeRating[] response) {
                        if (mDetailDelegate == null) return;
                        AgeRating ageRating = response[0];
                        mDetailDelegate.finishLoadAgeRating(ageRating.age);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDetailDelegate != null) {
                            // -1 is reported when the request fails.
                            mDetailDelegate.finishLoadAgeRating(-1);
                        }
                    }
                }
        ), String.valueOf(APIConstant.REQUEST_TAG.AGE_RATING));
    }

    /**
     * Sets or removes the user's star rating: a PUT sends {"Value": rating}, and any other method
     * sends no body.
     */
    public void performActionRating(int method, final String pid, final String token, final int rating) {
        String url = "usercontent/%pid/Rating?limit=100&token=%token";
        url = url.replace("%pid", pid);
        url = url.replace("%token", token);
        url = WebCMSDataManager.getInstance().getAPISecurityUrl() + url;

        JSONObject parameter = null;

        if (Request.Method.PUT == method) {
            parameter = new JSONObject();
            try {
                parameter.put("Value", rating);
            } catch (JSONException e) {
            }
        }

        addToRequestQueue(
                new CustomJsonObjectRequest(
                        method,
                        url,
                        parameter,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Also drops the cached first watch-list page, the same entry the
                                // bookmark call removes.
                                getRequestQueue().getCache().remove(getWatchListUrl(token, 0, WebCMSDataManager.getInstance().getConfig().paginationLimit + 1));
                                if (mDetailDelegate != null) {
                                    mDetailDelegate.finishStarRating(true);
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                error.printStackTrace();
                                if (mDetailDelegate != null) mDetailDelegate.finishStarRating(false);
                            }
                        }
                ),
                String.valueOf(APIConstant.REQUEST_TAG.STAR_RATING));
    }

    // PROMO

    public void loadAllPromo_v2(final WebCMSDataManagerDelegate webCMSDelegate) {
        // Increments the shared request counter on WebCMSDataManager before the request is queued.
        WebCMSDataManager.sNumberOfRequests++;
        String cmsAPIPromoUrl = WebCMSDataManager.getInstance().getConfig().promoParam;
        String url = "content/%rootChannel/?includerelations=child&relatedcontents=true&includeImages=banner";
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;
        // The placeholder is replaced after the base URL prefix is added; the root is the config's
        // banner root channel.
        url = url.replace("%rootChannel", WebCMSDataManager.getInstance().getConfig().apiBannerRootChannel);

        GsonRequest request = new GsonRequest<CMSPromoLNK[]>(
                Request.Method.GET,
                url,
                CMSPromoLNK[].class,
                "Content",
                new Response.Listener<CMSPromoLNK[]>() {

                    @Override
                    public void onResponse(CMSPromoLNK[] response) {
                        // Stores the promos on the singleton before the delegate is told, so they
                        // are already in place when finishLoadCMS runs.
                        WebCMSDataManager.getInstance().mPromosLNK = response;
                        webCMSDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_PROMOS);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        webCMSDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_PROMOS);
                    }
                });
        request.setLastModifiedHeader();
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.CMS_PROMOS));
    }

    /**
     * Loads announcements under the notification root and keeps those with cover images. They are
     * stored on the singleton only when at least one is left.
     */
    public void loadAllAnnouncements(final WebCMSDataManagerDelegate webCMSDelegate, final WebCMSDataManager.ReloadPromosCallback callback) {
        WebCMSDataManager.sNumberOfRequests++;
        // The template starts with "/", which lands directly after the base URL.
        String string = "/content/%apiRootChannel?includerelations=child&relatedcontents=true&includeImages=cover";
        string = WebCMSDataManager.getInstance().getAPIBaseUrl() + string;
        string = string.replace("%apiRootChannel", WebCMSDataManager.getInstance().getConfig().apiNotificationRootChannel);

        GsonRequest request = new GsonRequest<CMSAnnoucementLNK[]>(
                Request.Method.GET,
                string,
                CMSAnnoucementLNK[].class,
                "Content",
                new Response.Listener<CMSAnnoucementLNK[]>() {

                    @Override
                    public void onResponse(CMSAnnoucementLNK[] response) {
                        // filterAnnouncements returns an empty array, not null, when nothing
                        // qualifies.
                        CMSAnnoucementLNK[] result = filterAnnouncements(response);
                        if (result != null && result.length > 0) {
                            WebCMSDataManager.getInstance().mAnnouncementsLNK = result;
                            if (webCMSDelegate != null) {
                                webCMSDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
                            }
                        } else {
                            // With nothing to show, the reload callback takes precedence over the
                            // CMS delegate, and the previously stored announcements are left in
                            // place.
                            if (callback != null) {
                                callback.finishLoadPromo(true);
                            } else if (webCMSDelegate != null) {
                                webCMSDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
                            }
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        // Errors also go to the callback first when one was given.
                        if (callback != null) {
                            callback.finishLoadPromo(false);
                        } else if (mDelegate != null) {
                            webCMSDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
                        }
                    }
                });
        request.setLastModifiedHeader();
        addToRequestQueue(request, String.valueOf(APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS));
    }

    /**
     * Callback for chromeCastReloadLiveUrl: it receives the new url, or an empty string when the
     * request failed.
     */
    public interface ChromeCastReloadLiveUrl {
        void finishReLoadLiveUrl(String url);
    }

    /**
     * Loads one hour of schedule for all cached channels per entry in histogramDays. taskIdList is
     * indexed in parallel and must have at least as many entries.
     */
    public void loadEPGData(List<Date> histogramDays,
                            final List<String> taskIdList,
                            final String onNowTaskId,
                            final boolean caCatalog,
                            final boolean isAdult,
                            final String sImgSize) {

        String url = WebCMSDataManager.getInstance().getAPIBaseUrl()
                + "schedules?includeattributes=ca_product&livechannelpids=%channelIds&starttime=%start&endtime=%end";
        // The catalog flag needs both the config setting and the caller's flag.
        if (WebCMSDataManager.getInstance().getConfig().caCatalog && caCatalog) {
            url += "&ca_catalog=true";
        }

        if (isAdult) {
            url += "&filterAvailability=false";
        }
        // Joins all cached channel pids with commas, in the order getChannels returns them.
        StringBuffer channelPids = new StringBuffer();
        Channel[] channels = WebCMSDataManager.getInstance().getChannels();
        int i = 0;
        for (Channel e: channels) {
            channelPids.append(e.pid);
            if(i != channels.length - 1){
                channelPids.append(",");
            }
            i++;
        }
        for (i = 0; i < histogramDays.size(); i++) {
            Date date = histogramDays.get(i);
            // Converts the date to epoch seconds; the window ends one second before the next hour
            // starts. A date with getTime() 7,200,000 ms gives start 7200 and end 10799.
            long startTime = date.getTime() / 1000;
            long endTime = startTime + 60 * 60 - 1;
            final String taskId = taskIdList.get(i);
            String urlTask = null;
            // Only the placeholders change per window, so every task shares the same channels and
            // flags.
            urlTask = url.replace("%channelIds", channelPids)
                    .replace("%start", String.valueOf(startTime))
                    .replace("%end", String.valueOf(endTime));

            final GsonRequest req = new GsonRequest<Poster[]>(
                    Request.Method.GET,
                    urlTask,
                    Poster[].class,
                    "Content",
                    new Response.Listener<Poster[]>() {

                        @Override
                        public void onResponse(Poster[] response) {
                            if (mDelegate == null) return;
                            // Only programmes airing now are kept for the "on now" task
                            Poster[] result = response;
                            // Only the task whose id equals onNowTaskId is filtered by isOnNow;
                            // every other task passes the response through unchanged.
                            if (taskId.equals(onNowTaskId)) {
                                List<Poster> temp = new ArrayList<>();
                                for (Poster p : result) {
                                    if (p.isOnNow()) {
                                        temp.add(p);
                                    }
                                }
                                result = temp.toArray(new Poster[temp.size()]);
                            }

                            // Each task reports separately under its own id, so results can arrive
                            // in any order.
                            mDelegate.finishLoadData(result, taskId);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            if (mDelegate != null) {
                                mDelegate.failLoadData(taskId);
                            }
                        }
                    });
            // Requests after the first one are delayed by a second
            if (i == 0) {
                addToRequestQueue(req, taskId);
            } else {
                // Every later request uses the same 1000 ms delay counted from now, not a growing
                // one, so all of them enter the queue together about a second after the first. new
                // Handler() binds to the calling thread's Looper, so this method must run on a
                // thread that has one.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addToRequestQueue(req, taskId);
                    }
                }, 1000);
            }
        }

    }

    public void loadEPGData(Date histogramDay,
                                final String taskId,
                                final String onNowTaskId,
                                final boolean caCatalog,
                                final boolean isAdult,
                                Pair<Integer, Integer> size) {
        String resizePhoto = size.first + "x" + size.second;
        String sImgSize = resizePhoto + "xcover";
    }

    public void loadEPGData(Date histogramDay, String taskId, String onNowTaskId, boolean caCatalog, boolean isAdult) {
    }

    public void loadEPGDataForOneDay(Date histogramDay, String taskId) {
    }

    /**
     * Loads a full day of schedules for all cached channels in one request, with availability
     * filtering off and the token appended when given.
     */
    public void loadEPGDataForOneDay(Date day, String token, final String TAG) {
        String url = "schedules?livechannelpids=%channelIds&starttime=%start&endtime=%end&filterAvailability=false";

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        StringBuffer sb_ChannelPids = new StringBuffer();
        Channel[] channels = WebCMSDataManager.getInstance().getChannels();
        // Sorts a copy, leaving the cached array untouched, so the pid list follows Channel's
        // natural order rather than the cached order. Arrays.sort on objects needs Channel to be
        // Comparable.
        Channel[] temp = Arrays.copyOf(channels, channels.length);
        Arrays.sort(temp);
        for (int i = 0; i < temp.length; i++) {
            Channel e = temp[i];
            sb_ChannelPids.append(e.pid);
            if (i != temp.length - 1) {
                sb_ChannelPids.append(",");
            }
        }

        // Covers the span from the start of the day, as given by DateUtil.getDayOfDate, to one
        // second before the next day: end is start plus 86399.
        long startTime = DateUtil.getDayOfDate(day).getTime() / 1000;
        long endTime = startTime + 24 * 60 * 60 - 1;

        url = url.replace("%channelIds", sb_ChannelPids).replace("%start", String.valueOf(startTime))
                .replace("%end", String.valueOf(endTime));
        // Logged before the token is appended, so the token does not appear in the log.
        Log.d(LOG_TAG, "[loadEPGDataForOneDay] " + url);

        if (token != null) {
            url += "&token=" + token;
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content",
                1440,
                new Response.Listener<Poster[]>() {

                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDelegate == null) return;

                        // Regroups the posters by channel in cached channel order, matching
                        // liveChannelPid case-insensitively, and drops posters for unknown
                        // channels. With channels X then Y, all X posters come first, then all Y
                        // posters, each group in response order.
                        ArrayList<Poster> result = new ArrayList<>();
                        for (Channel ch : WebCMSDataManager.getInstance().getChannels()) {
                            for (Poster p : response) {
                                if (ch.pid.equalsIgnoreCase(p.liveChannelPid)) {
                                    result.add(p);
                                }
                            }
                        }
                        mDelegate.finishLoadData(result.toArray(new Poster[result.size()]), TAG);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDelegate != null) {
                            mDelegate.failLoadData(TAG);
                        }
                    }
                }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_POSTER));
    }

    /**
     * Loads schedules for an arbitrary window for all cached channels. The bounds are converted
     * from Date to epoch seconds, and direction is echoed to finishLoadMoreDataForEPG.
     */
    public void loadEPGDataForAPeriod(final Date startTime,
                                      final Date endTime,
                                      final APIConstant.DIRECTION direction,
                                      final String TAG) {

        String url = "schedules?livechannelpids=%channelIds&starttime=%start&endtime=%end&filterAvailability=false";

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        StringBuffer sb_ChannelPids = new StringBuffer();
        Channel[] channels = WebCMSDataManager.getInstance().getChannels();

        // Channels stay in cached order here, unlike the one-day loader, which sorts them.
        for (int i = 0; i < channels.length; i++) {
            Channel e = channels[i];
            sb_ChannelPids.append(e.pid);
            if (i != channels.length - 1) {
                sb_ChannelPids.append(",");
            }
        }

        long timeStart = startTime.getTime() / 1000;
        // Both bounds are used as given, without the one-second trim the window loaders apply.
        long timeEnd = endTime.getTime() / 1000;

        url = url.replace("%channelIds", sb_ChannelPids).replace("%start", String.valueOf(timeStart))
                .replace("%end", String.valueOf(timeEnd));

        Log.d(LOG_TAG, "[loadEPGDataForAPeriod] " + url);
        addToRequestQueue(new GsonRequest<Poster[]>(
                Request.Method.GET,
                url,
                Poster[].class,
                "Content",
                1440,
                new Response.Listener<Poster[]>() {

                    @Override
                    public void onResponse(Poster[] response) {
                        if (mDelegate == null) return;

                        mDelegate.finishLoadMoreDataForEPG(response, TAG, direction);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        if (mDelegate != null) {
                            mDelegate.failLoadData(TAG);
                        }
                    }
                }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_POSTER));
    }

    /**
     * Adult counterpart of loadEPGData. The base URL comes from getAPIBaseUrl(true), and the
     * channel list is the channelId string as passed instead of all cached channels.
     */
    public void loadEPGAdultData(List<Date> histogramDays,
                             final List<String> taskIdList,
                             String channelId,
                             final String onNowTaskId,
                             final boolean caCatalog,
                             final boolean isAdult,
                            String sImgSize) {

        String url = WebCMSDataManager.getInstance().getAPIBaseUrl(true)
                + "schedules?includeattributes=ca_product&livechannelpids=%channelIds&starttime=%start&endtime=%end";
        if (WebCMSDataManager.getInstance().getConfig().caCatalog && caCatalog) {
            url += "&ca_catalog=true";
        }

        if (isAdult) {
            url += "&filterAvailability=false";
        }

        for (int i = 0; i < histogramDays.size(); i++) {
            Date date = histogramDays.get(i);
            long startTime = date.getTime() / 1000;
            long endTime = startTime + 60 * 60 - 1;
            final String taskId = taskIdList.get(i);
            String urlTask = null;
            // channelId is inserted verbatim, so a comma-joined list passes through unchanged.
            urlTask = url.replace("%channelIds", channelId)
                    .replace("%start", String.valueOf(startTime))
                    .replace("%end", String.valueOf(endTime));

            final GsonRequest req = new GsonRequest<Poster[]>(
                    Request.Method.GET,
                    urlTask,
                    Poster[].class,
                    "Content",
                    new Response.Listener<Poster[]>() {

                        @Override
                        public void onResponse(Poster[] response) {
                            if (mDelegate == null) return;
                            // Only programmes airing now are kept for the "on now" task
                            Poster[] result = response;
                            if (taskId.equals(onNowTaskId)) {
                                List<Poster> temp = new ArrayList<>();
                                for (Poster p : result) {
                                    if (p.isOnNow()) {
                                        temp.add(p);
                                    }
                                }
                                result = temp.toArray(new Poster[temp.size()]);
                            }

                            mDelegate.finishLoadData(result, taskId);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            error.printStackTrace();
                            if (mDelegate != null) {
                                mDelegate.failLoadData(taskId);
                            }
                        }
                    });
            // Requests after the first one are delayed by a second
            if (i == 0) {
                addToRequestQueue(req, taskId);
            } else {
                // Same staggering as in loadEPGData: every later window shares one 1000 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addToRequestQueue(req, taskId);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Single-window wrapper: puts the date and task id into one-element lists, so the single
     * request is queued at once without delay.
     */
    public void loadEPGAdultData(Date histogramDay, final String taskId, String channelId,  final String onNowTaskId, final boolean caCatalog, final boolean isAdult) {
        List<Date> days = new ArrayList<>();
        List<String> taskIds = new ArrayList<>();
        days.add(histogramDay);
        taskIds.add(taskId);
        loadEPGAdultData(days, taskIds, channelId, onNowTaskId, caCatalog, isAdult, null);
    }

    /**
     * Lists the children of the adult television root with limit=1, using getAPIBaseUrl(true).
     */
    public void loadAllAdultChannels() {
        String url = "content/" + WebCMSDataManager.getInstance().getConfig().apiAdultTelevisionRootChannel + "/children";
        url = WebCMSDataManager.getInstance().getAPIBaseUrl(true)+url + "?limit=1";

        addToRequestQueue(new GsonRequest<Channel[]>(
                        Request.Method.GET,
                        url,
                        Channel[].class,
                        "Content/List",
                        60,
                        new Response.Listener<Channel[]>() {
                            @Override
                            public void onResponse(Channel[] response) {
                                if (mChannelsDelegate == null) return;
                                // The result is stored on the singleton only after the delegate
                                // check, so without a channels delegate the stored adult channels
                                // are not updated.
                                WebCMSDataManager.getInstance().mChannelsAdult = response;
                                mChannelsDelegate.finishLoadChannels(true, response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mChannelsDelegate != null) mChannelsDelegate.finishLoadChannels(false, null);
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_CHANNELS));
    }

    /**
     * Lists the television root's children with a fixed cover size. Unlike the adult loader, it
     * does not store the list on the singleton.
     */
    public void loadAllChannels() {
        String url = "content/" + WebCMSDataManager.getInstance().getConfig().apiTelevisionRootChannel + "/children";
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url + "?includeImages=cover:80:50";

        addToRequestQueue(new GsonRequest<Channel[]>(
                        Request.Method.GET,
                        url,
                        Channel[].class,
                        "Content/List",
                        60,
                        new Response.Listener<Channel[]>() {
                            @Override
                            public void onResponse(Channel[] response) {
                                if (mChannelsDelegate == null) return;
                                mChannelsDelegate.finishLoadChannels(true, response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                    error.printStackTrace();
                                    if (mChannelsDelegate != null) mChannelsDelegate.finishLoadChannels(false, null);
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_CHANNELS));
    }

    /**
     * Loads one page of 50 items of the lpr and lse content types, sorted by orderByKey, which
     * goes in through String.valueOf.
     */
    public void loadAllPosterByOrderBy(final APIConstant.OrderByKey orderByKey, boolean isAscending, final int offset) {
        String url = "contents/all?contenttypes=lpr,lse&includeImages=%img&offset=%offset&limit=%limit&includeattributes=ca_product&orderBy=%key";
        url = url.replace("%key", String.valueOf(orderByKey));
        url = url.replace("%img", sImgSize);
        url = url.replace("%offset", String.valueOf(offset));
        url = url.replace("%limit", String.valueOf(50));
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        // When isAscending is true, "|D" is appended to the end of the URL, which is the orderBy
        // value.
        if (isAscending) {
            url += "|D";
        }

        addToRequestQueue(new GsonRequest<Poster[]>(
                        Request.Method.GET,
                        url,
                        Poster[].class,
                        "Content/List",
                        60,
                        new Response.Listener<Poster[]>() {
                            @Override
                            public void onResponse(Poster[] response) {
                                if (mTVGuideDelegate == null) return;
                                // The offset is echoed back with an empty tag on both paths.
                                mTVGuideDelegate.finishLoadPosters(true, response, offset, "");
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mTVGuideDelegate == null) return;
                                mTVGuideDelegate.finishLoadPosters(false, null, offset, "");
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_POSTER));
    }

    /**
     * Loads a channel's schedule between the given bounds, passed through unchanged, with
     * availability filtering off.
     */
    public void loadAllPosterByChannelAndTime(String channelpid, long startTime, long endTime, final String tag, final String onNowTaskId) {
        String url = "schedules?livechannelpids=%channelpid&startTime=%startTime&endTime=%endTime&includeImages=%img&filterAvailability=false&includeattributes=ca_product";
        url = WebCMSDataManager.getInstance().getAPIBaseUrl()+url.replace("%channelpid", channelpid)
                .replace("%startTime", String.valueOf(startTime))
                .replace("%endTime", String.valueOf(endTime))
                .replace("%img", sImgSize);

        addToRequestQueue(new GsonRequest<Poster[]>(
                        Request.Method.GET,
                        url,
                        Poster[].class,
                        "Content",
                        60,
                        new Response.Listener<Poster[]>() {
                            @Override
                            public void onResponse(Poster[] response) {
                                if (mTVGuideDelegate == null) return;
                                Poster[] result = response;
                                if (tag.equals(onNowTaskId)) {
                                    long timeNow = new Date().getTime() / 1000;
                                    List<Poster> temp = new ArrayList<>();
                                    Collections.addAll(temp, result);
                                    result = temp.toArray(new Poster[temp.size()]);
                                }

                                // Reports offset 0 and the caller's tag on both paths.
                                mTVGuideDelegate.finishLoadPosters(true, result, 0, tag);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mTVGuideDelegate == null) return;
                                mTVGuideDelegate.finishLoadPosters(false, null, 0, tag);
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_POSTER));
    }

    /**
     * Loads items related to a channel by the LiveTVShow relation, 50 per page, and converts them
     * into posters for that channel with PosterRelated.getPosters.
     */
    public void loadAllPosterRelatedByChannelAndOrderBy(final String channelpid, final APIConstant.OrderByKey orderByKey, boolean isAscending, final int offset) {
        String url = "relatedcontents?sourcepid=%channelpid&relationTypes=LiveTVShow&includeImages=%img&offset=%offset&limit=%limit&includeattributes=ca_product&orderBy=%key";
        url = url.replace("%channelpid", channelpid);
        url = url.replace("%key", String.valueOf(orderByKey));
        url = url.replace("%img", sImgSize);
        url = url.replace("%offset", String.valueOf(offset));
        url = url.replace("%limit", String.valueOf(50));
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (isAscending) {
            url += "|D";
        }

        addToRequestQueue(new GsonRequest<PosterRelated[]>(
                        Request.Method.GET,
                        url,
                        PosterRelated[].class,
                        "Content/List",
                        60,
                        new Response.Listener<PosterRelated[]>() {
                            @Override
                            public void onResponse(PosterRelated[] response) {
                                if (mTVGuideDelegate == null) return;
                                // A null parse result is treated as a failure.
                                if (response != null) {
                                    mTVGuideDelegate.finishLoadPosters(true, PosterRelated.getPosters(response, channelpid), offset, "");
                                }else {
                                    mTVGuideDelegate.finishLoadPosters(false, null, offset, "");
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mTVGuideDelegate == null) return;
                                mTVGuideDelegate.finishLoadPosters(false, null, offset, "");
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.ALL_POSTER));
    }

    /**
     * Lists the children of the configured CUTV root channel.
     */
    public void loadRecordedChannels() {
        String url = "content/" + WebCMSDataManager.getInstance().getConfig().apiCUTVRootChannel + "/children";
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        addToRequestQueue(new GsonRequest<Channel[]>(
                        Request.Method.GET,
                        url,
                        Channel[].class,
                        "Content/List",
                        new Response.Listener<Channel[]>() {
                            @Override
                            public void onResponse(Channel[] response) {
                                if (mRecordedTVDelegate == null) return;
                                mRecordedTVDelegate.finishLoadRecordChannels(true, response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mRecordedTVDelegate == null) return;
                                mRecordedTVDelegate.finishLoadRecordChannels(false, null);
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.RECORDED_CHANNELS));
    }

    /**
     * Loads the first page of every recorded channel in one request. limit is paginationLimit + 1,
     * so a pagination limit of 20 asks for 21 items.
     */
    public void loadRecordedDataByAllChannels(Channel[] recordedChannels) {
        int limit = WebCMSDataManager.getInstance().getConfig().paginationLimit + 1;

        StringBuffer sbChannels = new StringBuffer();
        for (Channel c : recordedChannels) {
            sbChannels.append(c.pid);
            sbChannels.append(",");
        }
        // recordedChannels must not be empty: with no pids, the buffer is empty and
        // deleteCharAt(-1) throws.
        sbChannels.deleteCharAt(sbChannels.length() - 1);

        String url = "contents/children?pids=%channelIds&includeImages=%img&limit=%limit&offset=0&includeattributes=ca_product";
        url = url.replace("%channelIds", sbChannels);
        url = url.replace("%img", sImgSize);
        url = url.replace("%limit", String.valueOf(limit));
        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;

        if (WebCMSDataManager.getInstance().getConfig().caCatalog) {
            url += "&ca_catalog=true";
        }

        Log.d(LOG_TAG, "[loadRecordedDataByAllChannels] url:" + url);

        addToRequestQueue(new GsonRequest<PosterGenre[]>(
                        Request.Method.GET,
                        url,
                        PosterGenre[].class,
                        "Content",
                        new Response.Listener<PosterGenre[]>() {
                            @Override
                            public void onResponse(PosterGenre[] response) {
                                if (mRecordedTVDelegate == null) return;
                                mRecordedTVDelegate.finishLoadRecordedDataByAllChannels(true, response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                error.printStackTrace();
                                if (mRecordedTVDelegate == null) return;
                                mRecordedTVDelegate.finishLoadRecordedDataByAllChannels(false, null);
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.RECORDED_CHANNELS));
    }

    public void checkVoucherCode(String code, String token) {
        // Uri.encode keeps characters such as "/" or spaces in the code from breaking the path
        // segment; the token is appended as is.
        code = Uri.encode(code);
        String url = "voucher/" + code + "/check?token=" + token;

        url = WebCMSDataManager.getInstance().getAPIBaseUrl() + url;
        Log.i("Lee.Carter", "[checkVoucherCode]");
        addToRequestQueue(new GsonRequest<Voucher>(
                        Request.Method.GET,
                        url,
                        Voucher.class,
                        "Content",
                        -1,
                        new Response.Listener<Voucher>() {
                            @Override
                            public void onResponse(Voucher response) {
                                Log.d("Lee.Carter", "onResponse successfully");
                                // The voucher delegate is called without a null check.
                                mVoucherActiveDelegate.finishActive(true, response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.d("Lee.Carter", "onErrorResponse");
                                String body = null;

                                // On failure, the error body from error.networkResponse is decoded
                                // as UTF-8 and parsed as a Voucher, so the delegate gets the
                                // server's voucher details together with false.
                                try {
                                    body = new String(error.networkResponse.data, "utf-8");
                                    Log.d("Lee.Carter", body);
                                    Gson gson = new Gson();
                                    Voucher voucher = gson.fromJson(body, Voucher.class);
                                    mVoucherActiveDelegate.finishActive(false, voucher);
                                } catch (UnsupportedEncodingException e1) {
                                    mVoucherActiveDelegate.finishActive(false, null);
                                }
                            }
                        }),
                String.valueOf(APIConstant.REQUEST_TAG.QUALITY_PERIOD));
    }

    /**
     * Keeps announcements whose images.covers is non-null, in their original order. images itself
     * is dereferenced, so it must be non-null for each entry.
     */
    private CMSAnnoucementLNK[] filterAnnouncements(CMSAnnoucementLNK[] data) {
        List<CMSAnnoucementLNK> result = new ArrayList<>();
        for (CMSAnnoucementLNK e : data) {
            if (e.images.covers != null) {
                result.add(e);
            }
        }
        return result.toArray(new CMSAnnoucementLNK[result.size()]);
    }
}
