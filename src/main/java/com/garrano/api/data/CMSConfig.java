/*
 * Holds app-wide remote configuration that Gson reads from JSON, one public field per setting,
 * with each @SerializedName giving the exact, case-sensitive key. Field initializers act as
 * fallbacks: Gson builds the object through the implicit no-argument constructor, so any key
 * missing from the JSON leaves its initializer value in place. An explicit JSON null replaces a
 * String default with null but leaves primitive fields at their defaults. The class has no
 * methods, and every field is public and mutable, so code elsewhere reads and may overwrite the
 * values directly.
 */
package com.garrano.api.data;

import com.google.gson.annotations.SerializedName;

public class CMSConfig extends AbstractModel {
    /**
     * Defaults to true, so it stays on unless the JSON sets this key to false.
     */
    @SerializedName("chromecast.debug") public boolean isChromecastDebug = true;
    /**
     * Without an annotation, Gson's default naming reads this from a JSON key spelled exactly like
     * the field, underscore included.
     */
    public String newsletter_weburl;

    /**
     * Also unannotated and uninitialized, so it stays false unless the JSON carries an isAdultMode
     * key.
     */
    public boolean isAdultMode;
    @SerializedName("adult.enable") public boolean adultEnable = false;
    @SerializedName("registration.sms") public boolean registrationSms = false;
    @SerializedName("general.langDefault.tn") public String generalLangDefaultTn = "";
    /**
     * No initializer, so an absent key leaves 0; being a long, it also holds values beyond the int
     * range.
     */
    @SerializedName("stream.quality.period.timer") public long stream_quality_period_timer;

