/*
 * Finds the countdown text and action button of OverloadedDialog by id, stores them in its fields,
 * and nulls them on unbind. A missing id or a wrong view type throws. The single-argument form
 * searches the window's decor view, so the content must already be set.
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class OverloadedDialog_ViewBinding implements Unbinder {
  private OverloadedDialog target;

  @UiThread
  public OverloadedDialog_ViewBinding(OverloadedDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverloadedDialog_ViewBinding(OverloadedDialog target, View source) {
    this.target = target;

    target.mCountDownTimeTv = Utils.findRequiredViewAsType(source, R.id.dialog_counterTv, "field 'mCountDownTimeTv'", TextView.class);
    target.mActionButton = Utils.findRequiredViewAsType(source, R.id.dialog_actionBt, "field 'mActionButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverloadedDialog target = this.target;
    // A repeated unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCountDownTimeTv = null;
    target.mActionButton = null;
  }
}
