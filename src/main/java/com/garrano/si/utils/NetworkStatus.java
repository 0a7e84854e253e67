/*
 * Watches connection quality on one background thread and shows a low-speed popup while the app is
 * in the foreground. checkNetworkBandwidth starts the polling thread unless the user has opted out
 * through a stored preference. The thread checks the link every 10 seconds and posts the popup to
 * the main activity's UI thread. pause and resume share the mInterrupted flag and the monitor
 * object: pause makes the loop wait on the monitor, and resume clears the flag and wakes it.
 */
package com.garrano.si.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.ui.activities.MainContentActivity;

public class NetworkStatus {

    private static final String LOG_TAG = NetworkStatus.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so sharedInstance needs no locking.
     */
    private static volatile NetworkStatus sInstance = new NetworkStatus();

    /**
     * Volatile because callers write it while the polling thread reads it.
     */
    private volatile boolean mInterrupted;
    private Thread mThreadCheckNetwork;
    private Object monitor = new Object();

    public static NetworkStatus sharedInstance() {
        return sInstance;
    }

    // Start monitor network
    public void checkNetworkBandwidth() {
        // The stored opt-out is checked on every call, so once it is set no thread is started.
        boolean isNotShowing = SharedPreferencesUtil.getStore(OTTApplication.sContext, Constant.NETWORK.NOT_SHOW_LOW_NETWORK_POPUP_KEY, false);
        if (isNotShowing) {
            return;
        }
        Log.d(LOG_TAG, "Start check network bandwidth");
        // Only one thread is created while a reference is held; repeat calls just log.
        if (mThreadCheckNetwork == null) {
            mThreadCheckNetwork = new Thread(new Runnable() {

                @Override
                public void run() {
                    while (true) {
                        // The flag is tested once per cycle, so pausing takes effect at the start
                        // of the next check. After wait returns, whether by notify or
                        // interruption, the loop goes on to the check.
                        if (mInterrupted) {
                            synchronized (monitor) {
                                try {
                                    monitor.wait();
                                } catch (InterruptedException e) {
                                }
                            }
                        }

                        // isBackground suppresses the popup while the app is not in the
                        // foreground. The popup is posted to the main activity's UI thread because
                        // it touches views.
                        if (!isConnectedFast() && !OTTApplication.isBackground) {
                            // show popup here
                            MainContentActivity.getInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NetworkUtil.showPopupForNetworkSpeed(MainContentActivity.getInstance());
                                }
                            });
                        }

                        try {
                            Thread.sleep(10000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            mThreadCheckNetwork.start();
        }
    }

    // Stop monitor network
    public void stopCheckNetworkBandwidth() {
        // stop monitor
        Log.d(LOG_TAG, "Stop check network bandwidth");
        // pause must run before the reference is cleared, because pause only sets the flag while a
        // thread is held. Afterwards, checkNetworkBandwidth creates a new thread.
        pause();
        mThreadCheckNetwork = null;
    }

    // pause monitoring
    public void pause() {
        if (mThreadCheckNetwork != null) {
            mInterrupted = true;
        }
    }

    // resume monitoring
    public void resume() {
        if (mThreadCheckNetwork == null) {
            return;
        }

        // notify is sent only when the loop was actually paused, and it is sent while holding the
        // monitor, as wait/notify requires.
        if (mInterrupted) {
            mInterrupted = false;
            synchronized (monitor) {
                monitor.notify();
            }
        }
    }

    /**
     * Reports true when there is no active connection, so no slow-network popup is shown while
     * offline. Wi-Fi is judged by link speed. Mobile counts as fast only for the listed 3G/4G
     * subtypes, and any other subtype or connection type counts as slow.
     */
    private static boolean isConnectedFast() {
        final Context context = OTTApplication.sContext;
        if (!isConnected(context)) {
            return true;
        }

        NetworkInfo nwkInfo = getNetworkInfo(context);
        int connectionMgrType = nwkInfo.getType();
        int connectionMgrSubtype = nwkInfo.getSubtype();

        switch (connectionMgrType) {
            case ConnectivityManager.TYPE_WIFI: {
                return isWifiGood(context);
            }
            case ConnectivityManager.TYPE_MOBILE: {
                Log.d(LOG_TAG, "Mobile connect type: " + connectionMgrSubtype);
                switch (connectionMgrSubtype) {
                    //Unknown
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return false;
                    //2G network
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return false;
                    //3G and 4G networks
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return true;
                    default:
                        return false;
                }
            }
            default:
                return false;
        }
    }

    public static boolean isConnected(final Context context) {
        final NetworkInfo nwkInfo = getNetworkInfo(context);
        // A null active network means not connected; a network that is still connecting counts as
        // connected.
        return nwkInfo != null && nwkInfo.isConnectedOrConnecting();
    }

    private static NetworkInfo getNetworkInfo(final Context context) {
        final ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
        return connMgr.getActiveNetworkInfo();
    }

    /**
     * Converts the link speed from Mbps to KB/s by multiplying by 1000 and dividing by 8, so the
     * 250 KB/s threshold equals a 2 Mbps link. For example, 2 Mbps gives 250, which passes, and 1
     * Mbps gives 125, which fails. A missing connection info leaves 0, and an unknown speed
     * (reported as -1) also fails.
     */
    private static boolean isWifiGood(Context context) {
        final WifiManager mainWifi =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo myWifiInfo = mainWifi.getConnectionInfo();
        float wifiStrength = 0;
        if (myWifiInfo != null)
            wifiStrength = myWifiInfo.getLinkSpeed(); // Mbps
        wifiStrength = (wifiStrength * 1000) / 8; // KB/s
        Log.d(LOG_TAG, "Wifi bandwidth: " + wifiStrength + "KB/s");

        return wifiStrength >= 250;
    }

}