    @SerializedName("subscription.fullscreen.enable") public boolean subscriptionFullScreenEnable;
    /**
     * Three registration timings follow; each falls back to 0 when its key is missing, and nothing
     * here checks for negative values.
     */
    @SerializedName("registration.post_waiting_time") public int registrationPostWaiting_time = 0;
    @SerializedName("registration.waiting_time") public int registrationWaitingTime = 0;
    @SerializedName("registration.enable_login_button_time") public int registrationEnableLoginButtonTime = 0;
    /**
     * Strings with no initializer, such as this one, stay null when the key is absent, whereas
     * fields initialized to empty text stay empty.
     */
    @SerializedName("urls.subscriptionAPI") public String urlSubscriptionAPI;
    @SerializedName("ca_catalog") public boolean caCatalog = false;
    @SerializedName("package_multiple.enable") public boolean multiplePackageEnabled = false;
    @SerializedName("reminder.bgservice.enable") public boolean reminderBgserviceEnable = true;
    @SerializedName("walkthrough.number_of_screens") public int walkthroughNumberOfScreens = 0;
    @SerializedName("walkthrough.enabled") public boolean walkthroughEnabled = false;
    /**
     * Phone and tablet colours come from separate keys, the tablet key adding a .tablet suffix;
     * both are held as hex colour text and have different defaults.
     */
    @SerializedName("walkthrough.backgroundColor") public String walkthroughBackgroundColorPhone = "#1286CD";
    @SerializedName("walkthrough.backgroundColor.tablet") public String walkthroughBackgroundColorTablet = "#ffffff";
    @SerializedName("tokenize_server") public String tokenizeServer = "http://tokenize.example";
    @SerializedName("homepage.default") public String homepageDefault = "";
    /**
     * Held as a String rather than a boolean, so the JSON value is kept as text; a JSON true
     * arrives as "true".
     */
    @SerializedName("enableAppsFlyer") public String enableAppsFlyer = "";
    @SerializedName("geoblock.url") public String geoblockUrl = "http://www.codehelper.io/api/ips";
    @SerializedName("geoblock.refreshTime") public long geoblockRefreshTime = 15000;
    /**
     * This key is spelled geoBlock with a capital B while its neighbours use geoblock; Gson
     * matches keys case-sensitively, so the server must use this exact spelling.
     */
    @SerializedName("geoBlock.cacheTimeout") public int geoBlockCacheTimeout = 0;
    /**
     * Geo-blocking defaults to off even though several related geoblock fields carry non-empty
     * defaults.
     */
    @SerializedName("geoblock.enabled") public boolean geoblockEnabled = false;
    @SerializedName("tv.style") public String styleTV = "DEFAULT";
    @SerializedName("tv.style.tablet") public String styleTVTablet = "DEFAULT";
    @SerializedName("selected_date_tv") public String selectedDateTV = "Today";
    /**
     * The future and past day spans both default to 7 and are plain ints, so any value, including
     * 0 or a negative one, is accepted as sent.
     */
    @SerializedName("num_day_in_future_tv") public int numDayInFutureTV = 7;
    @SerializedName("num_day_in_past_tv") public int numDayInPastTV = 7;
    /**
     * The default pattern is stored as text; this class does no date formatting with it.
     */
    @SerializedName("date_format_tv") public String dateFormatTV = "MMMM dd";
    @SerializedName("num_carousel_tv") public int numCarouselTV = 3;
    @SerializedName("registration.tablet.portrait.image") public String registrationTabletPortrait;
    @SerializedName("registration.selectionoption.enabled") public boolean registrationSelectionEnabled;
    @SerializedName("webcms.channelLogoURL") public String channelLogoUrl = "";
    /**
     * Mobile and tablet tokenization are separate switches, and both are false by default.
     */
    @SerializedName("enable_tokenization_mobile") public boolean enableTokenizationMobile = false;
    @SerializedName("enable_tokenization_tablet") public boolean enableTokenizationTablet = false;
    @SerializedName("enable.AntennaHungariaLiveCDN.Tokenization") public boolean enableAntennaHungariaLiveCDNTokenization = false;
    @SerializedName("usewebcmsepgorder") public boolean useWebCmsEpgOrder = false;
    @SerializedName("mytv.catalog.mostview.id") public String myTVCatalogMostViewId = "";
    /**
     * Defaults to true when the key is absent.
     */
    @SerializedName("detailpage.episodelist.show_empty_list") public boolean episodeShowEmptyList = true;
    @SerializedName("detailpage.episodelist.catalog.default") public String catalogDefault = "";
    @SerializedName("detailpage.episodelist.tv.default") public String tvDefault = "";
    @SerializedName("anonymousbrowse.fakeuser.login") public String anonymousUsername = "anonymous";
    @SerializedName("anonymousbrowse.fakeuser.pw") public String anonymousPassword = "anonymous";
    /**
     * The Java name paginationLimit does not echo its key limit.carousel.content.items, so search
     * by key when tracing a server setting to this field.
     */
    @SerializedName("limit.carousel.content.items") public int paginationLimit = 15;
    /**
     * A single String rather than a list; any splitting into individual countries happens outside
     * this class.
     */
    @SerializedName("geoblock.whitelistedCountries") public String geoblockWhitelistedCountries = "";
    @SerializedName("adult.live_tv.enable") public boolean adultLiveTvEnable = true;
    /**
     * The default retry ceiling is 50 when the key is absent.
     */
    @SerializedName("geoblock.maxRetry") public int geoBlockMaxRetry = 50;
    @SerializedName("sidemenu.livetv.enable") public boolean sideMenuLiveTVEnable = false;
    @SerializedName("api.promobanners.root_channel") public String apiPromobannersRootChannel = "CHA_HOME_CAROUSEL_TELENOR_HU";
    @SerializedName("promoslide.source") public String promoSlideSource = "webcms";
    @SerializedName("promoSlideEnabled") public boolean promoSlideEnabled = false;
    /**
     * Both label colours default to a single space, not empty text, so TextUtils.isEmpty returns
     * false for them when the JSON leaves them out.
     */
    @SerializedName("detailpage.freecontent.label.backgroundcolor") public String detailpageFreecontentLabelBackgroundcolor = " ";
    @SerializedName("detailpage.freecontent.label.color") public String detailpageFreecontentLabelColor = " ";
    @SerializedName("detailpage.recommendation.android.enable") public boolean recommendationEnable = false;
    @SerializedName("specialposter.recommended.enable") public boolean specialposterRecommendedEnable = false;
    @SerializedName("specialposter.catalog.enable") public boolean specialposterCatalogEnable = false;
    @SerializedName("specialposter.cutv.enable") public boolean specialposterCutvEnable = false;
    @SerializedName("specialposter.adult.cutv.enable") public boolean specialposterAdultCutvEnable = false;
    @SerializedName("specialposter.adult.vod.enable") public boolean specialposterAdultVodEnable = false;
    @SerializedName("EPG.guide.add.x.hours") public int epgGuideAddXHours = 0;
    @SerializedName("api.vod.root_channel") public String apiVodRootChannel = "CHA_TN_HU_MOVIES_SERIES";
    @SerializedName("sidemenu.dataplanspage.enabled") public boolean enableDataPlansPage = false;
    @SerializedName("sidemenu.contentpackagespage.enabled") public boolean enableContentPackagesPage = false;
    @SerializedName("enable_subtitle") public boolean enableSubtitle = false;
    /**
     * The field name promoParam differs from its key banner.img.parameter; the default is one
     * opaque parameter string kept as written.
     */
    @SerializedName("banner.img.parameter") public String promoParam = "banner:1348:660:jpeg,cover";
    @SerializedName("personalization_session_id") public String personalizationSessionId = "";
    @SerializedName("personalization_server_url") public String personalizationServerUrl = "";
    @SerializedName("api.banners.root_channel") public String apiBannerRootChannel;
    @SerializedName("msisdn.api") public String msisdnApi = "";
    @SerializedName("msisdn.enabled") public boolean msisdnEnabled = false;
    @SerializedName("loginpage.ipad.lanscape.image") public String login_background_tablet = "";
    @SerializedName("loginpage.phone.portrait.image") public String login_background_phone = "";
    /**
     * Defaults to 7 when absent; because this is an int field, a fractional JSON number such as
     * 7.5 makes Gson's parse of the config fail with a syntax error.
     */
    @SerializedName("player.control.hideAfterXsecs") public int hideAfterXsecs = 7;
    /**
     * Whitelisted users likewise arrive as one String, not a list.
     */
    @SerializedName("geoblock.whitelistedUsers") public String geoblockWhitelistedUsers = "";
    /**
     * A long that defaults to 10 when absent.
     */
    @SerializedName("player.offset.sender.timestamp") public long player_offset_sender_timestamp = 10;
    @SerializedName("api.cutv.root_channel") public String apiCUTVRootChannel;
    @SerializedName("api.notifications.root_channel") public String apiNotificationRootChannel;
    @SerializedName("geoblock.verification.url") public String geoblockVerificationUrl = "";
    @SerializedName("api.adult.television_root_channel") public String apiAdultTelevisionRootChannel;
    /**
     * The link templates keep literal brace placeholders such as {programId} and {videoId}; this
     * class stores them as written and fills nothing in.
     */
    @SerializedName("rtl.app_video_url") public String rtlAppVideoURL = "rtlmost://musor/{programId}/video/clip_{videoId}?utm_source=telenor";
    @SerializedName("rtl.app_program_url") public String rtlAppProgramURL = "rtlmost://musor/{programId}?utm_source=telenor";
    /**
     * These coachmark flags have no initializer, so each is false unless its key is present and
     * true.
     */
    @SerializedName("coachmark.detailpage.add_to_watchlist.enabled") public boolean watchlistEnabled;
    @SerializedName("coachmark.detailpage.set_reminder.enabled") public boolean reminderEnabled;
    @SerializedName("coachmark.detailpage.tvguide_options.enabled") public boolean tvOptionsEnabled;
    @SerializedName("coachmark.sidemenu.enabled") public boolean slidemenuEnabled;
    @SerializedName("update.reminder") public boolean reminderToUpdate;
    /**
     * No initializer, so 0 when the key is absent.
     */
    @SerializedName("rating.day.install.until.app.rate") public int untilDays;
    /**
     * These two fields are unannotated, so under default naming they are read from keys named
     * refreshtoken_frequency and watcher; otherwise 900 and 30 remain.
     */
    public long refreshtoken_frequency = 900;
    public int watcher = 30;
    @SerializedName("takeover") public boolean enableTakeOver;
    /**
     * Page modes are free-form strings: for both catalog and cutv pages, the tablet default is
     * carousels and the phone default is filters-with-carousels.
     */
    @SerializedName("catalogpage.tablet.mode") public String catalogpageTabletMode = "carousels";
    @SerializedName("catalogpage.phone.mode") public String catalogpagePhoneMode = "filters-with-carousels";
    @SerializedName("cutvpage.tablet.mode") public String cutvpageTabletMode = "carousels";
    @SerializedName("cutvpage.phone.mode") public String cutvpagePhoneMode = "filters-with-carousels";
    /**
     * All three refresh periods are ints and share the default 14400.
     */
    @SerializedName("promos.refresh_period") public int promosRefreshSeconds = 14400;
    @SerializedName("subscriptions.refresh_period") public int subscriptionRefreshSeconds = 14400;
    @SerializedName("announcements.refresh_period") public int announcesRefreshSeconds = 14400;

