package com.garrano.si;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

import java.nio.charset.StandardCharsets;

/**
 * The host's package manager as a device has it: an installed app carries its signing certificate
 * (Robolectric's has none), which OTTApplication turns into the recordings' key. Registered in
 * robolectric.properties.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class SignedPackageManager extends ShadowApplicationPackageManager {

  private static final Signature CERTIFICATE = new Signature("robolectric-host-signing-certificate".getBytes(StandardCharsets.UTF_8));

  @Implementation
  @Override
  protected PackageInfo getPackageInfo(String packageName, int flags) throws PackageManager.NameNotFoundException {
    PackageInfo info = super.getPackageInfo(packageName, flags);
    if ((flags & PackageManager.GET_SIGNATURES) != 0 && info.signatures == null) {
      info.signatures = new Signature[] {CERTIFICATE};
    }
    return info;
  }
}
