/*
 * ButterKnife view binding for BannerSlideView. It fills the pager and indicator fields from views
 * found by id and throws if either view is missing or of the wrong type. unbind nulls both fields
 * and forgets the target, so a second call throws.
 */
package com.garrano.si.ui.customviews.promo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class BannerSlideView_ViewBinding implements Unbinder {
  private BannerSlideView target;

  @UiThread
  public BannerSlideView_ViewBinding(BannerSlideView target) {
    // The view itself is the root searched for both child views.
    this(target, target);
  }

  @UiThread
  public BannerSlideView_ViewBinding(BannerSlideView target, View source) {
    this.target = target;

    target.mContentPagerView = Utils.findRequiredViewAsType(source, R.id.promo_content_pager, "field 'mContentPagerView'", ViewPager.class);
    target.mContentPagerIndicator = Utils.findRequiredViewAsType(source, R.id.promo_content_indicator, "field 'mContentPagerIndicator'", CustomUnderlinePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerSlideView target = this.target;
    // The target is cleared on the first unbind, so this guard rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentPagerView = null;
    target.mContentPagerIndicator = null;
  }
}