    /**
     * Defaults to 0 when absent, since no initializer is given.
     */
    @SerializedName("maintabs.selected.page.index")
    public int mainTabsSelectedpageIndex;

    @SerializedName("hbo.app_url") public String hboAppURL;
    /**
     * A long defaulting to 60; the following switch defaults to true.
     */
    @SerializedName("player.guest.notification.periodical.time") public long popup_guest_notification_periodical_time = 60;
    @SerializedName("player.guest.notification.need.more.information.btn") public boolean popup_guest_notification_need_to_show_more_information_btn = true;
    @SerializedName("subscription.free.pid") public String subscriptionFreePid = "SUB_TELENOR_HU_FREEPLAYBACK";

    /**
     * This field is unannotated, like the two title and style fields below, so each is matched by
     * a key identical to its field name and otherwise stays empty.
     */
    public String myTVCatalogMostViewTitle = "";
    @SerializedName("mytv.catalog_Default_Subnav_id") public String mytvCatalogDefaultSubnavId = "";
    public String mytvCatalogDefaultSubnavTitle = "";
    public String selectedTVGuideStyle = "";

    /**
     * The field name uri does not reflect its key url.app.googleplay.
     */
    @SerializedName("url.app.googleplay")
    public String uri = "";

    @SerializedName("detailpage.upsell.behavior")
    public String detailUpsellBehavior = "upsell";

