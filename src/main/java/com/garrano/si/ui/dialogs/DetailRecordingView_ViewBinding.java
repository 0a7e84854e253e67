/*
 * Connects DetailRecordingView's annotated fields to the views in its inflated layout and routes
 * cancel-button clicks to onCancelButtonClicked. The constructor looks up each view by id and
 * casts it to the field's type. unbind() reverses this by clearing every field and removing the
 * click listener.
 */
package com.garrano.si.ui.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;

public class DetailRecordingView_ViewBinding implements Unbinder {
  private DetailRecordingView target;

  /**
   * Kept only so that unbind() can remove the click listener set on it.
   */
  private View cancelButtonView;

  @UiThread
  public DetailRecordingView_ViewBinding(DetailRecordingView target) {
    // With no separate source, the view itself is searched for the ids.
    this(target, target);
  }

  @UiThread
  public DetailRecordingView_ViewBinding(final DetailRecordingView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or the view has the
    // wrong type.
    target.rootContainer = Utils.findRequiredViewAsType(source, R.id.stream_quality_selector_container, "field 'rootContainer'", FrameLayout.class);
    target.fadeBackground = Utils.findRequiredView(source, R.id.stream_quality_selector_fade_background, "field 'fadeBackground'");
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.stream_quality_program_title, "field 'programTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.stream_quality_cancel_buttonTv, "field 'cancelButtonTv' and method 'onCancelButtonClicked'");
    target.cancelButtonTv = Utils.castView(view, R.id.stream_quality_cancel_buttonTv, "field 'cancelButtonTv'", TextView.class);
    cancelButtonView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession, so one tap
    // calls onCancelButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelButtonClicked(clickedView);
      }
    });
    target.qualitySelectorTitleTv = Utils.findRequiredViewAsType(source, R.id.stream_quality_selector_titleTv, "field 'qualitySelectorTitleTv'", TextView.class);
    target.qualityOptionsContainer = Utils.findRequiredViewAsType(source, R.id.stream_quality_options_container, "field 'qualityOptionsContainer'", LinearLayout.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, R.id.stream_quality_content_container, "field 'contentContainer'", LinearLayout.class);
    target.loaderPb = Utils.findRequiredViewAsType(source, R.id.stream_quality_progress, "field 'loaderPb'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailRecordingView target = this.target;
    // A second unbind() throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootContainer = null;
    target.fadeBackground = null;
    target.programTitle = null;
    target.cancelButtonTv = null;
    target.qualitySelectorTitleTv = null;
    target.qualityOptionsContainer = null;
    target.contentContainer = null;
    target.loaderPb = null;

    // Removes the listener so that the button no longer calls into the view after unbinding.
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
