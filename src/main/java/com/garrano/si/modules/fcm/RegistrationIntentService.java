/*
 * Saves the current Firebase push token and sends it to the platform when the session allows it.
 * It then records the CMS push config version and announces completion with a local broadcast.
 * registerPushToken is static, so FcmTokenRefreshService calls it directly, while onHandleIntent
 * runs it on the IntentService worker thread.
 */
package com.garrano.si.modules.fcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.common.base.Strings;
import com.google.firebase.iid.FirebaseInstanceId;
import com.garrano.api.datamanager.UserDataManager;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.api.utils.SharedPreferencesUtil;
import com.garrano.si.bl.Session;

public class RegistrationIntentService extends IntentService {
    private static final String TAG = "RegIntentService";

    /**
     * Action of the local broadcast sent at the end of every registerPushToken call, whether or
     * not a token was stored or sent.
     */
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    public RegistrationIntentService() {
        super(TAG);
    }

    public static void registerPushToken(Context context) {

        // getToken can return null before Firebase has issued a token, and storePushToken then
        // does nothing.
        final String token = FirebaseInstanceId.getInstance().getToken();
        storePushToken(context, token);

        //Store in shared preference the current push config version
        if (WebCMSDataManager.getInstance().isConfigReadyToUse())
            SharedPreferencesUtil.setIntStore(context, "push_token_version",
                                              WebCMSDataManager.getInstance().getConfig().pushVersion);

        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent(REGISTRATION_COMPLETE);
        LocalBroadcastManager.getInstance(context).sendBroadcast(registrationComplete);

    }

    private static void storePushToken(Context context, String pushToken) {
        //store push token
        if (!Strings.isNullOrEmpty(pushToken)) {
            Session session = new Session(context);
            session.setPushToken(pushToken);
            // Sending from here needs a ready CMS config and isTokenRegistrationNeeded to be
            // false. When that flag is true, LoginBUS.finishLogin sends the stored push token
            // after a successful login instead.
            if (WebCMSDataManager.getInstance().isConfigReadyToUse() && !session.isTokenRegistrationNeeded()) {
                //send the token to the platform
                String appendedToken = session.appendCurrentTokens();
                // The appended tokens are saved before the network call, in the same order
                // LoginBUS uses.
                session.setAppendedTokens(appendedToken);
                new UserDataManager().sendDevicePushToken(session.getToken(), pushToken);
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        registerPushToken(this);
    }
}
