/*
 * Connects the fields of a DevicesFragment to views of an inflated layout and later releases them.
 * The constructor looks up each field's view by ID under the given root and casts it to the
 * field's type. It fails with the given field name if a view is missing or of another type. unbind
 * sets the fields back to null.
 */
package com.garrano.si.ui.fragments.devices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

/**
 * Holds the target only between construction and the first unbind.
 */
public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  @UiThread
  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.default_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mScreenTitle = Utils.findRequiredViewAsType(source, R.id.default_screen_title, "field 'mScreenTitle'", TextViewCustom.class);
    target.mDeviceList = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'mDeviceList'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.device_list_refresher, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mNoContentContainer = Utils.findRequiredViewAsType(source, R.id.devices_no_content_containerLl, "field 'mNoContentContainer'", LinearLayout.class);
    target.mNoDevicesFoundDescription = Utils.findRequiredViewAsType(source, R.id.devices_no_content_descriptionTv, "field 'mNoDevicesFoundDescription'", TextView.class);
    target.mRetryButton = Utils.findRequiredViewAsType(source, R.id.devices_no_content_try_againBt, "field 'mRetryButton'", TextView.class);
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.devices_container, "field 'mContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesFragment target = this.target;
    // A second unbind throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mScreenTitle = null;
    target.mDeviceList = null;
    target.mRefreshLayout = null;
    target.mNoContentContainer = null;
    target.mNoDevicesFoundDescription = null;
    target.mRetryButton = null;
    target.mContainer = null;
  }
}
