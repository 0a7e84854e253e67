/*
 * Connects EmailSenderDialog's seven annotated fields to views found by id under a given source
 * view, casting each one to its field's type, and clears them again in unbind().
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class EmailSenderDialog_ViewBinding implements Unbinder {
  private EmailSenderDialog target;

  /**
   * Only this two-argument form exists, so the caller supplies the view to search. A missing id or
   * a wrong view type throws, with the field named in the message.
   */
  @UiThread
  public EmailSenderDialog_ViewBinding(EmailSenderDialog target, View source) {
    this.target = target;

    target.popupTitleTv = Utils.findRequiredViewAsType(source, R.id.topbar_titleTv, "field 'popupTitleTv'", TextView.class);
    target.popupCloseIv = Utils.findRequiredViewAsType(source, R.id.topbar_close_buttonIv, "field 'popupCloseIv'", ImageView.class);
    target.popupMessageTv = Utils.findRequiredViewAsType(source, R.id.email_description_tv, "field 'popupMessageTv'", TextView.class);
    target.popupErrorHintTv = Utils.findRequiredViewAsType(source, R.id.email_error_hint, "field 'popupErrorHintTv'", TextView.class);
    target.popupEmailEt = Utils.findRequiredViewAsType(source, R.id.email_input_et, "field 'popupEmailEt'", EditText.class);
    target.popupConfirmBt = Utils.findRequiredViewAsType(source, R.id.email_send_bt, "field 'popupConfirmBt'", Button.class);
    target.popupContainer = Utils.findRequiredViewAsType(source, R.id.email_dialog_container, "field 'popupContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws on a second call. No listeners were set here, so clearing the fields is all that
    // unbinding does.
    EmailSenderDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.popupTitleTv = null;
    target.popupCloseIv = null;
    target.popupMessageTv = null;
    target.popupErrorHintTv = null;
    target.popupEmailEt = null;
    target.popupConfirmBt = null;
    target.popupContainer = null;
  }
}
