/*
 * Static helpers shared across the app: screen-size and density conversions, fragment
 * transactions, telephony checks, locale and time formatting, input validation, CMS-driven
 * filtering, popups and request signing. Most methods stand alone and reach shared state through
 * OTTApplication, MainContentActivity.getInstance(), WebCMSDataManager and Constant rather than
 * through arguments. The one chained path is signing: generatorMSISDNSignature builds an
 * hour-rounded UTC timestamp parameter, getSignatureBase merges it with the URL's query pairs and
 * joins the method, the normalized URL and the sorted parameters, and getEncryptedString computes
 * an HMAC of that base keyed with the encoded secret. createAppLink and isGeoBlock read
 * getConfig() fields with no null check, so the CMS config must be available before either is
 * called.
 */
package com.garrano.si.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.mytv.telenor.R;
import com.garrano.api.data.CMSAnnoucementLNK;
import com.garrano.api.data.CMSConfig;
import com.garrano.api.data.CMSPromoLNK;
import com.garrano.api.data.LNKItem;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.data.RequestParameter;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.PhoneNumberValidator;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.BaseContent;
import com.garrano.si.events.ChangePlayerDisplayMode;
import com.garrano.si.events.EventManager;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.modules.login.LoginFragmentHelper;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.activities.splash.SplashActivity;
import com.garrano.si.ui.customviews.CustomPopup;
import com.garrano.si.ui.fragments.detail.ContentDetailFragment;

import io.fabric.sdk.android.services.network.HttpMethod;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@SuppressWarnings("deprecation")
public class Util {

    public static final String KEY_PID = "pid";
    private static final String KEY_IMAGES = "images";
    private static final String KEY_URL = "movie-urls";
    public static final String KEY_CONTENT_DESCRIPTION = "content-description";
    public static final String KEY_CONTENT_PID = "content-pid";
    private static final String KEY_CONTENT_TYPE = "content-type";
    private static final String KEY_CUSTOM_DATA = "custom-data";
    private static final String KEY_STREAM_TYPE = "stream-type";
    public static final String KEY_LOGID = "logid";
    public static final String KEY_TOKEN = "token";

    public static boolean mPreLoginPageFlag = true;

