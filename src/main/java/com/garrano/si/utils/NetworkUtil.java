/*
 * Classifies the device's current connection through ConnectivityManager and builds on that
 * result. checkNetworkConnection produces an int code, getNetworkType turns it into a label, and
 * getNetworkTypeInt turns the label back into a code. The checkPlayVideo overloads combine the
 * code with flags stored in the "com.garrano.credential" preferences to decide whether playback
 * may start, and they show CustomPopup warnings when it may not. Each showPopup method passes its
 * button labels and its listener array in the same order, so the first listener serves the first
 * label. A helper that reads a whole InputStream into a String sits alongside.
 */
package com.garrano.si.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import com.mytv.telenor.R;
import com.garrano.api.data.Poster;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.ui.activities.MainContentActivity;
import com.garrano.si.ui.customviews.CustomPopup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Timer;

public class NetworkUtil {

	/**
	 * 30 * 1000 milliseconds, that is 30 seconds.
	 */
	public static final int NETWORK_USAGE_DELAY = 30*1000;
	
	public static Thread mCheckNetworkThread;
	
	public static Thread mNetworkSpeedThread;
	
	public static Timer mBandwidthCheckTimer; 
	
	public static int mNumBandwidthHistoryItems = 0;
	
	public static double mTotalTransferBytes = 0;
	public static double mTotalTransferTimeMs = 0;
	
	/**
	 * Network connection type.
	 */
	public class CONNECTION_TYPE {
		/** If there is no connection */
		public static final int NO_CONNECTION = 0;
		/** <summary>If WiFi is enabled and connected</summary> */
		public static final int WIFI = 1;
		/** If Cellular is the only connection, and a mobile network is connected */
		public static final int MOBILE_NETWORK = 2;
		/** If Cellular is the only connection, and a CDMA network is connected */
		public static final int MOBILE_CDMA = 3;		
	}	
	
	public static class NETWORK_TYPE {
		/** If there is no connection */
		public static final String NO_NETWORK = "NO NETWORK";
		/** <summary>If WiFi is enabled and connected</summary> */
		public static final String WIFI_NETWORK = "WIFI NETWORK";
		/** If Cellular is the only connection, and a mobile network is connected */
		public static final String MOBILE_NETWORK = "MOBILE NETWORK";
	}
	
	public static long getTotalTrafficData(Context context)
	{
		ApplicationInfo info=context.getApplicationInfo();
		// Sum of the bytes received and sent under this app's uid, as counted by TrafficStats.
		return TrafficStats.getUidRxBytes(info.uid)+TrafficStats.getUidTxBytes(info.uid);
	}
	
	public static int getNetworkTypeInt(Context context){
		// Goes through the string label, so any label other than the WiFi or mobile ones maps to
		// NO_CONNECTION; MOBILE_CDMA is never returned, because checkNetworkConnection never
		// produces it.
		String value = getNetworkType(context);
		if(value.equals(NETWORK_TYPE.WIFI_NETWORK))
			return CONNECTION_TYPE.WIFI;
		else if(value.equals(NETWORK_TYPE.MOBILE_NETWORK))
			return CONNECTION_TYPE.MOBILE_NETWORK;
		else 
			return CONNECTION_TYPE.NO_CONNECTION;
	}
	
	public static String getNetworkType(Context context){
		int c = checkNetworkConnection(context);
		switch(c){
			case CONNECTION_TYPE.NO_CONNECTION:{
				return NETWORK_TYPE.NO_NETWORK;
			}
			case CONNECTION_TYPE.MOBILE_NETWORK:
				return NETWORK_TYPE.MOBILE_NETWORK;
			case CONNECTION_TYPE.WIFI:{
				return NETWORK_TYPE.WIFI_NETWORK;
			}
		}
		
		// Reached only for a code that has no case above.
		return NETWORK_TYPE.NO_NETWORK;
	}
	
