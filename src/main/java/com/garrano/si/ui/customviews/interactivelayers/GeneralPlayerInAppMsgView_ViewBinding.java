/*
 * Binds the two view fields of GeneralPlayerInAppMsgView by looking up their ids in a source view.
 * It fails with an error naming the field if a view is missing or has the wrong type. The
 * one-argument constructor uses the target as its own source. unbind nulls both fields and may run
 * only once; a second call throws.
 */
package com.garrano.si.ui.customviews.interactivelayers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class GeneralPlayerInAppMsgView_ViewBinding implements Unbinder {
  private GeneralPlayerInAppMsgView target;

  @UiThread
  public GeneralPlayerInAppMsgView_ViewBinding(GeneralPlayerInAppMsgView target) {
    this(target, target);
  }

  @UiThread
  public GeneralPlayerInAppMsgView_ViewBinding(GeneralPlayerInAppMsgView target, View source) {
    this.target = target;

    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.interactive_popup_descriptionTv, "field 'descriptionTv'", TextView.class);
    target.buttonContainers = Utils.findRequiredViewAsType(source, R.id.interactive_popup_button_container, "field 'buttonContainers'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralPlayerInAppMsgView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
    target.buttonContainers = null;
  }
}
