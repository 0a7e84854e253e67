/*
 * Binds ContentDetailFragment's view fields to views found by id in the inflated layout, and
 * routes back-icon clicks to onBackClicked through a debouncing listener. The constructor fills
 * the fields; unbind clears them and the listener and may run only once per binding.
 */
package com.garrano.si.ui.fragments.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.ui.customviews.adanceddetail.DetailControllerView;
import com.garrano.si.ui.customviews.episodelist.EpisodeListView;
import com.garrano.si.ui.dialogs.DetailRecordingView;

public class ContentDetailFragment_ViewBinding implements Unbinder {
  private ContentDetailFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backIconView;

  @UiThread
  public ContentDetailFragment_ViewBinding(final ContentDetailFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.detail_scroll_container, "field 'mScrollView'", ScrollView.class);
    target.mDetailControllerView = Utils.findRequiredViewAsType(source, R.id.detail_header_controllers, "field 'mDetailControllerView'", DetailControllerView.class);
    target.mEpisodeListView = Utils.findRequiredViewAsType(source, R.id.detail_episode, "field 'mEpisodeListView'", EpisodeListView.class);
    target.mDescriptionContainerLl = Utils.findRequiredViewAsType(source, R.id.detail_containerLl, "field 'mDescriptionContainerLl'", LinearLayout.class);
    target.mHeaderImageIv = Utils.findRequiredViewAsType(source, R.id.detail_header_image, "field 'mHeaderImageIv'", ImageView.class);
    // The back icon is found once, then both stored in mBackIv and given the click listener.
    view = Utils.findRequiredView(source, R.id.detail_back_icon, "field 'mBackIv' and method 'onBackClicked'");
    target.mBackIv = Utils.castView(view, R.id.detail_back_icon, "field 'mBackIv'", ImageView.class);
    backIconView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBackClicked(clickedView);
      }
    });
    target.mScreenTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_screen_title, "field 'mScreenTitleTv'", TextViewCustom.class);
    target.mScreenSubTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_screen_subtitle, "field 'mScreenSubTitleTv'", TextViewCustom.class);
    target.mDescriptionTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_description_title, "field 'mDescriptionTitleTv'", TextViewCustom.class);
    target.mDescriptionSubTitleTv = Utils.findRequiredViewAsType(source, R.id.detail_description_subtitle, "field 'mDescriptionSubTitleTv'", TextViewCustom.class);
    target.mDescriptionTextTv = Utils.findRequiredViewAsType(source, R.id.detail_description_text, "field 'mDescriptionTextTv'", TextViewCustom.class);
    target.recordingView = Utils.findRequiredViewAsType(source, R.id.detail_recording_dialog, "field 'recordingView'", DetailRecordingView.class);
  }

  /**
   * Clearing target first makes a second call throw IllegalStateException; only the fields this
   * class set are nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    ContentDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mDetailControllerView = null;
    target.mEpisodeListView = null;
    target.mDescriptionContainerLl = null;
    target.mHeaderImageIv = null;
    target.mBackIv = null;
    target.mScreenTitleTv = null;
    target.mScreenSubTitleTv = null;
    target.mDescriptionTitleTv = null;
    target.mDescriptionSubTitleTv = null;
    target.mDescriptionTextTv = null;
    target.recordingView = null;

    // Removing the listener lets the view drop its reference to the fragment.
    backIconView.setOnClickListener(null);
    backIconView = null;
  }
}