	/**
	 * Returns the current connection type; a connected WiFi wins over any mobile connection.
	 */
	public static int checkNetworkConnection(Context context) {

		int i = CONNECTION_TYPE.NO_CONNECTION;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every interface. A connected mobile entry only records MOBILE_NETWORK and the
			// loop keeps going, so a later connected WiFi entry still wins; for example, [mobile
			// connected, WiFi connected] gives WIFI.
			NetworkInfo[] infos = cm.getAllNetworkInfo();
			if (infos != null) {
				for (NetworkInfo info : infos) {
					switch (info.getType()) {
					case ConnectivityManager.TYPE_WIFI:
					case ConnectivityManager.TYPE_WIMAX: {
						WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
						// WiFi and WiMAX entries both count only when the interface reports
						// connected and the WifiManager supplicant state maps to CONNECTED,
						// CONNECTING or OBTAINING_IPADDR.
						NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(manager.getConnectionInfo().getSupplicantState());
						if (info.isConnected() && (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.CONNECTING || state == NetworkInfo.DetailedState.OBTAINING_IPADDR)) {
							i = CONNECTION_TYPE.WIFI;
							// Get out of the loop
							return i;
						}
						break;
					}
					case ConnectivityManager.TYPE_MOBILE:
					case ConnectivityManager.TYPE_MOBILE_MMS:
					case ConnectivityManager.TYPE_MOBILE_SUPL:
					case ConnectivityManager.TYPE_MOBILE_DUN:
					case ConnectivityManager.TYPE_MOBILE_HIPRI: {
						if (info.isConnected()) {
							i = CONNECTION_TYPE.MOBILE_NETWORK;
						}
						break;
					}
					}
				}
			}
		}
		// Return the information about the connection
		return i;

	}

	/**
	 * Warns before playing over mobile data. The Settings button opens the system settings and
	 * closes the popup. Dismiss closes the popup and then calls playWithMobilinternet, so playback
	 * continues only through the second button.
	 */
	public static void showPopupForMobileNetworkConnection(Context ctx,
			IOnPlayWithMobilInternet onPlayWithMobilInternetInterface) {

		final CustomPopup alert = CustomPopup.getInstance(ctx,
				5001);

		View.OnClickListener[] listeners = { 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ctx.startActivity(new Intent(
										Settings.ACTION_SETTINGS));
						alert.closePopup();
					}
				},
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						alert.closePopup();
						onPlayWithMobilInternetInterface
								.playWithMobilinternet();
					}
				} };
		alert.showPopup(
				MessageUtil.getMessage("carrier_network_warning_header"), 
				MessageUtil.getMessage("carrier_network_warning_msg"), 2,
				new String[] { ctx.getResources().getString(R.string.settings),
						ctx.getResources().getString(R.string.dismiss) },
						listeners, "");
	}
	
	public static void showPopupForNetworkSpeed(final Context context) {

		final CustomPopup alert = CustomPopup.getInstance(context,
				5026);
		View.OnClickListener[] listeners = { 
				new View.OnClickListener() {

					// The first (Retry) button has an empty handler, so pressing it leaves the
					// popup open.
					@Override
					public void onClick(View v) {
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stores the current time in milliseconds under "TIME_TEST_NETWORK" before
						// stopping the bandwidth check and closing the popup.
						SharedPreferencesUtil.setLongStore(OTTApplication.sContext, "TIME_TEST_NETWORK", (new Date()).getTime());
						NetworkStatus.sharedInstance().stopCheckNetworkBandwidth();
						alert.closePopup();
					}
				} };
						
		String message = context.getResources().getString(R.string.network_speed_warning_message);
		
		// Unlike the other popups here, the last argument carries the "invite_friend_checkbox"
		// message instead of an empty string.
		alert.showPopup(
				context.getResources().getString(R.string.network_speed_warning_title), message,
				2,
				new String[] { context.getResources().getString(R.string.retry),
						context.getResources().getString(R.string.dismiss) },
				listeners, MessageUtil.getMessage("invite_friend_checkbox"));
		// Tracks the same 5026 id that was used to obtain the popup.
		GAFlurryHandler.getInstance().doTrackingForNetworkError(5026);
	}
	
	public static void showPopupForNoNetworkConnection(final Context ctx) {

		// Settings opens the system settings and closes the popup; Dismiss only closes it.
		CustomPopup alert = CustomPopup.getInstance(ctx,
				5001);
		View.OnClickListener[] listeners = { 
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ctx.startActivity(new Intent(
								Settings.ACTION_SETTINGS));
						alert.closePopup();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						alert.closePopup();
					}
				} };
		alert.showPopup(
				ctx.getResources().getString(
						R.string.no_connection_warning_title),
				ctx.getResources().getString(
						R.string.no_connection_warning_message), 2,
				new String[] { ctx.getResources().getString(R.string.settings),
						ctx.getResources().getString(R.string.dismiss) },
						listeners, "");
	}

	public static void showPopupForNoNetworkConnection(final Context ctx,
			final View.OnClickListener retryListener) {

		CustomPopup alert = CustomPopup.getInstance(ctx,
				5001);
		View.OnClickListener[] listeners = { 
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// In this variant the Settings button opens the system settings but leaves
						// the popup open.
						ctx.startActivity(new Intent(
								Settings.ACTION_SETTINGS));
					}
				}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The caller's retry listener runs before the popup closes; a null
						// listener just closes it.
						if (retryListener != null)
							retryListener.onClick(v);
						alert.closePopup();
					}
				} };
		alert.showPopup(
				ctx.getResources().getString(
						R.string.no_connection_warning_title),
				ctx.getResources().getString(
						R.string.no_connection_warning_message), 2,
				new String[] { ctx.getResources().getString(R.string.settings),
						ctx.getResources().getString(R.string.retry) },
						listeners, "");
	}

	/**
	 * Check network and warning popup before playing video
	 */
	public static int checkPlayVideo(Context context, Context prefsContext, Poster poster, CustomPopup.PopupListener listener) {
		// Result codes: 0 when nothing should play, which covers no connection and also mobile
		// data with WIFI_ONLY set (that case shows the wifi-only popup). 2 when the carrier
		// warning popup is shown, and 1 when playback may go ahead. For example, WiFi gives 1, and
		// mobile data with both WIFI_ONLY and CARRIER_NETWROK false also gives 1.
		int networkState = checkNetworkConnection(context);
		if(networkState == CONNECTION_TYPE.NO_CONNECTION) {
			// no video will be played, and the warning popup will be
			// shown
		} else if(networkState == CONNECTION_TYPE.MOBILE_NETWORK || networkState == CONNECTION_TYPE.MOBILE_CDMA) {
			SharedPreferences shprf =  prefsContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
			boolean isWifiOnly = shprf
					.getBoolean("WIFI_ONLY", false);
			if (isWifiOnly) {
				// no video will be played, and a wifi only
				// warning popup will be shown
		    	CustomPopup.showWifiOnlyPopup(MainContentActivity.getInstance(), poster, listener);
			} else {
				// check carrier network
				boolean carrierNetworkOn = shprf.getBoolean("CARRIER_NETWROK", false);
				//check show or not of popup when do not allow view video with carrier network
				boolean bShowPopupNotUseCarrier = shprf.getBoolean("CARRIER_NETWROK", true);
				// Both flags read the same "CARRIER_NETWROK" key, so the popup shows only when
				// that key is stored as true; when the key is absent the first read yields false.
				if (carrierNetworkOn && bShowPopupNotUseCarrier) {
					CustomPopup.showCarrierWarningPopup(OTTApplication.sContext, listener);
					return 2;
				} else {
					return 1;
				}
			}
		} else
			return 1;
		return 0;
	}
    
	public static void checkPlayVideo(CustomPopup.PopupListener listener) {
		// Shows the carrier warning only when the stored flag is true and the connection is
		// mobile. Otherwise it calls playVideo directly, and a null listener means nothing
		// happens.
		int networkState = checkNetworkConnection(OTTApplication.sContext);
		SharedPreferences shprf =  OTTApplication.sContext.getSharedPreferences("com.garrano.credential", Context.MODE_PRIVATE);
		boolean carrierNetworkOn = shprf.getBoolean("CARRIER_NETWROK", false);
		if (carrierNetworkOn && (networkState == CONNECTION_TYPE.MOBILE_NETWORK || 
				networkState == CONNECTION_TYPE.MOBILE_CDMA)) {
			CustomPopup.showCarrierWarningPopup(MainContentActivity.getInstance(), listener);
		} else {
			if (listener != null) {
				listener.playVideo();
			}
		}
	}

	public static String convertStreamToString(InputStream is) {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the
		 * BufferedReader return null which means there's no more data to read.
		 * Each line will appended to a StringBuilder and returned as String.
		 */
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		// Each line gets "\n" appended, including the last, so the input "a\nb" comes back as
		// "a\nb\n". On a read error the text read so far is returned, and the stream is closed in
		// every case.
		StringBuilder sb = new StringBuilder();

		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line).append("\n");
			}
		} catch (IOException e) {
			Log.e("Exception", "TotalMedia-", e);
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.e("Exception", "TotalMedia-", e);
				e.printStackTrace();
			}
		}

		return sb.toString();
	}
	
	/**
	 * Callback that showPopupForMobileNetworkConnection invokes when the user chooses to keep
	 * playing over mobile data.
	 */
	public interface IOnPlayWithMobilInternet {
		void playWithMobilinternet();
	}

}