    @SerializedName("subscription.help.showAll")
    public boolean subscriptionHelperShowAll = false;

    @SerializedName("chromecast.enabled")
    public boolean isChromecastEnabled = true;

    @SerializedName("chromecast.receiver.id")
    public String chromecastReceiverId = "";

    /**
     * The field name refers to MSISDN login while the key is login.autoheader.enable; with no
     * initializer, it is false when absent.
     */
    @SerializedName("login.autoheader.enable")
    public boolean enableMsisdnLogin;

    @SerializedName("adult.product.pid")
    public String adultProductPid = "PRO_SUB_TELENOR_HU_108";

    @SerializedName("player.interactive.layer.sync.time")
    public long inAppMessageSyncTime = 300;

    @SerializedName("facebook.app_link.url")
    public String facebookAppLinkUrl = "https://fb.me/APP_LINK_ID";

    /**
     * Unannotated, so it is matched by the key allowedStreamQuality and stays HD when absent.
     */
    public String allowedStreamQuality = "HD";

    @SerializedName("server.availability.status.url")
    public String serverStatusUrl = "http://status.example/status.json";

    /**
     * An int that defaults to 5 when absent.
     */
    @SerializedName("server.availability.status.refreshTime")
    public int serverStatusRefreshTime = 5;

    @SerializedName("push.version")
    public int pushVersion = 0;

    /**
     * Defaults to 0 when absent; this class gives zero no special meaning.
     */
    @SerializedName("coupon.code.max_length")
    public int couponCodeMaxLength = 0;

    @SerializedName("enable_message_center")
    public boolean enableMessageCenter = false;

    @SerializedName("facebook.link.url")
    public String facebookUrl = "http://portal.example";

    @SerializedName("password-reset.flow")
    public String passwordReset = "info";

    @SerializedName("mytv.showONNOW")
    public boolean mytvShowONNOW = false;


    @SerializedName("easyrec.enable")
    public boolean easyrecEnable = true;

    /**
     * This switch and the next reminder switch default to true, so they stay on unless the JSON
     * sets them to false.
     */
    @SerializedName("reminders.detailpage.enable")
    public boolean isShowReminderButton = true;

    @SerializedName("reminders.alert.enable")
    public boolean isShowReminderAler = true;

    @SerializedName("show_status_bar")
    public boolean showStatusBar = false;

    @SerializedName("tvguide.menu.options")
    public String tvguideMenuOptions = "";

    @SerializedName("loginpage.layout")
    public String loginPageLayout = "FE-1427";

    @SerializedName("loginpage.registerbutton.android.enabled")
    public boolean registerButtonAndroidEnable = true;


    @SerializedName("sidemenu.reminders.enable")
    public boolean sidemenuRemiderEnable = true;

    @SerializedName("sidemenu.recorded_tv.enable")
    public boolean sidemenuRecordedTVEnable = false;

    @SerializedName("sidemenu.subscriptions.android.enabled")
    public boolean sidemenuSubscriptionEnable = true;

