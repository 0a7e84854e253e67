/*
 * Wires the six views of a recording row into a PvrItemVH. The constructor runs when
 * ButterKnife.bind is called on the holder, and it looks up each required view by id in the
 * inflated row and casts it to the field's type. unbind() nulls the same fields and drops the
 * holder reference.
 */
package com.garrano.si.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class PvrRecordsAdapter$PvrItemVH_ViewBinding implements Unbinder {
  private PvrRecordsAdapter.PvrItemVH target;

  @UiThread
  public PvrRecordsAdapter$PvrItemVH_ViewBinding(PvrRecordsAdapter.PvrItemVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the row or the view has another
    // type, so a layout lacking any of these ids fails as soon as the holder is created, not when
    // data is bound.
    target.pvrItemContainer = Utils.findRequiredViewAsType(source, R.id.pvr_item_container, "field 'pvrItemContainer'", LinearLayout.class);
    target.pvrItemImage = Utils.findRequiredViewAsType(source, R.id.pvr_item_img, "field 'pvrItemImage'", ImageView.class);
    target.pvrItemActionButtonIv = Utils.findRequiredViewAsType(source, R.id.pvr_item_action_buttonIv, "field 'pvrItemActionButtonIv'", ImageView.class);
    target.pvrItemTitle = Utils.findRequiredViewAsType(source, R.id.pvr_item_title_text, "field 'pvrItemTitle'", TextView.class);
    target.pvrItemDetail = Utils.findRequiredViewAsType(source, R.id.pvr_item_detail_text, "field 'pvrItemDetail'", TextView.class);
    target.pvrItemTime = Utils.findRequiredViewAsType(source, R.id.pvr_item_time_text, "field 'pvrItemTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PvrRecordsAdapter.PvrItemVH target = this.target;
    // Clearing twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pvrItemContainer = null;
    target.pvrItemImage = null;
    target.pvrItemActionButtonIv = null;
    target.pvrItemTitle = null;
    target.pvrItemDetail = null;
    target.pvrItemTime = null;
  }
}