    /**
     * Uses the application context, so it needs no caller context. The size bucket is masked out
     * of screenLayout; buckets are ordered small < normal < large < xlarge, so both large and
     * xlarge give "tab", and an undefined bucket gives "mob".
     */
    public static String getDevice() {
        return (OTTApplication.sContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "tab" : "mob";
    }

    /**
     * Items per row follow getDevice: 5 on a "tab" screen, 3 otherwise.
     */
    public static int getNumberItemInScreen() {
        return getDevice().equals("tab") ? 5 : 3;
    }

    /**
     * Scales by densityDpi / 160 and rounds to the nearest pixel. Example: at densityDpi 480 the
     * factor is 3, so 16 dp gives 48 px.
     */
    public static int convertDpToPixel(int dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
        return Math.round(px);
    }

    /**
     * Inverse of convertDpToPixel, but truncates instead of rounding. Example: 721 px at
     * densityDpi 320 (factor 2) gives 360.5, cast to 360 dp.
     */
    public static int convertPixelsToDp(int px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (px / ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public static void addFragment(AppCompatActivity activity, int containerId,
                                   Fragment fragment, boolean isReplace, boolean isAddToStack, String tag) {
        // Delegates to the FragmentManager overload, where the transaction is built and committed.
        addFragment(activity.getSupportFragmentManager(), containerId, fragment, isReplace, isAddToStack, tag);
    }

    public static void addFragment(int containerId,
                                   Fragment fragment, boolean isReplace, boolean isAddToStack, String tag) {
        // Does nothing when no MainContentActivity instance exists or it is finishing, so callers
        // get no feedback that the fragment was not added.
        MainContentActivity instance = MainContentActivity.getInstance();
        if (instance != null && !instance.isFinishing())
        addFragment(instance.getSupportFragmentManager(), containerId, fragment, isReplace, isAddToStack, tag);
    }

    public static void addFragment(FragmentManager fragmentManager, int containerId,
                                   Fragment fragment, boolean isReplace, boolean isAddToStack, String tag) {
        // Every addFragment overload ends here. replace removes whatever is in the container
        // first, while add stacks the new fragment on top. The tag is used both to find the
        // fragment and to name the back-stack entry.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (isReplace) {
            ft.replace(containerId, fragment, tag);
        } else {
            ft.add(containerId, fragment, tag);
        }
        if (isAddToStack) ft.addToBackStack(tag);
        try {
            // commitAllowingStateLoss does not throw when called after the activity saved its
            // state, but this transaction can then be lost on restore. Any other exception is only
            // printed.
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the device's natural orientation from the current rotation. A 0/180 rotation with a
     * landscape configuration, or a 90/270 rotation with a portrait configuration, means the
     * natural orientation is landscape and gives 2. Every other combination gives 1.
     */
    public static int getDeviceDefaultOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Configuration config = context.getResources().getConfiguration();
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int orientation = 1;
        if (((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && config.orientation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && config.orientation == Configuration.ORIENTATION_PORTRAIT)) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        return orientation;
    }

    public static void openInBrowser(String url) {
        String href = url;
        if (!href.startsWith("http://") && !href.startsWith("https://"))
            href = "http://" + href;
        Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(href));
        // The activity is started from the application context, not from an Activity, and Android
        // requires FLAG_ACTIVITY_NEW_TASK for that.
        browseIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OTTApplication.getInstance().startActivity(browseIntent);
    }

    /**
     * Maps the masked screen size bucket to a label; any value outside the four known buckets
     * gives "undefined".
     */
    public static String getSizeName(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                return "small";
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                return "normal";
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                return "large";
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return "xlarge";
            default:
                return "undefined";
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        // hideSoftInputFromWindow needs the focused view's window token, so with no focused view
        // there is nothing to hide from.
        if (activity.getCurrentFocus() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Multiplies by the float density factor without rounding. Example: 10 at density 2.75 gives
     * 27.5, unlike convertDpToPixel, which returns a rounded int.
     */
    public static float convertDPIToPixel(int px, Context context) {
        return px * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Blocks while it downloads, so it must run off the main thread. It returns null for an empty
     * or null url and on an IOException, and the stream is closed in every case.
     */
    public static Drawable downloadImageDrawable(String url) {
        InputStream is = null;
        Drawable d = null;
        try {
            if (!TextUtils.isEmpty(url)) {
                is = (InputStream) new URL(url).getContent();
                d = Drawable.createFromStream(is, "src");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return d;
    }

    /**
     * Same test as getDevice, but it uses the given context and returns a boolean: true only for
     * the large and xlarge size buckets.
     */
    public static boolean isTablet(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        screenLayout &= Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean xlarge = ((screenLayout == Configuration.SCREENLAYOUT_SIZE_XLARGE));
        boolean large = (screenLayout == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * Matches case-insensitively and returns the canonical Constant value. "CUTV" maps to
     * RECORDED_TV, and any other key falls back to TV. A null key throws.
     */
    public static String getHomePage(String key) {
        // Force value of homepage
        if (key.equalsIgnoreCase(Constant.PAGES.MYTV))
            return Constant.PAGES.MYTV;
        if (key.equalsIgnoreCase(Constant.PAGES.CATALOG))
            return Constant.PAGES.CATALOG;
        if (key.equalsIgnoreCase(Constant.PAGES.ADULT))
            return Constant.PAGES.ADULT;
        if (key.equalsIgnoreCase("CUTV"))
            return Constant.PAGES.RECORDED_TV;

        return Constant.PAGES.TV;
    }

    public static String createAppLink(String host, String contentType, String contentId) {
        CMSConfig cmsConfig = WebCMSDataManager.getInstance().getConfig();
        StringBuilder builder = new StringBuilder(host);
        builder.append("/").append("#!").append("/")
                .append(cmsConfig.apiDefaultRoute)
                .append("/")
                .append(cmsConfig.apiDefaultCatalogName)
                .append("/")
                .append(contentType)
                .append("/")
                .append(contentId);
        String appLink = builder.toString();
        Log.d(Util.class.getName(), "[createAppLink] " + appLink);
        return appLink;
    }

    public static String getAndroidDeviceName() {
        return android.os.Build.MODEL;
    }

    /**
     * Reads the stored pixel width from Constant.SIZE.SCREEN_W, not the live display. Example: 720
     * px at densityDpi 320 is 360 dp, which is not below 321, so it returns false.
     */
    public static boolean isScreenWidthLowerThan321DPIs(Context context){
        boolean result = false;
        if (Util.convertPixelsToDp(Constant.SIZE.SCREEN_W, context) < 321)
            result = true;
        return result;
    }

    /**
     * Same rule as the width check, applied to Constant.SIZE.SCREEN_H with a 481 dp limit.
     */
    public static boolean isScreenHeightLowerThan481DPIs(Context context){
        boolean result = false;
        if (Util.convertPixelsToDp(Constant.SIZE.SCREEN_H, context) < 481)
            result = true;
        return result;
    }

    /**
     * Only the GSM and CDMA phone types count as cellular-capable. NONE, SIP and any unknown type
     * give false.
     */
    public static boolean checkCellularDataCapable(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);

        int phoneType = telMgr.getPhoneType();

        boolean isGprsCapable = false;
        switch (phoneType) {
            case TelephonyManager.PHONE_TYPE_NONE:
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
            case TelephonyManager.PHONE_TYPE_CDMA:
                isGprsCapable = true;
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                break;

            default:
                break;
        }
        return isGprsCapable;
    }

    /**
     * The return value carries three states: "-1" when the device has no GSM/CDMA radio or the
     * lookup throws, "Carrier" when the operator name is null or empty, and otherwise the operator
     * name. checkSimExist depends on these sentinel strings.
     */
    public static String getCarrierName(Context context) {
        String carrier = "-1";
        if (checkCellularDataCapable(context)) {
            try {
                TelephonyManager manager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                carrier = manager.getNetworkOperatorName();
            } catch (Exception e) {
            }

            if (TextUtils.isEmpty(carrier)) {
                carrier = "Carrier";
            }
        }

        return carrier;
    }

    /**
     * Computes the MD5 hash of the given String
     *
     * @param s String to compute the MD5 hash.
     * @return MD5-hash of the string.
     */
    public static String md5(String s) {
        try {
            byte[] bytes;
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(s.getBytes());
            bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xFF treats the byte as unsigned, and the loop pads it to two
                // digits. Example: byte 0x0A gives "a", padded to "0a", so every digest is 32 hex
                // characters.
                String hex = Integer.toHexString(b & 0xFF);
                StringBuilder hexStringBuilder = new StringBuilder(hex);
                while (hexStringBuilder.length() < 2) {
                    hexStringBuilder.insert(0, "0");
                }
                sb.append(hexStringBuilder);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
            return "";
        }

    }

    /**Change the display language of the app*/
    public static void setAppLang(Context context, String language) {
        // Copies the current configuration so that only the locale changes. Only the first two
        // characters are kept, so "hu_hu" becomes "hu". A language shorter than two characters
        // throws.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.locale = new Locale(language.substring(0, 2));
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * True only when getCarrierName returned a real operator name, not one of its "Carrier" or
     * "-1" sentinels. Any exception also gives false.
     */
    public static Boolean checkSimExist(Context context) {
        try {
            String networkOperator = getCarrierName(context);
            if (networkOperator != null && !networkOperator.equalsIgnoreCase("Carrier") && !networkOperator.equalsIgnoreCase("-1")) {
                return true;
            } else
                return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With a String argument Java picks this overload over the CharSequence one, so String callers
     * get this regex and not the platform pattern. The regex needs at least one dot in the domain,
     * ending in two or more letters, so "a@b" fails. A null email throws.
     */
    public static boolean isValidEmail(String email)
    {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Reached only with a non-String CharSequence. Null or empty input gives false before the
     * platform email pattern runs.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidNumber(String number){
        PhoneNumberValidator phoneNumberValidator = new PhoneNumberValidator();
        return phoneNumberValidator.validate(number);
    }

    /**
     * The region code is only used to read numbers written without a leading "+". Parse failures
     * propagate as NumberParseException, and the result is the "+<country><number>" E.164 form.
     */
    public static String formatE164(String countryCode, String number) throws NumberParseException, NumberFormatException {
        String formattedPhone = null;
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        PhoneNumber phoneNumber = phoneUtil.parse(number, countryCode);
        formattedPhone = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        return formattedPhone;
    }

    public static void showToast(Context context, String msg){
        // Silently skips the toast when the context or message is null.
        if (context != null && msg != null){
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    public static void showToast(Context context, int resId){
        // Unlike the String overload, this one has no null check, and a null context throws.
        Toast.makeText(context, context.getString(resId), Toast.LENGTH_LONG).show();
    }

    public static class HTMLFormatter {
        @SuppressWarnings("deprecation")
        public static Spanned formHtml(String html) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
            } else {
                return Html.fromHtml(html);
            }
        }
    }

    public static void switchToSplashActivity(Activity activity){
        Intent intent = new Intent(activity, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
        // finish() runs after startActivity so that the calling activity leaves the back stack and
        // Back does not return to it.
        activity.finish();
    }

    public static String verifyPhoneNumber(String phone){
        // Strips at most one leading "+36" or "36" prefix. Example: "+36301234567" gives
        // "301234567", and a number without the prefix is returned unchanged.
        return phone.replaceFirst("^(\\+36|36)", "");
    }

    public static boolean isGeoBlock(){
        boolean geoblock = false;
        String countryCode = WebCMSDataManager.getInstance().mCurrentCountry;
        String title = "";

        // No block when the current country is whitelisted, empty or "UNKNOWN". Otherwise the
        // country is blocked unless the signed-in user name is on the user whitelist. In that case
        // the logged title still says the country is not whitelisted.
        if (WebCMSDataManager.getInstance().getConfig().geoblockWhitelistedCountries.contains(countryCode) || "".equals(countryCode) || "UNKNOWN".equalsIgnoreCase(countryCode)) {
            geoblock = false;
            title = "Country whitelisted";
        }
        else {
            geoblock = true;
            title = "Country not whitelisted";

            String userName = OTTApplication.sUserName;
            if (WebCMSDataManager.getInstance().getConfig().geoblockWhitelistedUsers.contains(userName))
                geoblock = false;
        }
        // The analytics event is sent on every call, with the country code as its label, whatever
        // the outcome.
        GAFlurryHandler.getInstance().analyticsLogEvent("GeoIP", title, countryCode);

        return geoblock;
    }

    /**
     * The uri argument is used as a package name. The result is the package's enabled flag, and a
     * package that is not installed gives false.
     */
    public static boolean isAppInstalled(String uri, PackageManager pm) {
        try {
            ApplicationInfo ai = pm.getApplicationInfo(uri, 0);
            return ai.enabled;
        }
        catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }



    public static void changeScreenMode(Activity activity) {
        // The sensor variants let the device flip between the two landscape or the two portrait
        // directions as it is turned.
        if (Constant.SCREENMODE == OTTApplication.SCREEN_MODE.LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }



    private static String unAccent(String s) {
        // NFD decomposition splits an accented letter into its base letter plus combining marks,
        // and the regex then deletes the marks. Example: "á" becomes "a".
        String temp = Normalizer.normalize(s, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(temp).replaceAll("");
    }

    @SuppressLint("NewApi")
    public static int getRealScreenHeight(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the system bars, and it needs API 17, which is why NewApi is
        // suppressed.
        display.getRealMetrics(metrics);
        int real_screen_height = metrics.heightPixels;
        int real_screen_width = metrics.widthPixels;
        // Returning the longer side makes the result independent of the current rotation. Example:
        // 1080x1920 gives 1920 in either orientation.
        return Math.max(real_screen_width, real_screen_height);
    }

    /**
     * Converts String (HEX) to correspond colour integer.
     * @param colorStr String colour code. The "#" can be omitted.
     * @return the colour as an integer.
     */
    public static int parseColorFromString(String colorStr) {
        if (colorStr != null && colorStr.length() > 0) {
            // Adds the "#" that Color.parseColor requires, so "FF0000" becomes "#FF0000".
            // Malformed input still makes parseColor throw IllegalArgumentException.
            if (!colorStr.startsWith("#")) {
                colorStr = "#".concat(colorStr);
            }

            return Color.parseColor(colorStr);
        }

        // Null or empty input falls back to white instead of throwing.
        return Color.WHITE;
    }

    public static int getWidthOfDevice(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getSize reports the width for the current orientation, so the value changes on rotation.
        display.getSize(size);
        return size.x;
    }

    public static Map<String, String> getSupportLangs() {
        Map<String, String> map = new HashMap<>();
        ArrayList<LinkedTreeMap> languageList = null;
        Gson gson = new GsonBuilder().create();

        try {
            // supportLangs is parsed as a JSON array of objects, each read as a LinkedTreeMap. A
            // parse failure or a missing config is caught and leaves the list null.
            languageList = (ArrayList<LinkedTreeMap>) gson.fromJson(WebCMSDataManager.getInstance().getConfig().supportLangs, ArrayList.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (languageList != null) {
            for (LinkedTreeMap language : languageList) {
                // Keys are normalized to lower case with "_". Example: "hu-HU" becomes "hu_hu",
                // the same form getDefaultDeviceLang returns. An entry with no "abbr" throws here.
                String abbr = ((String) language.get("abbr")).replace("-", "_").toLowerCase();
                String dispName = (String) language.get("displayName");
                map.put(abbr, dispName);
            }
        }

        if (map.isEmpty()) {
            // When the CMS gives nothing usable, the shared Constant.LANGUAGES map itself is
            // returned, so a caller that changes the result changes that constant too.
            map = Constant.LANGUAGES;
        }
        return map;
    }

    public static String getCurrentlanguage() {
        // Looks up the display name for the selected language key. Returns null when that key is
        // not in the map.
        return getSupportLangs().get(Constant.SELECTED_LANG);
    }

    public static void setSplashImagePhoneForView(ImageView imageView){
        // Only portrait mode picks an image; in any other mode the view is left unchanged.
        if (Constant.SCREENMODE == OTTApplication.SCREEN_MODE.PORTRAIT) {
            float ratio = (float) Constant.SIZE.SCREEN_W / (float) Constant.SIZE.SCREEN_H;
            Log.d("Util", "[setSplashImagePhoneForView] " + ratio);
            // Thresholds are width/height ratios. Example: 1080x1920 gives 0.5625 and selects
            // splash_phone_56_6, 1200x1920 gives 0.625 and selects splash_phone_60_6, and anything
            // wider selects splash_phone_65_6.
            if (ratio <= 0.5625)
                imageView.setImageResource(R.drawable.splash_phone_56_6);
            else if (ratio <= 0.625)
                imageView.setImageResource(R.drawable.splash_phone_60_6);
            else
                imageView.setImageResource(R.drawable.splash_phone_65_6);
        }
    }

    /*Generate Signature for MSISDN from authentication*/
    public static String generatorMSISDNSignature(HttpMethod method, String rawUrl, String secret) {
        // Public entry to the signing chain. It returns the Base64 HMAC, or "" when
        // getEncryptedString fails.
        return generatorSignature(method, rawUrl, secret);
    }

    /*Generator for Signature*/
    private static String generatorSignature(HttpMethod method, String rawUrl, String secret) {
        String signature = "";

        // The timestamp parameter is part of the signed parameters but is not added to rawUrl, so
        // the receiver must work out the same hour-rounded value independently.
        RequestParameter requestTimesParameter = new RequestParameter();
        requestTimesParameter.key = "timestamp";
        requestTimesParameter.value = String.valueOf(getTimestamp());

        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(requestTimesParameter);

        String signatureBase = getSignatureBase(method, rawUrl, params);
        signature = getEncryptedString(signatureBase, secret);

        return signature;
    }

    private static String getSignatureBase(HttpMethod method, String rawUrl, List<RequestParameter> params) {
        URL url = null;
        try {
            url = new URL(rawUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Every query pair is split at its first '=', so "a=b=c" becomes key "a" and value "b=c".
        // The pairs are appended to the list that already holds the timestamp.
        String pullUrl = url.getQuery();

        if (!TextUtils.isEmpty(pullUrl)) {
            String[] keyvalues = pullUrl.split("&");

            for (String keyvalue: keyvalues) {
                int cIdx = keyvalue.indexOf('=');

                RequestParameter parameter = new RequestParameter();
                parameter.key = keyvalue.substring(0, cIdx);
                parameter.value = keyvalue.substring(cIdx+1);
                params.add(parameter);
            }
        }

        // The normalized URL keeps only protocol, host, any non-default port and path. The query
        // goes only into the parameter list, so each pair is signed once.
        String normalizedUrl = getNormalizedUrlString(url);
        String normalizedParams = getNormalizedParams(params);

        // The base is METHOD&encodedUrl&encodedParams. The method name is upper-cased with the
        // default locale, and each part is percent-encoded by urlEncode.
        String output = String.format("%s&", method.name().toUpperCase(Locale.getDefault()));
        output += String.format("%s&", Util.urlEncode(normalizedUrl));
        output += String.format("%s", Util.urlEncode(normalizedParams));

        return output;
    }

    private static String getNormalizedUrlString(URL url) {
        int port = url.getPort();
        if (port == -1) {
            port = url.getDefaultPort();
        }

        String result = url.getProtocol() + "://" + url.getHost();
        // The port is only included when it is not the protocol's default one
        if (!("http".equals(url.getProtocol()) && port == 80) && !("https".equals(url.getProtocol()) && port == 443)) {
            result += ":" + url.getPort();
        }

        result += url.getPath();

        return result;
    }

    private static String getNormalizedParams(List<RequestParameter> params) {
        StringBuilder sb = new StringBuilder();
        // Sorting uses RequestParameter's natural ordering and changes the caller's list in place.
        // Each pair is then appended as key=value, one straight after another.
        Collections.sort(params);

        for (RequestParameter param: params) {
            sb.append(String.format("%s=%s", param.key, param.value));
        }
        return sb.toString();
    }

    private static String urlEncode(String s) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            if ("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~".indexOf(s.charAt(i)) != -1) {
                builder.append(s.charAt(i));
            } else {
                builder.append('%');
                builder.append(String.format("%s", Integer.toHexString(s.charAt(i)).toUpperCase(Locale.getDefault())));
            }
        }
        return builder.toString();
    }

    /**
     * The key is the URL-encoded secret, not the raw one. The result goes into a header, so it
     * has no line break: a 20-byte HMAC becomes 28 characters. Returns "" when encoding or the MAC
     * fails.
     */
    private static String getEncryptedString(String signatureBase, String secret) {
        String output = "";
        secret = Util.urlEncode(secret);

        try {
            // Both the key bytes and the base bytes are taken as UTF-8, so they match what the
            // receiver computes.
            SecretKeySpec key = new SecretKeySpec((secret).getBytes("UTF-8"), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            byte[] bytes = mac.doFinal(signatureBase.getBytes("UTF-8"));
            output = Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException ike) {
            ike.printStackTrace();
        } catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }

        return output;
    }

    private static int getTimestamp() {
        // Zeroes the minutes, seconds and milliseconds of the current UTC time, so the value is
        // the start of the current hour in epoch seconds. Example: 14:37:12 UTC gives the epoch
        // second of 14:00:00, and every signature made within that hour uses the same timestamp.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long epoch = (cal.getTimeInMillis() / 1000);
        return (int) epoch;
    }

    public static String getTimeInHHMMFormatFromSec(long millisecond) {
        // The argument is treated as epoch seconds and multiplied by 1000 for Date. The time is
        // always shown in the Europe/Budapest zone, whatever the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", new Locale("hu", "HU"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Budapest"));
        return dateFormat.format(new Date(millisecond * 1000));
    }

    public static String getTimeInYYYYmmDDHHMMFormatFromSec(long millisecond) {
        // Same seconds-to-Date rule and fixed Europe/Budapest zone as the HH:mm variant, with the
        // date added.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", new Locale("hu", "HU"));
        dateFormat.setTimeZone(TimeZone.getTimeZone("Europe/Budapest"));
        return dateFormat.format(new Date(millisecond * 1000));
    }

    public static int calculateRemainingDayUntillNowFrom (long availableFrom){
        // Both sides are epoch seconds. Integer division truncates toward zero, so 1.5 days ahead
        // gives 1 and a date in the past gives 0 or a negative count.
        return (int)((availableFrom - System.currentTimeMillis() / 1000) / (24 * 3600));
    }

    public static String getBrand() {
        return "tn";
    }

    public static String getDefaultDeviceLang() {
        // Matches the key form produced by getSupportLangs, lower case with an underscore.
        return "hu_hu";
    }

    public static MsisdnResult parseNetworkErrorResponse(NetworkResponse response) {
        MsisdnResult rs;
        Gson gson = new Gson();
        try {
            // The charset is taken from the response headers. A null response, data or header map
            // raises NullPointerException, which is caught below, as are bad encodings and invalid
            // JSON; each of these makes the method return null.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            rs = gson.fromJson(json, MsisdnResult.class);
        } catch (UnsupportedEncodingException | NullPointerException | JsonSyntaxException e) {
            e.printStackTrace();
            rs = null;
        }
        return rs;
    }

    public static void showAnonymousRequestLoginPopup(){
        // The popup is built on the current MainContentActivity instance. The listener array is
        // index-aligned with the button labels, so listener 0 serves "login" and listener 1 serves
        // "continue".
        final CustomPopup customPopup = CustomPopup.getInstance(MainContentActivity.getInstance(), 5252);
        View.OnClickListener[] clickListeners = new View.OnClickListener[]{
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // On phones the player leaves its full display mode and the activity is
                        // forced back to portrait before the login screen appears. Tablets keep
                        // their current orientation.
                        if (!isTablet(MainContentActivity.getInstance())) {
                            EventManager.getInstance().sendEvent(new ChangePlayerDisplayMode(false));
                            MainContentActivity.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                        MainContentActivity.getInstance().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        // If a content detail screen is on top, its pending action is stored on
                        // the application via setExecutableAction before doLogout runs.
                        if (MainContentActivity.getInstance().getLastFragmentContent().getFragment() instanceof ContentDetailFragment){
                            BaseContent.Action action = ((ContentDetailFragment)MainContentActivity.getInstance().getLastFragmentContent().getFragment()).getAction();
                            OTTApplication.getInstance().setExecutableAction(action);
                        }

                        // The popup is closed before doLogout, which returns the user to the
                        // sign-in flow.
                        customPopup.closePopup();
                        LoginFragmentHelper.doLogout();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customPopup.closePopup();
                    }
                }
        };

        String btnLogin = MessageUtil.getMessage("popup.anonymousbrowsing.btn.login");
        String btnContinue = MessageUtil.getMessage("popup.anonymousbrowsing.btn.continue");
        String message = MessageUtil.getMessage("popup.anonymousbrowsing.login_to_watch_content");
        int type = 2;
        String[] btn = new String[]{btnLogin, btnContinue};

        customPopup.showPopup(
                "", message, type, btn, clickListeners, null
        );
    }

    /**
     * Keeps links whose availableUntil, in epoch seconds, is not before now, and takes the image
     * from the banner whose class matches the device ("Tablet" or "Mobile"). The link object is
     * changed in place, and it is added once for each matching banner. With two matching banners
     * the same object appears twice, holding the last banner's URL.
     */
    public static CMSPromoLNK[] filterValidPromoLNK(CMSPromoLNK[] LNKs) {
        List<CMSPromoLNK> validLinks = new ArrayList<>();

        if (LNKs != null) {
            for (int i = 1; i < LNKs.length; i++) {
                CMSPromoLNK link = LNKs[i];

                // The current time is read again for each link, so a long array is checked against
                // a slightly moving "now".
                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long availableUntil = link.availableUntil;

                if (availableUntil >= currentTime) {

                    LNKItem[] banners = link.images.banners;

                    if (banners != null) {
                        for (LNKItem banner: banners) {
                            // isTablet is evaluated once per banner, using the application context
                            // rather than an activity.
                            if (Util.isTablet(OTTApplication.getInstance())) {
                                if ("Tablet".equalsIgnoreCase(banner.imageClass)) {
                                    link.image = banner.url;
                                    validLinks.add(link);
                                }
                            } else {
                                if ("Mobile".equalsIgnoreCase(banner.imageClass)) {
                                    link.image = banner.url;
                                    validLinks.add(link);
                                }
                            }
                        }
                    }

                }
            }
        }

        return validLinks.toArray(new CMSPromoLNK[validLinks.size()]);
    }

    /**
     * Unlike promo links, every unexpired announcement is kept whether or not it has covers. Its
     * image is set to the URL of the last "Web" cover and is otherwise left as it was.
     */
    public static CMSAnnoucementLNK[] filterValidAnnoucementLNK(CMSAnnoucementLNK[] LNKs) {
        List<CMSAnnoucementLNK> validLinks = new ArrayList<>();

        if (LNKs != null) {
            for (int i = 1; i < LNKs.length; i++) {
                CMSAnnoucementLNK link = LNKs[i];

                long currentTime = Calendar.getInstance().getTimeInMillis() / 1000;
                long availableUntil = link.availableUntil;

                if (availableUntil >= currentTime) {

                    LNKItem[] covers = link.images.covers;

                    if (covers != null) {
                        for (LNKItem cover: covers) {
                            if ("Web".equalsIgnoreCase(cover.imageClass)) {
                                link.image = cover.url;
                            }
                        }
                    }

                    validLinks.add(link);
                }
            }
        }

        return validLinks.toArray(new CMSAnnoucementLNK[validLinks.size()]);
    }

    /**
     * Formats number of millisecond to time string in format "00:00".
     *
     * @param millis value in milliseconds.
     * @return time string in corresponding format.
     */
    public static String formatMillis(int millis) {
        String result = "";
        // Splits the total into hours, minutes and seconds by successive remainders. Example:
        // 3,725,000 ms gives 1 h, then 125,000 ms gives 2 min, then 5,000 ms gives 5 s, so the
        // result is "1:02:05". 65,000 ms gives "01:05", because hours appear only when above zero.
        int hr = millis / 3600000;
        millis %= 3600000;
        int min = millis / 60000;
        millis %= 60000;
        int sec = millis / 1000;
        if (hr > 0) {
            result += hr + ":";
        }
        if (min >= 0) {
            // Minutes are padded to two digits only after the hour part. Hours themselves are
            // never padded, so 10 hours shows as "10:00:00".
            if (min > 9) {
                result += min + ":";
            } else {
                result += "0" + min + ":";
            }
        }
        if (sec > 9) {
            result += sec;
        } else {
            result += "0" + sec;
        }
        return result;
    }

    public static String getSHAKey(Context context) {
        // Stays "-" if the package lookup or the digest algorithm fails.
        String keyHash = "-";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Every signature is hashed, but each result overwrites keyHash, so only the last
            // signature's SHA-1 is returned.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT wraps lines and ends the output with a newline, so the returned
                // string carries a trailing line break.
                keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return keyHash;
    }
}