    @SerializedName("sidemenu.subscriptions.android.buttonbehavior")
    public String btnBehavior = "order";

    @SerializedName("homepage.tvcarousel.layout")
    public String onNowCarouselLayout = "";

    /**
     * All supported languages arrive as one String, not a list.
     */
    @SerializedName("general.supported_languages")
    public String supportLangs = "";

    @SerializedName("navigation.myaccount.enabled")
    public boolean myAccountEnable = false;


    @SerializedName("navigation.myaccount.webview_url")
    public String myAccountUrl = "";

    @SerializedName("promosTimer")
    public int promosTimer = 0;

    @SerializedName("msisdn.simulatePhoneNumber")
    public String msisdnSimulatePhoneNumber = "";

    @SerializedName("autologin.debug.enabled")
    public boolean isAutoLoginDebug = false;

    @SerializedName("rating.mytv.popup.enabled")
    public boolean triggerRaterPopup = false;

    /**
     * Defaults to 60 when the key is absent.
     */
    @SerializedName("rating.mytv.popup.showAfterSeconds")
    public int ratingMytvPopupShowAfterSeconds = 60;

    /**
     * Rating counters are Strings, not ints: a JSON number is stored as its text, so 5 becomes "5"
     * and must be parsed before any arithmetic.
     */
    @SerializedName("engagement.fullscreenplayback.counter")
    public String engagement = "";

    @SerializedName("rating.time.launched.to.show")
    public String launchCount = "";

    @SerializedName("rating.time.launched.to.show.next")
    public String rateNextLaunch = "";

    @SerializedName("rating.feedback.email.receiver")
    public String email_rate = "";

    @SerializedName("rating.feedback.email.body")
    public String email_body = "";

    /**
     * Registration colours are hex colour text, and nothing here validates the format.
     */
    @SerializedName("registration_backgroundColor")
    public String registrationBackgroundColor = "#0091d2";

    @SerializedName("registration_textColor")
    public String registrationTextColor = "#FFFFFF";

    @SerializedName("registration_button_textColor")
    public String registrationButtonTextColor = "#FFFFFF";

    @SerializedName("registration_button_backgroundColor")
    public String registrationButtonBackgroundColor = "#000000";

    @SerializedName("enable_drm")
    public boolean enableDrm = false;

    @SerializedName("isLabelCUTV")
    public boolean isLabelCUTV = false;

    /**
     * The three package refresh timings default to 0 and carry no unit in this class.
     */
    @SerializedName("packagesRefreshTimeout")
    public int packagesRefreshTimeout = 0;
    @SerializedName("packagesRefreshCheckDelay")
    public int packagesRefreshCheckDelay = 0;
    @SerializedName("packagesRefreshDelay")
    public int packagesRefreshDelay = 0;

    @SerializedName("api.adult.catalog_default_url")
    public String apiDdultCatalogDefaultUrl = "";

    @SerializedName("api.adult.subscription_root_channel")
    public String apiAdultSubscriptionRootChannel = "";
    @SerializedName("api.adult.catalogName")
    public String apiAdultCatalogName = "";
    @SerializedName("api.adult.catalog_root_channel")
    public String apiAdultCatalogRootChannel = "";

    /**
     * Concurrent-check settings default to empty text and to disabled.
     */
    @SerializedName("concurrentCheck.src")
    public String concurrentCheckSrc = "";
    @SerializedName("concurrentCheck.playbackServerAddress")
    public String concurrentCheckPlaybackServerAddress = "";

    @SerializedName("enableConcurrentUserCheck")
    public boolean enableConcurrentUserCheck = false;

    /**
     * Both recommendation switches default to false.
     */
    @SerializedName("recommendations.recommendedNMostViewedEnabled")
    public boolean recommendationsRecommendedNMostViewedEnabled = false;

    @SerializedName("recommendations.itemBasedEnabled")
    public boolean recommendationsItemBasedEnabled = false;

    /**
     * This switch and the next both default to false.
     */
    @SerializedName("enable_invite_friend_sms")
    public boolean enableInviteFriendSms = false;
    @SerializedName("enable_auto_play_live_tv")
    public boolean enableAutoPlayLiveTv = false;

    @SerializedName("general.variant") public String generalVariant = "";
    @SerializedName("catalogpage.show.default") public String catalogpageShowDefault = "CHA_TN_HU_MOVIES_SERIES";
    @SerializedName("speed_test_url") public String speedTestUrl = "";


