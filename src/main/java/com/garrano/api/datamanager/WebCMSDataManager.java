/*
 * Loads app configuration and catalog data over HTTP with Volley Gson requests, and keeps the
 * results in a process-wide singleton. initParams must run first, because every load method and
 * URL builder reads the context, CMS base URL, language, device, image size and webview version it
 * stores in shared static fields. loadAllConfigs fetches the CMS config and persists it, then
 * chains the TV channel list and the default sub-navigation title. The other loaders each fetch
 * one file and report through the delegate's finishLoadCMS with a request tag, or through a
 * ReloadPromosCallback when one is passed. The API URL builders join config fields with a
 * language-derived route and a catalog chosen by content mode, so they need a loaded or stored
 * config.
 */
package com.garrano.api.datamanager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.common.base.Predicate;
import com.google.common.base.Strings;
import com.google.common.collect.Iterables;
import com.garrano.api.R;
import com.garrano.api.data.CMSAnnoucement;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.CMSImage;
import com.garrano.api.data.CMSPromoLNK;
import com.garrano.api.data.CMSStreamQuality;
import com.garrano.api.data.CMSVersionVariant;
import com.garrano.api.data.CMSWalkthrough;
import com.garrano.api.data.Channel;
import com.garrano.api.data.Genre;
import com.garrano.api.data.Poster;
import com.garrano.api.data.Subscription;
import com.garrano.api.utils.APIConstant;
import com.garrano.api.utils.APIUtil;
import com.garrano.api.utils.ContentModeController;
import com.garrano.api.utils.GsonRequest;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.data.PidResponse;
import com.garrano.si.data.login.CmsGUI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

public class WebCMSDataManager extends AbstractDataManager {
    static final String LOG_TAG = "WebCMSDataManager";
    /**
     * Running count of started requests. The config, messages, images, channel, subscription,
     * walkthrough, GUI and version-variant loads raise it, and nothing here resets it. The
     * geo-block counter is raised only by autoRefreshGeoBlock and is compared against the config's
     * geoBlockMaxRetry.
     */
    public static int sNumberOfRequests = 0;
    public static int sNumberOfRequestsGeoBlock = 0;
    /**
     * Created eagerly. It is volatile so that the replacement made by newInstance is seen by other
     * threads calling getInstance.
     */
    private static volatile WebCMSDataManager sInstance = new WebCMSDataManager();

    /**
     * Cached config, filled lazily from preferences by getConfig or directly by setCMSConfig after
     * a download.
     */
    private CMSConfig mConfig;

    private List<PidResponse> mChannelsOrder;

    /**
     * CMS elements
     */
    private Channel[] mChannels = new Channel[0];
    /**
     * Searched only by the two-argument getChannelById, and only when the adult lookup is
     * requested.
     */
    public Channel[] mChannelsAdult = new Channel[0];

    public CMSPromoLNK[] mPromosLNK = new CMSPromoLNK[0];
    public CMSImage[] mImages = new CMSImage[0];
    public CMSAnnoucementLNK[] mAnnouncementsLNK = new CMSAnnoucementLNK[0];
    public CMSWalkthrough[] mWalkthroughs = new CMSWalkthrough[0];
    public Subscription[] mSubscriptions = new Subscription[0];
    /**
     * Set by loadAllMessages and cleared by resetData.
     */
    public JSONObject mJSONMessage;
    public CmsGUI mCMSGuiData;

    public String os;
    public ArrayList<CMSVersionVariant> versionVariants;
    /**
     * First entry whose os is "android" from the last loadVersionVariants response. It is left
     * unchanged when no entry matches.
     */
    public CMSVersionVariant versionVariant;

    public String token;
    /**
     * Default country, written to the log by autoRefreshGeoBlock.
     */
    public String mCurrentCountry = "HU";
    public boolean isAvailabilityCheckEnabled = true;

    /**
     * Delegate for responding with loading CMS objects
     */
    private WebCMSDataManagerDelegate mDelegate;

    private ContentDataManagerDelegate.GeoblockDelegate mGeoBlockDelegate;

