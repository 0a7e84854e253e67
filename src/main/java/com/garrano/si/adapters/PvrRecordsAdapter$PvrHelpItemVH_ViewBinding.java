/*
 * Connects the hint row holder to its layout: the constructor finds the required text view by id
 * and stores it in the holder's descriptionTv field, and unbind() clears that field and the stored
 * holder reference.
 */
package com.garrano.si.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class PvrRecordsAdapter$PvrHelpItemVH_ViewBinding implements Unbinder {
  private PvrRecordsAdapter.PvrHelpItemVH target;

  @UiThread
  public PvrRecordsAdapter$PvrHelpItemVH_ViewBinding(PvrRecordsAdapter.PvrHelpItemVH target,
      View source) {
    this.target = target;

    target.descriptionTv = Utils.findRequiredViewAsType(source, R.id.pvr_help_item_tv, "field 'descriptionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PvrRecordsAdapter.PvrHelpItemVH target = this.target;
    // A second unbind() finds the target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionTv = null;
  }
}
