/*
 * Connects the annotated view fields of OrderInfoFragment to their views inside an inflated
 * layout, and later clears them again. The constructor looks up each id in source and assigns the
 * matching field. unbind nulls the same six fields so the fragment stops holding the views, and it
 * can succeed only once per instance.
 */
package com.garrano.si.ui.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class OrderInfoFragment_ViewBinding implements Unbinder {
  private OrderInfoFragment target;

  @UiThread
  public OrderInfoFragment_ViewBinding(OrderInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // type, naming the field in the message.
    target.mScreenTitleTv = Utils.findRequiredViewAsType(source, R.id.default_screen_title, "field 'mScreenTitleTv'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAutoOrderTitleTv = Utils.findRequiredViewAsType(source, R.id.order_info_auto_order_title, "field 'mAutoOrderTitleTv'", TextView.class);
    target.mManualOrderTitleTv = Utils.findRequiredViewAsType(source, R.id.order_info_manu_order_title, "field 'mManualOrderTitleTv'", TextView.class);
    target.mAutoOrderDescriptionTv = Utils.findRequiredViewAsType(source, R.id.order_info_auto_order_description, "field 'mAutoOrderDescriptionTv'", TextView.class);
    target.mManualOrderDescriptionTv = Utils.findRequiredViewAsType(source, R.id.order_info_manual_order_description, "field 'mManualOrderDescriptionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderInfoFragment target = this.target;
    // A second unbind fails fast; target is nulled right after, so any later call reaches this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScreenTitleTv = null;
    target.mToolbar = null;
    target.mAutoOrderTitleTv = null;
    target.mManualOrderTitleTv = null;
    target.mAutoOrderDescriptionTv = null;
    target.mManualOrderDescriptionTv = null;
  }
}
