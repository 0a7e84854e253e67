/*
 * Butter Knife binding for the advertisement card. The constructor copies the inflated ImageView
 * into the view's field, and unbind clears it; after that the binding cannot be used again.
 */
package com.garrano.si.ui.customviews.content;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class CardAdvertisementContentView_ViewBinding implements Unbinder {
  private CardAdvertisementContentView target;

  @UiThread
  public CardAdvertisementContentView_ViewBinding(CardAdvertisementContentView target) {
    this(target, target);
  }

  @UiThread
  public CardAdvertisementContentView_ViewBinding(CardAdvertisementContentView target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not an ImageView, and uses the quoted field name
    // in the message.
    target.contentAdvIv = Utils.findRequiredViewAsType(source, R.id.content_advertisementIv, "field 'contentAdvIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardAdvertisementContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentAdvIv = null;
  }
}
