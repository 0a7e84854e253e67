/*
 * Static helpers that record splash login and geolocation outcomes through the analytics handlers.
 * Two success helpers also change app state: both set auto-login mode, and the MSISDN one stores a
 * loginViaMsisdn flag.
 */
package com.garrano.si.ui.activities.splash;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garrano.api.data.MsisdnResult;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.modules.analytics.GAFlurryHandler;
import com.garrano.si.utils.Util;

import java.util.HashMap;
import java.util.Map;

public class SplashStatistics {


    public static void logMSISDNLoginSuccess() {
        OTTApplication.isAutoLoginMode = true;
        SharedPreferencesUtil.setBooleanStore(OTTApplication.getInstance().getApplicationContext(), "loginViaMsisdn", true);

        GAFlurryHandler.getInstance().analyticsLogEvent("Login", "Autologin through MSISDN from header", "");
    }

    public static void logAnonymousLoginSuccess() {
        OTTApplication.isAutoLoginMode = true;
        GAFlurryHandler.getInstance().analyticsLogEvent("Login", "User logged in successfully", "");
    }

    public static void logAnonymousLoginFailed() {
        GAFlurryHandler.getInstance().analyticsLogEvent("Login", "Manual Login incorrect", "");
        GAFlurryHandler.getInstance().analyticsLogEvent("Error", "Credentials error", "");
    }


    /**
     * Classifies the error by the server's status message: one containing "Access denied for
     * msisdn" is forbidden, exactly "Msisdn header is empty." ignoring case is missing, and
     * forbidden wins when both match; any other message logs no classification event.
     */
    public static void logMSISDNLoginError(VolleyError error) {
        if (error != null && error.networkResponse != null) {
            MsisdnResult errorResult = Util.parseNetworkErrorResponse(error.networkResponse);
            if (errorResult == null || errorResult.statusMessage == null || errorResult.httpStatusCode == null) {
                // Returning here when the response can't be parsed also skips the general MSISDN
                // error below, while a null error or missing network response goes straight to it.
                return;
            }

            boolean isMsisdnForbidden = false;
            boolean isMsisdnMissing = false;

            if (!TextUtils.isEmpty(errorResult.statusMessage) && errorResult.statusMessage.contains("Access denied for msisdn")) {
                isMsisdnForbidden = true;
            }
            isMsisdnMissing = "Msisdn header is empty.".equalsIgnoreCase(errorResult.statusMessage);

            if (isMsisdnForbidden) {
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "MSISDN in header, manual login", "");
                // The forbidden case also sends a second event through the GA-only method.
                GAFlurryHandler.getInstance().analyticsLogEventForGA("Login", "MSISDN in header, auto login fails", "");
            } else if (isMsisdnMissing) {
                GAFlurryHandler.getInstance().analyticsLogEvent("Login", "MSISDN not in header", "");
            }
        }

        SplashStatistics.logLoginError("MSISDN");
    }

    /**
     * Sends a DAT_error event carrying the login type, such as "Auto" or "MSISDN".
     */
    public static void logLoginError(String type) {
        Map<String, String> eventHashMap = new HashMap<String, String>();
        eventHashMap.put("Type", type);
        EventLogger.sendEvent("DAT_error", eventHashMap);
    }

    public static void logGeoblockError(String reason) {
        GAFlurryHandler.getInstance().analyticsLogEvent( "GeoIP", "API error", reason );
    }
}
