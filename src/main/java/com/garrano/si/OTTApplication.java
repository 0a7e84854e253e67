/*
 * Application subclass that sets up process-wide state before any activity runs. onCreate stores
 * itself and its context in statics, computes screen-derived layout sizes into Constant and
 * restores the saved UI language. It then configures crash reporting, the CMS data manager, image
 * caching, recommendation image sizes, the player and the recording module. Helpers such as
 * getAndroidId, isUserAuthenticated and getStatusBarHeight read sContext or sInstance, so they
 * work only after onCreate has set them. The other members are helpers: session and config checks,
 * preference-backed flags, picking the priciest matching subscription, building the recording
 * notification, restarting to the splash or landing screen, and checking whether a service is
 * running.
 */
package com.garrano.si;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.android.volley.toolbox.ImageLoader;
import com.crashlytics.android.Crashlytics;
import com.google.common.base.Strings;
import com.mytv.telenor.R;
import com.garrano.api.data.UserContent;
import com.garrano.api.datamanager.AbstractDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.bl.Session;
import com.garrano.si.data.BaseContent;
import com.garrano.si.datamanager.ProposerRxDataManager;
import com.garrano.si.modules.analytics.CrashlyticsHelper;
import com.garrano.si.modules.login.AppTokenUtil;
import com.garrano.si.ui.activities.LandingActivity;
import com.garrano.si.ui.activities.NotificationHandlerActivity;
import com.garrano.si.ui.activities.splash.SplashActivity;
import com.garrano.si.utils.Constant;
import com.garrano.si.utils.ImageCacheManager;
import com.garrano.si.utils.LruBitmapCache;
import com.garrano.si.utils.MessageUtil;
import com.garrano.si.utils.Util;
import com.teldalio.proplayer.ProPlayerConfig;
import com.teldalio.pvrmodul.PvrConfig;

