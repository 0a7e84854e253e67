/*
 * Re-runs push token registration through RegistrationIntentService whenever Firebase reports a
 * refreshed instance ID token.
 */
package com.garrano.si.modules.fcm;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class FcmTokenRefreshService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        RegistrationIntentService.registerPushToken(this);
    }
}
