// Stand-in for com.google.android.gms.cast.framework.CastContext (Google Cast framework). A Cast
// receiver is a device, so this is a plain stand-in: the shared context reads the app's
// OptionsProvider from the manifest meta-data OPTIONS_PROVIDER_CLASS_NAME, as the framework does,
// and holds the one SessionManager. Sessions are started from code (there is no device discovery):
//   CastContext.getSharedInstance(context).getSessionManager().startSession("Living room TV");
// and ended with endCurrentSession(boolean). See SessionManager and RemoteMediaClient.
package com.google.android.gms.cast.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class CastContext {

    public static final String OPTIONS_PROVIDER_CLASS_NAME_KEY = "com.google.android.gms.cast.framework.OPTIONS_PROVIDER_CLASS_NAME";

    private static CastContext sInstance;

    private final CastOptions castOptions;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext(CastOptions castOptions) {
        this.castOptions = castOptions;
    }

    /**
     * Throws IllegalStateException when the manifest names no usable OptionsProvider.
     */
    public static synchronized CastContext getSharedInstance(Context context) {
        if (sInstance == null) {
            Context appContext = context.getApplicationContext();
            try {
                Bundle metaData = appContext.getPackageManager()
                        .getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
                String providerName = metaData == null ? null : metaData.getString(OPTIONS_PROVIDER_CLASS_NAME_KEY);
                if (providerName == null) {
                    throw new IllegalStateException("The manifest has no " + OPTIONS_PROVIDER_CLASS_NAME_KEY);
                }
                OptionsProvider provider = (OptionsProvider) Class.forName(providerName).getDeclaredConstructor().newInstance();
                sInstance = new CastContext(provider.getCastOptions(appContext));
            } catch (PackageManager.NameNotFoundException | ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to initialize CastContext", e);
            }
        }
        return sInstance;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