import io.fabric.sdk.android.Fabric;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OTTApplication extends Application {
  /**
   * Receiver id for casting; setChromecastReceiverId updates it and also persists the same value.
   */
  public static String RECEIVER_APPLICATION_ID = "";
  public final static double VOLUME_INCREMENT = 0.05;
  public static enum SCREEN_MODE {
    LANDSCAPE, PORTRAIT
  }
  public final static String TAG = OTTApplication.class.getSimpleName();
  public static Context sContext;
  public static List<UserContent> sSubcriptionUserContents;   // used to get Highest subscription package
  public static boolean isAutoLoginMode = false;
  public static boolean isBackground = false;

  /**
   * Filled in onCreate from the isTablet boolean resource, which is separate from the
   * Util.isTablet check that initDefaultConstants uses to choose landscape sizes.
   */
  public static boolean isTablet = false;
  private static OTTApplication sInstance;
  private ImageLoader mImageLoader;
  /**
   * Cache for getAndroidId; stays null until the first call.
   */
  private static String sDeviceId;
  /**
   * Pending action kept across screens; it is assigned only through setExecutableAction.
   */
  private BaseContent.Action executableAction;
  public static boolean locationCanPlay = true;
  public static String sPassword = "";
  public static String sUserName ="";

  /**
   * Returns null until onCreate has run, since sInstance is assigned there.
   */
  public static synchronized OTTApplication getInstance() {
    return sInstance;
  }

  /**
   * Builds a fresh Session from sContext on each call; true only when a token, the CMS config and
   * the CMS message object are all present. restartApplication branches on the same config and
   * message test.
   */
  public static boolean isConfigAndTokenAreAvailable() {
    Session session = new Session(sContext);
    return session.getToken() != null
        && WebCMSDataManager.getInstance().getConfig() != null
        && WebCMSDataManager.getInstance().mJSONMessage != null;
  }

  /**
   * Reads the platform ANDROID_ID once and caches it. It dereferences sInstance, so a call before
   * onCreate throws a NullPointerException.
   */
  @SuppressLint("HardwareIds") public static String getAndroidId() {
    if (sDeviceId == null) {
      sDeviceId = Settings.Secure.getString(sInstance.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }
    return sDeviceId;
  }

  /**
   * Sets the in-memory id and writes it to shared preferences under CHROME_CAST_RECEIVER_ID.
   */
  public static void setChromecastReceiverId(String receiver_id, Context context) {
    RECEIVER_APPLICATION_ID = receiver_id;
    SharedPreferencesUtil.setStringStore(context, "CHROME_CAST_RECEIVER_ID", receiver_id);
  }

  /**
   * Before Lollipop the runtime loads only the primary dex file, so MultiDex installs the
   * secondary ones here, before onCreate or any class from them is used. Newer runtimes load all
   * dex files themselves.
   */
  @Override protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      MultiDex.install(this);
    }
  }

  @Override public void onCreate() {
    super.onCreate();

    // These two must come first: initDefaultConstants and getSecretKey read sContext, and
    // getAndroidId reads sInstance.
    sInstance = this;
    sContext = getApplicationContext();

    // Must come before initParams below, which passes the Constant.SELECTED_LANG that this step
    // restores from preferences. It also fills the Constant sizes used later in this method.
    initDefaultConstants();
    Fabric.with(this, new Crashlytics());
    CrashlyticsHelper.initLogger();

    // Registers the token helper on the base data manager before the CMS manager is initialised
    // below.
    AbstractDataManager.setTokenUtil(new AppTokenUtil());

    // init server url
    WebCMSDataManager.getInstance()
        .initParams(sContext, WebCMSDataManager.getCMSBaseUrl(sContext), Constant.SELECTED_LANG, Util.getDevice(),
            Constant.SIZE.PARAM_IMAGE_SIZE, 2, Constant.OS.ANDROID_PHONE_TABLET);

    // Init ImageCacheManager
    ImageCacheManager.getInstance().init(getApplicationContext(), getPackageCodePath());

    // Must be set before headerBanner_size, which chooses its width by this flag.
    isTablet = sContext.getResources().getBoolean(R.bool.isTablet);

    // Proposer Init
    String thumbsize = String.format(Locale.getDefault(), "%d:%d", 266, 266);
    // Sizes are passed as "width:height" strings: thumbnails 266:266 and posters 210:300.
    String poster_size = String.format(Locale.getDefault(), "%d:%d", 210, 300);
    // Banner width is the long screen side on tablets and the short side otherwise, and the banner
    // height resource supplies the height; a phone with SCREEN_W 1080 and a 400 px banner gives
    // "1080:400".
    String headerBanner_size = ((isTablet) ? Constant.SIZE.SCREEN_H : Constant.SIZE.SCREEN_W)
        + ":"
        + sContext.getResources().getDimensionPixelSize(R.dimen.content_banner_height);
    ProposerRxDataManager.getInstance().initSize(poster_size, thumbsize, headerBanner_size);

    String licenseUrl = "http://widevine-dash.ezdrm.com/proxy?pX=YOUR_EZDRM_ID";
    // The player is set up before its key is set. The key and the recordings database below both
    // use the same 16-character value from getSecretKey.
    ProPlayerConfig.getInstance().setupWith(this, "", licenseUrl);
    ProPlayerConfig.getInstance().setSecretKey(getSecretKey());
    // Recorded programs are kept in a Realm file with this name, opened with that key.
    PvrConfig.getInstance().init(getApplicationContext(), getSecretKey(), "mytv_recorded_programs.realm");
    // The notification is built once here and handed to the recording module.
    PvrConfig.getInstance().setNotification(createPvrNotification(this));
  }

  /**
   * Takes the first 16 characters of the SHA key from Util; substring throws if that string is
   * shorter. onCreate calls it twice, and each call recomputes the value.
   */
  private String getSecretKey() {
    return Util.getSHAKey(sContext).substring(0, 16);
  }

  public BaseContent.Action getExecutableAction() {
    return this.executableAction;
  }

  /**
   * Stores a new Action built from the argument rather than the caller's object; null clears the
   * pending action.
   */
  public void setExecutableAction(BaseContent.Action actionContent) {
    if (actionContent != null) {
      this.executableAction = new BaseContent.Action(actionContent);
    } else {
      this.executableAction = null;
    }
  }

  /**
   * Created on the first call and reused after that; it shares the CMS manager's request queue and
   * uses an LruBitmapCache.
   */
  public ImageLoader getImageLoader() {
    if (mImageLoader == null) {
      mImageLoader = new ImageLoader(WebCMSDataManager.getInstance().getRequestQueue(), new LruBitmapCache(1024));
    }
    return mImageLoader;
  }

  /**
   * Returns the installed versionName, falling back to a fixed string only if the package lookup
   * fails.
   */
  public String getAppVersionName() {
    try {
      PackageInfo packageInfo =
          getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
      return packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return "1.3.0027";
  }

  /**
   * Derives layout sizes from the display once at startup and stores them as Constant statics,
   * then restores the language and package info. Width is always the shorter side and height the
   * longer one, so the results do not depend on orientation at launch.
   */
  private void initDefaultConstants() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    Constant.SIZE.SCREEN_W = Math.min(metrics.widthPixels, metrics.heightPixels);
    Constant.SIZE.SCREEN_H = Math.max(metrics.widthPixels, metrics.heightPixels);
    Constant.SIZE.STATUSBAR_HEIGHT = getStatusBarHeight();
    Constant.SIZE.TOOLBAR_HEIGHT = getToolbarHeight();
    int def_poster_width = Constant.SIZE.SCREEN_W;
    boolean tablet = Util.isTablet(getApplicationContext());
    if (tablet) {
      Constant.SCREENMODE = SCREEN_MODE.LANDSCAPE;
      // On tablets the height is replaced by Util.getRealScreenHeight, and posters are sized from
      // that long side to match the forced landscape mode.
      Constant.SIZE.SCREEN_H = Util.getRealScreenHeight(getApplicationContext());
      def_poster_width = Constant.SIZE.SCREEN_H;
    }

    // Poster width is the base width split across the items per screen, minus the poster padding.
    // Height keeps a 135:195 ratio in integer arithmetic, so POSTER_W 270 gives 270*195/135 = 390.
    Constant.SIZE.POSTER_W =
        Math.round(def_poster_width / Util.getNumberItemInScreen()) - getResources().getDimensionPixelSize(R.dimen.poster_padding);
    Constant.SIZE.POSTER_H = Math.round(Constant.SIZE.POSTER_W * 195 / 135);
    // The image area is the poster minus POSTER_PADDING on each side.
    Constant.SIZE.POSTER_IMG_W = Constant.SIZE.POSTER_W - (Constant.SIZE.POSTER_PADDING * 2);
    Constant.SIZE.POSTER_IMG_H = Constant.SIZE.POSTER_H - (Constant.SIZE.POSTER_PADDING * 2);
    // Logo height is this percent of the poster height, and logo width is 80:50 of the logo
    // height. With POSTER_H 390 and 20 percent, 390*20/100 = 78 and 78*80/50 = 124, because
    // integer division truncates 124.8.
    int hPct = getResources().getInteger(R.integer.channel_logo_percent);
    Constant.SIZE.CHANNEL_LOGO_H =
        Math.round(Constant.SIZE.POSTER_H * Math.round(hPct) / 100);
    Constant.SIZE.CHANNEL_LOGO_W = Math.round(Constant.SIZE.CHANNEL_LOGO_H * 80 / 50);

    Constant.PACKAGE_NAME = getApplicationContext().getPackageName();

    // Resource values are in dp and are multiplied by density to get pixels; 100 at density 2.0
    // gives 200.
    Constant.SIZE.PROMO_CONTROL_W =
        Math.round(getResources().getInteger(R.integer.promo_control_with) * metrics.density);
    Constant.SIZE.PROMO_CONTROL_LARGE_W =
        Math.round(getResources().getInteger(R.integer.promo_control_with_large) * metrics.density);

    // size factor by density and available memory; not used further
    int maxMemory = (int) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
    Log.d(TAG, "maxMemory:" + maxMemory + " densityDpi:" + metrics.densityDpi);
    int no = 80;
    if (metrics.densityDpi <= 213 || maxMemory <= 256) {
      no = ((metrics.densityDpi > 120 && maxMemory > 128) ? 150 : no) * 144 / 100;
    }

    //Promotion height
    float percent = ("mob".equals(Util.getDevice())) ? 0.57142856f : 0.2f;
    // Phones use 0.57142856 of the short side and other devices 0.2 of the long side, so a phone
    // with SCREEN_W 1080 gets (int) 617.14 = 617. Landscape mode, set above for tablets, then
    // overrides this with half the short side.
    Constant.SIZE.PROMO_HEIGHT = (int) (percent * (("mob".equals(Util.getDevice())) ? Constant.SIZE.SCREEN_W : Constant.SIZE.SCREEN_H));
    if (Constant.SCREENMODE == SCREEN_MODE.LANDSCAPE) Constant.SIZE.PROMO_HEIGHT = Constant.SIZE.SCREEN_W / 2;

    //Side Menu
    percent = ("mob".equals(Util.getDevice())) ? 0.8f : 0.5f;
    // The side menu takes 80 percent of the short side on phones and 50 percent otherwise; percent
    // is reused by each block.
    Constant.SIZE.SIDEMENU_WIDTH = (int) (percent * Constant.SIZE.SCREEN_W);

    // Detail posters are 120 dp wide with the same 135:195 ratio as list posters.
    Constant.SIZE.DETAIL_POSTER_W = Util.convertDpToPixel(120, sContext);
    Constant.SIZE.DETAIL_POSTER_H = Math.round(Constant.SIZE.DETAIL_POSTER_W * 195 / 135);

    // The player is half the short side wide at 16:9, so SCREEN_W 1080 gives 540 by 303,
    // truncating 303.75.
    Constant.SIZE.PLAYER_W = Constant.SIZE.SCREEN_W / 2;
    Constant.SIZE.PLAYER_H = Constant.SIZE.PLAYER_W * 9 / 16;

    // set height,width for SUBSCRIPTION_HEIGHT(for full screen for mobil or dialog in tab)
    if ("mob".equals(Util.getDevice())) {
      Constant.SIZE.SUBSCRIPTION_WIDTH = Constant.SIZE.SCREEN_W;
      Constant.SIZE.SUBSCRIPTION_HEIGHT = Constant.SIZE.SCREEN_H;
    } else {
      // Outside phones the subscription dialog takes the short side as its height. Its width is
      // that height minus the popup height dimension, scaled by 40/53, so 1200 - 140 = 1060 gives
      // 800.
      Constant.SIZE.SUBSCRIPTION_HEIGHT = Constant.SIZE.SCREEN_W;
      Constant.SIZE.SUBSCRIPTION_WIDTH = (int) ((float) (Constant.SIZE.SUBSCRIPTION_HEIGHT -
          getResources().getDimension(R.dimen.height_upsell_flow_popup)) * 40f / 53f);
    }

    // set size landscape detail page [0.8f, 1.0f]
    percent = ("tab".equals(Util.getDevice())) ? 1.0f : 0.8f;
    // Tablets ("tab") use the full screen for the landscape detail page, and other devices use 80
    // percent of each side.
    Constant.SIZE.LANDSCAPE_DETAIL_PAGE_WIDTH = (int) (percent * Constant.SIZE.SCREEN_W);
    Constant.SIZE.LANDSCAPE_DETAIL_PAGE_HEIGHT = (int) (percent * Constant.SIZE.SCREEN_H);

    // A language saved under LANGUAGES in the credential preferences wins over the device default
    // and is applied to the app at once.
    SharedPreferences prefCredential = getSharedPreferences("com.garrano.credential", MODE_PRIVATE);
    Constant.SELECTED_LANG = prefCredential.getString("LANGUAGES", Util.getDefaultDeviceLang());
    Util.setAppLang(sContext, Constant.SELECTED_LANG);

    PackageInfo pinfo = null;
    // Version, package and uid keep their previous values if the lookup fails.
    try {
      pinfo = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
      Constant.APP_VERSION = pinfo.versionName;
      Constant.APP_PACKAGE_NAME = pinfo.packageName;
      Constant.APP_VERSION_CODE = pinfo.versionCode;
      Constant.UID = getApplicationContext().getApplicationInfo().uid;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * Chooses where to go from the loaded CMS state. With config and message present, it opens the
   * landing screen only when the session has no token and otherwise starts nothing; without them
   * it restarts from the splash screen. The given activity is finished in every case. NEW_TASK is
   * required because startActivity is called on the Application context.
   */
  public void restartApplication(Activity activityToFinishWhenRestart) {
    Intent intent;
    if (WebCMSDataManager.getInstance().getConfig() != null
        && WebCMSDataManager.getInstance().mJSONMessage != null) {
      Session session = new Session(activityToFinishWhenRestart);
      String token = session.getToken();
      if (Strings.isNullOrEmpty(token)) {
        intent = new Intent(this, LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
      }
    } else {
      intent = new Intent(this, SplashActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(intent);
    }
    activityToFinishWhenRestart.finish();
  }

  /**
   * Looks up the platform status_bar_height dimension by name and returns 0 when no resource id is
   * found.
   */
  private int getStatusBarHeight() {
    int statusBarHeight = 0;
    int resourceId = sContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resourceId > 0) {
      statusBarHeight = sContext.getResources().getDimensionPixelSize(resourceId);
    }

    return statusBarHeight;
  }

  /**
   * Resolves the theme's actionBarSize attribute into pixels and returns 0 if the theme does not
   * define it.
   */
  private int getToolbarHeight() {
    TypedValue typedValue = new TypedValue();
    if (getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
      return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }

    return 0;
  }

  /**
   * Boolean flag in shared preferences under AUTO_ORDER_IS_ENABLED, false until set. The
   * order-dialog pair below works the same way with its own key.
   */
  public boolean isChannelAutoOrderEnabled(Context context) {
    return SharedPreferencesUtil.getBooleanStore(context, "AUTO_ORDER_IS_ENABLED", false);
  }

  public void setChannelAutoOrderEnabled(Context context, boolean value) {
    SharedPreferencesUtil.setBooleanStore(context, "AUTO_ORDER_IS_ENABLED", value);
  }

  public boolean isOrderDialogWasSeen(Context context) {
    return SharedPreferencesUtil.getBooleanStore(context, "ORDER_DIALOG_WAS_SEEN", false);
  }

  public void setOrderDialogWasSeen(Context context, boolean value) {
    SharedPreferencesUtil.setBooleanStore(context, "ORDER_DIALOG_WAS_SEEN", value);
  }

  /**
   * Each call builds a new Session from sContext, so these checks need onCreate to have run; they
   * compare the stored auth mode with 0 and with 2.
   */
  public static boolean isUserAuthenticated() {
    return new Session(OTTApplication.sContext).getAuthMode() == 0;
  }

  public static boolean isUserAuthenticatedAsGuest() {
    return new Session(OTTApplication.sContext).getAuthMode() == 2;
  }

  /**
   * Milliseconds since the epoch, the same value System.currentTimeMillis gives.
   */
  public static long getCurrentTime() {
    Date date = new Date();
    return date.getTime();
  }

  /**
   * get Highest (most expensive) subscribed package matching the given ids
   *
   * @param packageIds all package id to get price from
   * @return UserContent having max price or null
   */
  public static UserContent getMostExpensiveUsedPackageFrom(String[] packageIds) {
    // Returns null when no subscription list is loaded, and also when no id matches.
    if (sSubcriptionUserContents == null) return null;
    // For each id, only the first subscription whose pid contains the id, or is contained in it,
    // is compared. A later match replaces the current one only at a strictly higher price, so ties
    // keep the earlier one. Ids {"a","b"} with pids "a1" at 5 and "b" at 9 return the "b" entry.
    UserContent monthlyProperty = null;
    for (String id : packageIds) {
      for (UserContent property : sSubcriptionUserContents) {
        if (property.pid.contains(id) || id.contains(property.pid)) {
          if (null == monthlyProperty || monthlyProperty.getPriceAsInt() < property.getPriceAsInt()) {
            monthlyProperty = property;
          }
          break;
        }
      }
    }
    return monthlyProperty;
  }

  /**
   * Create notification for pvr recording
   */
  public static Notification createPvrNotification(Context context) {
    int icon = R.mipmap.ic_launcher;
    Intent intent = new Intent(context, NotificationHandlerActivity.class);
    intent.setAction("pvr");
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Request code 0 with no flags, so an existing PendingIntent for an equal intent is reused.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    // The launcher icon is decoded at full size and then scaled to 128 by 128 for the large icon.
    Bitmap icon2 = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    // Ongoing, so the notification stays while recording; its texts come from MessageUtil keys,
    // and tapping it opens NotificationHandlerActivity with action "pvr".
    return new NotificationCompat.Builder(context).setContentTitle(MessageUtil.getMessage("pvr_recording_notification_title"))
        .setTicker(MessageUtil.getMessage("pvr_recording_notification_title"))
        .setContentText(MessageUtil.getMessage("pvr_recording_notification_description"))
        .setSmallIcon(icon)
        .setLargeIcon(Bitmap.createScaledBitmap(icon2, 128, 128, false))
        .setContentIntent(pendingIntent)
        .setOngoing(true)
        .build();
  }

  /**
   * Matches services by fully qualified class name. On newer platform versions getRunningServices
   * reports only the caller's own services.
   */
  public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
    ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
      if (serviceClass.getName().equals(service.service.getClassName())) {
        return true;
      }
    }
    return false;
  }
}
