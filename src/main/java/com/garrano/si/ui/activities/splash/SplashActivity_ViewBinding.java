/*
 * Binds SplashActivity's loader, loading text and background image fields to their views by id,
 * and clears them again on unbind.
 */
package com.garrano.si.ui.activities.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks the views up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with the id is missing or has the wrong type. The
    // quoted field name is used in that error message.
    target.loader = Utils.findRequiredViewAsType(source, R.id.splash_loader, "field 'loader'", LinearLayout.class);
    target.loaderMessage = Utils.findRequiredViewAsType(source, R.id.txtLoading, "field 'loaderMessage'", TextViewCustom.class);
    target.backgroundIv = Utils.findRequiredViewAsType(source, R.id.splash_image_bg, "field 'backgroundIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is cleared before its fields, so a second unbind throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loader = null;
    target.loaderMessage = null;
    target.backgroundIv = null;
  }
}
