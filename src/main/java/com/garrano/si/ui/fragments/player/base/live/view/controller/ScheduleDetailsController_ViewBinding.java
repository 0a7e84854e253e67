/*
 * Binds the schedule details controller's child views to its fields by resource id and sends
 * clicks on the close control to onCloseImagePressed. unbind undoes both and may run only once per
 * binding.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class ScheduleDetailsController_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null to mark the binding as cleared.
   */
  private ScheduleDetailsController target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View closeLayout;

  @UiThread
  public ScheduleDetailsController_ViewBinding(ScheduleDetailsController target) {
    // The controller is its own view root, so it serves as both the target and the view searched.
    this(target, target);
  }

  @UiThread
  public ScheduleDetailsController_ViewBinding(final ScheduleDetailsController target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the message names
    // the field.
    target.mDetailsText = Utils.findRequiredViewAsType(source, R.id.live_player_schedule_details_detailsText, "field 'mDetailsText'", TextView.class);
    target.mScheduleTitle = Utils.findRequiredViewAsType(source, R.id.live_player_schedule_details_scheduleTitle, "field 'mScheduleTitle'", TextView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.live_player_schedule_details_scheduleProgress, "field 'mProgress'", ProgressBar.class);
    target.mTimeLabel = Utils.findRequiredViewAsType(source, R.id.live_player_schedule_details_timeLabel, "field 'mTimeLabel'", TextView.class);
    target.mScheduleImage = Utils.findRequiredViewAsType(source, R.id.live_player_schedule_details_scheduleImage, "field 'mScheduleImage'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.live_player_schedule_details_closeLL, "method 'onCloseImagePressed'");
    closeLayout = view;
    // The debouncing listener drops clicks that arrive too soon after one already handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseImagePressed(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScheduleDetailsController target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetailsText = null;
    target.mScheduleTitle = null;
    target.mProgress = null;
    target.mTimeLabel = null;
    target.mScheduleImage = null;

    // Removing the listener drops the click path that held a reference to the target.
    closeLayout.setOnClickListener(null);
    closeLayout = null;
  }
}