    // api
    @SerializedName("api.type") public String apiType = "";
    /**
     * Every api field here is a String defaulting to empty text, except apiInstanceId, which is an
     * int defaulting to 0.
     */
    @SerializedName("api.imgParamForTVChannels") public String imgParamForTVChannels = "";
    @SerializedName("api.subscription_root_channel") public String apiSubscriptionRootChannel = "";
    @SerializedName("api.catalog_root_channel") public String apiCatalogRootChannel = "";
    @SerializedName("api.catalog_default_subnav_id") public String apiCatalogDefaultSubnavId = "";
    @SerializedName("api.television_root_channel") public String apiTelevisionRootChannel = "";
    @SerializedName("api.catalog_default_url") public String apiCatalogDefaultUrl = "";
    @SerializedName("api.instanceId") public int apiInstanceId = 0;
    @SerializedName("api.default_route") public String apiDefaultRoute = "";
    @SerializedName("api.default.catalogName") public String apiDefaultCatalogName = "";
    @SerializedName("apiKey") public String apiKey = "";
    @SerializedName("tenantId") public String tenantId = "";
    @SerializedName("easyRecBaseUrl") public String easyRecBaseUrl = "";
    @SerializedName("easyRecApiUrl") public String easyRecApiUrl = "";


    // urls
    @SerializedName("urls.faq_tn") public String urlsFaqTn = "";
    /**
     * Like the rest of the urls group, this defaults to empty text, so no address is set until the
     * JSON supplies one.
     */
    @SerializedName("webcmsUrl") public String webcmsUrl = "";
    @SerializedName("urls.termsandconditions_tn") public String urlsTermsandconditionsTn = "";
    @SerializedName("urls.securityUrl") public String urlsSecurityUrl = "";
    @SerializedName("urls.proxyBaseUrl") public String urlsProxyBaseUrl = "";
    @SerializedName("urls.publicBaseUrlSsl") public String urlsPublicBaseUrlSsl = "";
    @SerializedName("urls.publicBaseUrl") public String urlsPublicBaseUrl = "";
    @SerializedName("urls.licenseUrl") public String urlsLicenseUrl = "";
    @SerializedName("urls.apiBaseUrl") public String urlsApiBaseUrl = "";
    @SerializedName("urls.postercdnurl") public String urlsPostercdnurl = "";
    @SerializedName("urls.checkVersionUrl") public String urlsCheckVersionUrl = "";
    @SerializedName("urls.signupUrl_localweb") public String urlsSignupUrlLocalweb = "";
    @SerializedName("urls.ottAnalyticsUrl") public String urlsOttAnalyticsUrl = "";


    // general
    @SerializedName("general.showAnimation") public boolean generalShowAnimation = false;
    @SerializedName("general.enabledSearch") public boolean generalEnabledSearch = false;
    /**
     * The general group's numeric settings default to 0 when absent, and no unit is recorded here.
     */
    @SerializedName("general.checkSessionInterval") public int generalCheckSessionInterval = 0;
    @SerializedName("general.dmaDefault") public String generalDmaDefault = "";
    @SerializedName("general.deviceTypeDefault") public String generalDeviceTypeDefault = "";
    @SerializedName("general.maxLoadedAPIResult") public int generalMaxLoadedAPIResult = 0;
    @SerializedName("general.spinnerTimeout") public int generalSpinnerTimeout = 0;
    @SerializedName("general.useWebcms") public boolean generalUseWebcms = false;
    @SerializedName("general.countryDefault") public String generalCountryDefault = "";


    //Assets
    @SerializedName("assets.cdnUrl") public String assetsCdnUrl = "";
    /**
     * Asset settings default to empty text and to false.
     */
    @SerializedName("assets.cdnRev") public String assetsCdnRev = "";
    @SerializedName("assets.useCdn") public boolean assetsUseCdn = false;
    @SerializedName("assets.useConsolidated") public boolean assetsUseConsolidated = false;

    /**
     * The field name speaks of pull-to-refresh while the key is timeslots.load_more.enabled; it
     * defaults to true.
     */
    @SerializedName("timeslots.load_more.enabled")
    public boolean isPullToRefreshEnable = true;

    /**
     * The field appName is read from the key ottn_analytics_appName.
     */
    @SerializedName("ottn_analytics_appName")
    public String appName = "";
}
