/*
 * Looks up the four views of OrderOptionsDialog by id, writes them into its fields, and clears
 * them again on unbind. findRequiredViewAsType throws when an id is missing or points to another
 * view type, and the quoted field description appears in the message.
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class OrderOptionsDialog_ViewBinding implements Unbinder {
  private OrderOptionsDialog target;

  @UiThread
  public OrderOptionsDialog_ViewBinding(OrderOptionsDialog target) {
    // Searches the window's decor view, so the dialog's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderOptionsDialog_ViewBinding(OrderOptionsDialog target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.dialog_order_title, "field 'title'", TextView.class);
    target.autoOrderButtonTv = Utils.findRequiredViewAsType(source, R.id.dialog_order_auto_button, "field 'autoOrderButtonTv'", TextView.class);
    target.manualOrderButtonTv = Utils.findRequiredViewAsType(source, R.id.dialog_order_editable, "field 'manualOrderButtonTv'", TextView.class);
    target.infoButtonIv = Utils.findRequiredViewAsType(source, R.id.dialog_order_info_button, "field 'infoButtonIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderOptionsDialog target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.autoOrderButtonTv = null;
    target.manualOrderButtonTv = null;
    target.infoButtonIv = null;
  }
}
