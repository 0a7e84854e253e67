// Stand-in for com.google.android.gms.cast.framework.SessionProvider (Google Cast framework): a
// provider of sessions other than Cast ones (the app adds none).
package com.google.android.gms.cast.framework;

public abstract class SessionProvider {
}
