// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (Firebase Instance ID): the
// service that the push service tells of a new token. Tests drive the app's subclass through
// onTokenRefresh().
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
