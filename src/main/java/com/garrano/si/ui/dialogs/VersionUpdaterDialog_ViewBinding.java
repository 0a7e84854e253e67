/*
 * Finds the title, close icon, message and two buttons of VersionUpdaterDialog inside a view
 * supplied by the caller, writes them into its fields, and nulls them again on unbind. Only the
 * two-argument constructor exists, because the target has no window of its own to search. A
 * missing id or wrong view type throws with the quoted field name.
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class VersionUpdaterDialog_ViewBinding implements Unbinder {
  private VersionUpdaterDialog target;

  @UiThread
  public VersionUpdaterDialog_ViewBinding(VersionUpdaterDialog target, View source) {
    // The target is kept only so unbind can clear its fields.
    this.target = target;

    target.popupTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_titleTv, "field 'popupTitleTv'", TextView.class);
    target.popupCloseIv = Utils.findRequiredViewAsType(source, R.id.topbar_close_buttonIv, "field 'popupCloseIv'", ImageView.class);
    target.popupMessageTv = Utils.findRequiredViewAsType(source, R.id.dialog_message_text, "field 'popupMessageTv'", TextView.class);
    target.popupOkBt = Utils.findRequiredViewAsType(source, R.id.dialog_button_ok, "field 'popupOkBt'", Button.class);
    target.popupCancelBt = Utils.findRequiredViewAsType(source, R.id.dialog_button_cancel, "field 'popupCancelBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionUpdaterDialog target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupTitleTv = null;
    target.popupCloseIv = null;
    target.popupMessageTv = null;
    target.popupOkBt = null;
    target.popupCancelBt = null;
  }
}