    private ContentDataManagerDelegate.StreamQualityDelegate mStreamQualityDelegate;

    // Callback interface
    public interface ReloadPromosCallback {
        /**
         * Receives true or false from whichever load finishes the chain: promos, subscriptions or
         * announcement posters.
         */
        void finishLoadPromo(final boolean result);
    }

    private WebCMSDataManager() {
    }

    public static WebCMSDataManager getInstance() {
        return sInstance;
    }

    /**
     * Replaces the singleton, so every instance field starts empty again. The static parameters
     * from initParams and the request counters are static and keep their values.
     */
    public static WebCMSDataManager newInstance() {
        sInstance = new WebCMSDataManager();
        return sInstance;
    }

    /**
     * Reads a boolean resource through the shared context, so initParams must have run first.
     */
    public static boolean isTablet() {
        return sContext.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * Preference key of the CMS base URL that the app passes to initParams; the start command and
     * the tests point it at the backend stand-in.
     */
    public static final String CMS_BASE_URL = "CMS_BASE_URL";

    /**
     * Returns the stored base URL, or the built-in default when the preference has never been
     * written.
     */
    public static String getCMSBaseUrl(Context context) {
        return SharedPreferencesUtil.getStringStore(context, CMS_BASE_URL, "https://static.config-host.example/3rd/config/");
    }

    /**
     * The webview version is turned into a string here because loadCMSGUIElements substitutes it
     * into a file name. For example, 3 with language "hu_hu" gives "cms_gui_v3_hu_hu.json".
     */
    public void initParams(Context context, String baseUrl, String lang, String deviceAbstraction, String imageSize, int webviewVersion, String os) {
        sContext = context;
        sCMSBaseUrl = baseUrl;
        sLang = lang;
        sDevice = deviceAbstraction;
        sImgSize = imageSize;
        sWebviewVersion = webviewVersion + "";
        this.os = os;
    }

    /**
     * Clears only the loaded messages. Channels, images, subscriptions and the config stay as they
     * are.
     */
    public void resetData() {
        mJSONMessage = null;
    }

    public CMSConfig getConfig() {
        // Lazy restore from preferences. This stays null when no config was ever stored, and the
        // URL builders below dereference getConfig() without a check.
        if (mConfig == null) {
            mConfig = SharedPreferencesUtil.getObjectJsonStore(sContext, CMSConfig.class);
        }
        return mConfig;
    }

    public boolean isConfigReadyToUse() {
        // The API base URL is the first part of every getAPIBaseUrl result, so a config without it
        // cannot build any content URL.
        return getConfig() != null && !Strings.isNullOrEmpty(getConfig().urlsApiBaseUrl);
    }

    /**
     * Persisting the config lets a later start restore it through getConfig before any download
     * finishes.
     */
    private void setCMSConfig(CMSConfig newConfig) {
        mConfig = newConfig;
        SharedPreferencesUtil.setObjectJsonStore(sContext, newConfig, CMSConfig.class);
    }

    public Context getContext() {
        return sContext;
    }

    public String getLanguage() {
        return sLang;
    }

    /**
     * Rebuilds mChannels in the order of the given PID list. The output slot follows the position
     * in the order list, not the number of matches, so an unmatched PID leaves a null slot and
     * channels missing from the list are dropped. Example: channels [A,B,C] with order [C,X,A]
     * give [C,null,A]; getChannels then returns [C,A] and B is gone.
     */
    public void setChannelsOrder(List<PidResponse> channelsOrder) {
        mChannelsOrder = new ArrayList<>(channelsOrder);
        Channel[] sortedChannels = new Channel[getChannels().length];
        List<Channel> castedChannels = Arrays.asList(getChannels());

        // One probe channel is reused for every lookup. indexOf compares it with the stored
        // channels through Channel's equals, and only its pid is set.
        Channel tmpChannel = new Channel();
        int i = 0;
        int j;
        for (PidResponse channelResponse : mChannelsOrder) {
            tmpChannel.pid = channelResponse.getPid();
            j = castedChannels.indexOf(tmpChannel);
            if (j >= 0) {
                sortedChannels[i] = castedChannels.get(j);
            }
            ++i;
        }
        mChannels = sortedChannels;
    }

    public WebCMSDataManagerDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(WebCMSDataManagerDelegate delegate) {
        mDelegate = delegate;
    }

    public void setGeoBlockDelegate(ContentDataManagerDelegate.GeoblockDelegate mGeoBlockDelegate) {
        this.mGeoBlockDelegate = mGeoBlockDelegate;
    }

    public void setStreamQualityChangeDelegate(ContentDataManagerDelegate.StreamQualityDelegate delegate) {
        mStreamQualityDelegate = delegate;
    }

    /**
     * Success persists the config, then starts both dependent loads. CMS_CONFIGS success is
     * reported only when the sub-navigation title request answers. The channel list reports
     * separately under EGP_CHANNELS.
     */
    public void loadAllConfigs() {
        sNumberOfRequests += 1;
        String fileName = "getallconfigs_app_tn.json";
        String url = (sCMSBaseUrl + fileName);

        GsonRequest<CMSConfig> jsObjRequest = new GsonRequest(Request.Method.GET, url, CMSConfig.class, "config", new Response.Listener<CMSConfig>() {

            @Override
            public void onResponse(CMSConfig response) {
                setCMSConfig(response);

                // setCMSConfig must come first, because both calls read getConfig() and
                // getAPIBaseUrl for their URLs.
                loadEGPChannels();
                loadMyTVCatalogDefaultSubNav(getConfig().mytvCatalogDefaultSubnavId);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The delegate is called without a null check, so setDelegate must run before this
                // load starts.
                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_CONFIGS);
            }
        });
        jsObjRequest.setLastModifiedHeader();

        jsObjRequest.setPriority(Request.Priority.HIGH);
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_CONFIGS));
    }

    /**
     * Stores the title of the first returned genre on the in-memory config; it is not written back
     * through setCMSConfig. An empty array still reports success and leaves the title unchanged.
     * Either outcome closes the CMS_CONFIGS step started by loadAllConfigs.
     */
    private void loadMyTVCatalogDefaultSubNav(String apiMyTVCatalogDefaultSubNav) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "content/" + apiMyTVCatalogDefaultSubNav;

        GsonRequest<Genre[]> jsonObjectGetContentsTitle = new GsonRequest(Request.Method.GET, url, Genre[].class, "Content", new Response.Listener<Genre[]>() {
            @Override
            public void onResponse(Genre[] response) {
                if (response.length > 0) {
                    Genre firstContent = response[0];

                    getConfig().mytvCatalogDefaultSubnavTitle = firstContent.title;
                }
                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_CONFIGS);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_CONFIGS);
            }
        });

        addToRequestQueue(jsonObjectGetContentsTitle, "getMyTVCatalogDefaultSubNav");
    }

    /**
     * Same request shape as the sub-navigation load, but success stores the title without
     * notifying anyone. Only a failure reaches the delegate, as CMS_CONFIGS false.
     */
    public void loadMyTVCatalogMostView(String apiMyTVCatalogMostView) {
        String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "content/" + apiMyTVCatalogMostView;

        GsonRequest<Genre[]> jsonObjectGetContentsTitle = new GsonRequest(Request.Method.GET, url, Genre[].class, "Content", new Response.Listener<Genre[]>() {
            @Override
            public void onResponse(Genre[] response) {
                if (response.length > 0) {
                    Genre firstContent = response[0];

                    getConfig().myTVCatalogMostViewTitle = firstContent.title;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();

                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_CONFIGS);
            }
        });

        addToRequestQueue(jsonObjectGetContentsTitle, "getMyTVCatalogMostView");
    }

    /**
     * The file name carries the language. For example, sLang "en" requests
     * "getallmessages_en_tn.json" under the CMS base URL.
     */
    public void loadAllMessages() {
        sNumberOfRequests += 1;
        String fileName = "getallmessages_%lang_tn.json";
        fileName = fileName.replace("%lang", sLang);
        String url = sCMSBaseUrl + fileName;

        GsonRequest<JSONObject> jsObjRequest = new GsonRequest(Request.Method.GET, url, JSONObject.class, "messages", new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                mJSONMessage = response;

                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_MESSAGES);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_MESSAGES);
            }
        });
        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_MESSAGES));
    }

    public void reloadAllPromos(final boolean updateSubscriptions, final ReloadPromosCallback callback) {
        Log.d(LOG_TAG, "[reloadAllPromos] " + updateSubscriptions);
        // Promos load through a fresh ContentDataManager. As in loadAllSubscription, a given callback
        // hears the result and the delegate only when there is none; loaded promos are followed by
        // the subscriptions when they are to be updated too.
        new ContentDataManager().loadAllPromo_v2(new WebCMSDataManagerDelegate() {
            @Override
            public void finishLoadCMS(boolean isSuccess, APIConstant.REQUEST_TAG tag) {
                if (callback == null && mDelegate != null) {
                    mDelegate.finishLoadCMS(isSuccess, tag);
                }
                // When subscriptions follow, the callback gets its single result from
                // loadAllSubscription instead of from the promos. Without a callback, the delegate
                // then hears twice: once for the promos and once under CMS_SUBSCRIPTION. A failed
                // promo load skips the subscriptions.
                if (isSuccess && updateSubscriptions) {
                    loadAllSubscription(callback);
                } else if (callback != null) {
                    callback.finishLoadPromo(isSuccess);
                }
            }
        });
    }

    /**
     * The language part is fixed to "hu_hu" instead of sLang, and the variant comes from the
     * config, so the config must be loaded first. Example: device "phone" and variant "a" request
     * "getallimages_phone_hu_hu_a_tn.json".
     */
    public void loadAllImages() {
        sNumberOfRequests += 1;

        String fileName = "getallimages_%device_%lang_%variant_tn.json";
        fileName = fileName.replace("%device", sDevice).replace("%lang", "hu_hu").replace("%variant", getConfig().generalVariant);
        String url = sCMSBaseUrl + fileName;

        GsonRequest<CMSImage[]> jsObjRequest = new GsonRequest(Request.Method.GET, url, CMSImage[].class, "", new Response.Listener<CMSImage[]>() {

            @Override
            public void onResponse(CMSImage[] response) {
                mImages = response;

                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_IMAGES);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A failure is also reported as true under CMS_IMAGES, and mImages keeps its
                // previous array.
                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_IMAGES);
            }
        });
        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_IMAGES));
    }

    /**
     * Builds the children URL of the configured TV root channel. The image parameter falls back to
     * "cover:240:150:png" when the config leaves it empty. For example, root "tv" gives
     * "content/tv/children?includeImages=cover:240:150:png&includeattributes=ca_product" after the
     * API base URL.
     */
    private void loadEGPChannels() {
        sNumberOfRequests += 1;
        String imgParam = (!TextUtils.isEmpty(getConfig().imgParamForTVChannels)) ? getConfig().imgParamForTVChannels : "cover:240:150:png";
        String url = getAPIBaseUrl() + "content/%apiTelevisionRootChannel/children?includeImages=%img&includeattributes=ca_product";
        url = url.replace("%apiTelevisionRootChannel", getConfig().apiTelevisionRootChannel).replace("%img", imgParam);

        GsonRequest<Channel[]> jsonObjectGetChannels = new GsonRequest(Request.Method.GET, url, Channel[].class, "Content/List", 60 * 24, new Response.Listener<Channel[]>() {

            @Override
            public void onResponse(Channel[] response) {

                mChannels = response;
                // Nulls are stripped right after assignment, so mChannels holds no null entries
                // until setChannelsOrder adds gaps.
                eliminateNotValidChannels();

                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.EGP_CHANNELS);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.EGP_CHANNELS);
            }
        });

        addToRequestQueue(jsonObjectGetChannels, String.valueOf(APIConstant.REQUEST_TAG.EGP_CHANNELS));
    }

    /**
     * Copies the non-null entries into a new array and drops the nulls.
     */
    private void eliminateNotValidChannels() {
        // ensure that remove the null references just for safety
        List channelsNotNull = new ArrayList<>();
        for (Channel channel : mChannels) {
            if (channel != null) {
                channelsNotNull.add(channel);
            }
        }
        mChannels = Iterables.toArray(channelsNotNull, Channel.class);
    }

    /**
     * Returns a new array on each call. Callers can reorder or change the array without touching
     * mChannels, though the Channel objects themselves are shared.
     */
    public Channel[] getChannels() {
        Predicate<Channel> filter = new Predicate<Channel>() {
            @Override
            public boolean apply(Channel channel) {
                return channel != null;
            }
        };

        return Iterables.toArray(Iterables.filter(Arrays.asList(mChannels), filter), Channel.class);
    }

    /**
     * Drops entries with an empty packageTitle. The loop runs backward because ArrayUtils.remove
     * returns a shorter copy, and going from the end keeps the index into the original response
     * equal to the index in the copy. Example: titles ["A","","B"] are checked at 2 (kept), then 1
     * (removed, giving ["A","B"]), then 0 (kept).
     */
    public void loadAllSubscription(final ReloadPromosCallback callback) {
        sNumberOfRequests += 1;
        String fileName = "getallsubscription_%lang_tn.json";
        fileName = fileName.replace("%lang", sLang);
        String url = sCMSBaseUrl + fileName;

        GsonRequest<Subscription[]> jsObjRequest = new GsonRequest(Request.Method.GET, url, Subscription[].class, "packages", new Response.Listener<Subscription[]>() {
            @Override
            public void onResponse(Subscription[] response) {
                Subscription[] validSubscriptions = response;
                for (int i = response.length - 1; i >= 0; i--) {
                    if (TextUtils.isEmpty(response[i].packageTitle)) {
                        validSubscriptions = ArrayUtils.remove(validSubscriptions, i);
                    }
                }
                mSubscriptions = validSubscriptions;
                // The callback takes precedence. The delegate hears only when no callback was
                // given, and when neither is set the result goes nowhere.
                if (callback != null) {
                    callback.finishLoadPromo(true);
                } else if (mDelegate != null) {
                    mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_SUBSCRIPTION);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.finishLoadPromo(false);
                } else if (mDelegate != null) {
                    mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_SUBSCRIPTION);
                }
            }
        });
        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_SUBSCRIPTION));
    }

    /**
     * Fetches the walkthrough list for the current language and replaces mWalkthroughs on success.
     * The delegate is called without a null check.
     */
    public void loadAllWalkthrough() {
        sNumberOfRequests += 1;
        String fileName = "getallWalkthrough_%lang_tn.json";
        fileName = fileName.replace("%lang", sLang);
        String url = sCMSBaseUrl + fileName;

        GsonRequest<CMSWalkthrough[]> jsObjRequest = new GsonRequest(Request.Method.GET, url, CMSWalkthrough[].class, "Images", new Response.Listener<CMSWalkthrough[]>() {

            @Override
            public void onResponse(CMSWalkthrough[] response) {
                mWalkthroughs = response;

                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_WALKTHROUGH);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_WALKTHROUGH);
            }
        });
        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_WALKTHROUGH));
    }

    /**
     * Both the webview version and the language are part of the file name, so initParams must have
     * set both.
     */
    public void loadCMSGUIElements() {
        sNumberOfRequests += 1;
        String fileName = "cms_gui_v%webview_version_%lang.json";
        fileName = fileName.replace("%webview_version", sWebviewVersion).replace("%lang", sLang);
        String url = sCMSBaseUrl + fileName;

        GsonRequest<CmsGUI> jsObjRequest = new GsonRequest(Request.Method.GET, url, CmsGUI.class, "", new Response.Listener<CmsGUI>() {
            @Override
            public void onResponse(CmsGUI response) {
                mCMSGuiData = response;

                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_GUI);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                mDelegate.finishLoadCMS(false, APIConstant.REQUEST_TAG.CMS_GUI);
            }
        });
        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_GUI));
    }

    /**
     * Chooses the adult or default catalog from the global content mode, then builds the URL with
     * the shared route logic.
     */
    public String getAPIBaseUrl() {
        ContentModeController.ContentMode mode = ContentModeController.getContentMode();
        String catalogName = (mode == ContentModeController.ContentMode.ADULT) ? getConfig().apiAdultCatalogName : getConfig().apiDefaultCatalogName;

        return getAPIBaseUrl(catalogName);
    }

    /**
     * Same as the mode-based variant, but the caller chooses the catalog explicitly.
     */
    public String getAPIBaseUrl(boolean isAdultContent) {
        String catalogName = (isAdultContent) ? getConfig().apiAdultCatalogName : getConfig().apiDefaultCatalogName;

        return getAPIBaseUrl(catalogName);
    }

    private String getAPIBaseUrl(String catalogName) {
        // The language with underscores turned into hyphens becomes the route, and a null language
        // falls back to the default route. Example: sLang "hu_hu" with default route "hu-hu" gives
        // base + "/" + instanceId + "/" + catalog + "/hu-hu/".
        String route = (sLang != null && !sLang.replace("_", "-").equalsIgnoreCase(getConfig().apiDefaultRoute)) ? sLang.replace("_", "-") : getConfig().apiDefaultRoute;

        return getConfig().urlsApiBaseUrl + "/" + getConfig().apiInstanceId + "/" + catalogName + "/" + route + "/";
    }

    public String getAPIV2BaseUrl() {
        ContentModeController.ContentMode mode = ContentModeController.getContentMode();
        String catalogName = (mode == ContentModeController.ContentMode.ADULT) ? getConfig().apiAdultCatalogName : getConfig().apiDefaultCatalogName;

        return getAPIV2BaseUrl(catalogName);
    }

    private String getAPIV2BaseUrl(String catalogName) {
        String route = (sLang != null && !sLang.replace("_", "-").equalsIgnoreCase(getConfig().apiDefaultRoute)) ? sLang.replace("_", "-") : getConfig().apiDefaultRoute;

        // Unlike the v1 URL, this one leaves out the instance id and puts "/v2/" after the base
        // URL.
        return getConfig().urlsApiBaseUrl + "/v2/" + catalogName + "/" + route + "/";
    }

    /**
     * Here the catalog follows the config's isAdultMode flag instead of the global content mode
     * used by getAPIBaseUrl.
     */
    public String getAPISecurityUrl() {
        // the route is built from the language
        String route = (sLang != null && !sLang.replace("_", "-").equalsIgnoreCase(getConfig().apiDefaultRoute)) ? sLang.replace("_", "-") : getConfig().apiDefaultRoute;

        // decide which catalog is used
        String catalogName = (getConfig().isAdultMode) ? getConfig().apiAdultCatalogName : getConfig().apiDefaultCatalogName;

        return getConfig().urlsSecurityUrl + "/" + getConfig().apiInstanceId + "/" + catalogName + "/" + route + "/";
    }

    /**
     * Differs from getAPISecurityUrl only in never using the adult catalog.
     */
    public String getAPISecurityUrlWithoutAdult() {
        // the route is built from the language
        String route = (sLang != null && !sLang.replace("_", "-").equalsIgnoreCase(getConfig().apiDefaultRoute)) ? sLang.replace("_", "-") : getConfig().apiDefaultRoute;

        // always the default catalog
        String catalogName = getConfig().apiDefaultCatalogName;

        return getConfig().urlsSecurityUrl + "/" + getConfig().apiInstanceId + "/" + catalogName + "/" + route + "/";
    }

    public String getEasyRecUrl() {
        // The two config values are joined with no separator, so any slash must already be part of
        // one of them.
        return getConfig().easyRecBaseUrl + getConfig().easyRecApiUrl;
    }

    public String getMsisdnApiUrl() {
        return getConfig().msisdnApi;
    }

    /**
     * Matches the pid case-insensitively and returns the first hit. A null pid matches nothing, so
     * the result is null.
     */
    public Channel getChannelById(String pid) {
        for (Channel channel : getChannels()) {
            if (channel.pid.equalsIgnoreCase(pid)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Title lookup with the same first-match, case-insensitive rule.
     */
    public Channel getChannelByName(String name) {
        for (Channel channel : getChannels()) {
            if (channel.title.equalsIgnoreCase(name)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * Regular channels are searched first; the adult array is searched only when the flag is set
     * and no regular channel matched.
     */
    public Channel getChannelById(String pid, boolean searchInAdultCategory) {
        for (Channel channel : getChannels()) {
            if (channel.pid.equalsIgnoreCase(pid)) {
                return channel;
            }
        }

        if (searchInAdultCategory) {
            for (Channel channel : mChannelsAdult) {
                if (channel.pid.equalsIgnoreCase(pid)) {
                    return channel;
                }
            }
        }
        return null;
    }


    /**
     * Requests posters for every announcement whose element ID has a known content type, in one
     * comma-separated pids query. mapIndex links each position in that query to the announcement's
     * index in the array. Posters are assumed to come back in query order. Example: [X undefined,
     * Y, Z] gives "Y,Z" and {"0"→1,"1"→2}, so response[1] becomes Z's poster. The parameter array
     * is written, not the field of the same name.
     */
    private void loadPosterOfAnnouncement(final CMSAnnoucement[] mAnnouncementsLNK, final ReloadPromosCallback callback) {
        StringBuffer sb = new StringBuffer();
        // pids and the list of announcements must be in consuming order
        int i = 0;
        final Map<String, Integer> mapIndex = new HashMap<>();
        int p = 0;
        APIConstant.ContentType type;
        for (CMSAnnoucement promoLNK : mAnnouncementsLNK) {
            type = APIUtil.getContentType(promoLNK.elementID);
            if (APIConstant.ContentType.UNDEFINED != type) {
                sb.append(promoLNK.elementID);
                sb.append(",");

                mapIndex.put(Integer.toString(p), i);

                ++p;
            }
            ++i;
        }

        if (sb.length() > 0) {
            // Drops the trailing comma left by the loop.
            sb = sb.replace(sb.length() - 1, sb.length(), "");

            String url = WebCMSDataManager.getInstance().getAPIBaseUrl() + "Contents?pids=%pids&limit=%limit&includeImages=%img";

            url = url.replace("%pids", sb).replace("%limit", "100").replace("%img", sImgSize);

            GsonRequest<Poster[]> posterRequest = new GsonRequest(Request.Method.GET, url, Poster[].class, "Content", new Response.Listener<Poster[]>() {
                @Override
                public void onResponse(Poster[] response) {
                    for (int i = 0; i < response.length; i++) {
                        mAnnouncementsLNK[mapIndex.get(Integer.toString(i))].poster = response[i];
                    }
                    if (callback != null) {
                        callback.finishLoadPromo(true);
                    } else if (mDelegate != null) {
                        mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    if (callback != null) {
                        // A failed poster request still reports success, and the affected
                        // announcements keep no poster.
                        callback.finishLoadPromo(true);
                    } else if (mDelegate != null) {
                        mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
                    }
                }
            });

            addToRequestQueue(posterRequest, String.valueOf(APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS));
        } else {
            // With no eligible element IDs, success is reported at once and no request is made.
            if (callback != null) {
                callback.finishLoadPromo(true);
            } else if (mDelegate != null) {
                mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.CMS_ANNOUCEMENTS);
            }
        }
    }

    public void loadVersionVariants(String url) {
        // A blank URL returns without notifying the delegate.
        if (url == null || url.trim().isEmpty()) return;

        sNumberOfRequests += 1;

        GsonRequest<CMSVersionVariant[]> jsObjRequest = new GsonRequest<>(Request.Method.GET, url, CMSVersionVariant[].class, "",
                new Response.Listener<CMSVersionVariant[]>() {
                    @Override
                    public void onResponse(CMSVersionVariant[] response) {
                        for (CMSVersionVariant vv : response) {
                            if (vv.os != null && vv.os.equals("android")) {
                                versionVariant = vv;
                                break;
                            }
                        }
                        if (mDelegate != null) {
                            mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.VERSION_VARIANT);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mDelegate != null) {
                            // A failure also reports true under VERSION_VARIANT, and
                            // versionVariant keeps its previous value.
                            mDelegate.finishLoadCMS(true, APIConstant.REQUEST_TAG.VERSION_VARIANT);
                        }
                    }
                });

        jsObjRequest.setLastModifiedHeader();
        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.VERSION_VARIANT));
    }

    public void loadCurrentGeoLocation() {
        // No request is made here; this calls the geo-block delegate directly, so
        // setGeoBlockDelegate must have run first.
        mGeoBlockDelegate.successLoadCurrentCountryCode();
    }

    /**
     * Refresh geolocation
     */
    private void autoRefreshGeoBlock(long delay) {
        // only count refresh CountryCode in order to retrying and refreshing geolocation data
        if (sNumberOfRequestsGeoBlock < getConfig().geoBlockMaxRetry) {
            // The counter is never reset here, so the limit applies to the whole process. Example:
            // with geoBlockMaxRetry 3, the first three calls schedule a reload and later calls do
            // nothing. new Handler() binds to the calling thread's Looper, so this must run on a
            // thread that has one.
            ++sNumberOfRequestsGeoBlock;
            Log.d(LOG_TAG, "[autoRefreshGeoBlock][sNumberOfRequestsGeoBlock]: " + sNumberOfRequestsGeoBlock + " [mCurrentCountry]: " + mCurrentCountry);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadCurrentGeoLocation();
                }
            }, delay);
        }
    }

    /**
     * Check if quality exists in response, check streaming_quality.json for more information
     */
    public void checkAllowedQuality() {
        // Runs the check with no completion listener.
        checkAllowedQuality(null);
    }
    /**
     * Replaces the config's allowedStreamQuality with the fetched value. When the response or the
     * config is null, the listener is not called, and the quality falls back to "HD" only when it
     * is still unset. The listener hears both on a completed update and on a network error.
     */
    public void checkAllowedQuality(final ContentDataManagerDelegate.OnStreamQualityQueryFinishedListener onStreamQualityQueryFinishedListener) {
        String url = sCMSBaseUrl + "streaming_quality.json";

        GsonRequest<CMSStreamQuality> jsObjRequest = new GsonRequest(Request.Method.GET, url, CMSStreamQuality.class, "", -1, new Response.Listener<CMSStreamQuality>() {

            @Override
            public void onResponse(CMSStreamQuality response) {
                CMSConfig cmsConfig = WebCMSDataManager.getInstance().getConfig();
                if (response != null && cmsConfig != null) {
                    String lastAllowedStreamQuality = cmsConfig.allowedStreamQuality;
                    WebCMSDataManager.getInstance().getConfig().allowedStreamQuality = response.quality;
                    // TextUtils.equals treats two nulls as equal. The delegate is told only on a
                    // real change: "HD" to "SD" notifies it with "SD", while "HD" to "HD" does
                    // not.
                    if (mStreamQualityDelegate != null && !TextUtils.equals(lastAllowedStreamQuality, response.quality)) {
                        mStreamQualityDelegate.onStreamQualityChanged(response.quality);
                    }
                    if (onStreamQualityQueryFinishedListener != null) {
                        onStreamQualityQueryFinishedListener.finishCheckStreamQuality();
                    }

                    Log.d(LOG_TAG, "Allowed stream quality: " + response.quality);
                    return;
                }
                if (cmsConfig != null && cmsConfig.allowedStreamQuality == null) {
                    cmsConfig.allowedStreamQuality = "HD";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error body is decoded with the platform default charset, or the log shows
                // "Unknown error" when there is no response data.
                Log.e(LOG_TAG, "Check stream quality failed with error: " + ((error.networkResponse != null && error.networkResponse.data != null) ? new String(error.networkResponse.data) : "Unknown error"));
                if (onStreamQualityQueryFinishedListener != null) {
                    onStreamQualityQueryFinishedListener.finishCheckStreamQuality();
                }
            }
        });

        addToRequestQueue(jsObjRequest, String.valueOf(APIConstant.REQUEST_TAG.VOUCHER_ACTIVE));
    }
}
