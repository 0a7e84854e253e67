/*
 * Binds TopPanel's seventeen view fields and four click handlers to its inflated layout, and
 * clears them again on unbind. Each lookup fails at bind time with IllegalStateException when an
 * id is missing or has the wrong type. The four clickable views are also kept here, so unbind can
 * remove their listeners after nulling the panel's fields. unbind may run only once per binding.
 */
package com.garrano.si.ui.fragments.player.base.parent.view.panels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.app.MediaRouteButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class TopPanel_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is active; unbind sets it to null, and a second call then throws.
   */
  private TopPanel target;

  /**
   * The clickable views are kept apart from the panel's fields so their listeners can still be
   * detached once those fields are nulled.
   */
  private View scheduleDetailsView;

  private View scheduleListView;

  private View vodPreviousButtonView;

  private View vodNextButtonView;

  @UiThread
  public TopPanel_ViewBinding(TopPanel target) {
    // Uses the panel as both target and search root, as TopPanel.init does with
    // ButterKnife.bind(this, this).
    this(target, target);
  }

  @UiThread
  public TopPanel_ViewBinding(final TopPanel target, View source) {
    this.target = target;

    // Reused for each clickable view, which is stored in the panel field, saved here and given a
    // debounced listener.
    View view;
    target.mMediaRouteButton = Utils.findRequiredViewAsType(source, R.id.player_chrome_cast, "field 'mMediaRouteButton'", MediaRouteButton.class);
    view = Utils.findRequiredView(source, R.id.player_details_buttonLL, "field 'mScheduleDetails' and method 'onDetailsButtonPressed'");
    target.mScheduleDetails = Utils.castView(view, R.id.player_details_buttonLL, "field 'mScheduleDetails'", LinearLayout.class);
    scheduleDetailsView = view;
    // Forwards the click to the panel's handler, which in turn casts the player to its live
    // interface.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDetailsButtonPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_channelLogo_buttonLL, "field 'mScheduleList' and method 'onChannelSchedulesButtonPressed'");
    target.mScheduleList = Utils.castView(view, R.id.player_channelLogo_buttonLL, "field 'mScheduleList'", LinearLayout.class);
    scheduleListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onChannelSchedulesButtonPressed();
      }
    });
    target.mVodTitleElement = Utils.findRequiredViewAsType(source, R.id.player_vod_titleLL, "field 'mVodTitleElement'", LinearLayout.class);
    target.mDurationElement = Utils.findRequiredViewAsType(source, R.id.player_duration_elementLL, "field 'mDurationElement'", LinearLayout.class);
    // The previous and next buttons are bound the same way, and their handlers call the on-demand
    // player interface.
    view = Utils.findRequiredView(source, R.id.player_vod_previous_buttonLL, "field 'mVodPreviousButton' and method 'onVodPreviousPressed'");
    target.mVodPreviousButton = Utils.castView(view, R.id.player_vod_previous_buttonLL, "field 'mVodPreviousButton'", LinearLayout.class);
    vodPreviousButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVodPreviousPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_vod_next_buttonLL, "field 'mVodNextButton' and method 'onVodNextPressed'");
    target.mVodNextButton = Utils.castView(view, R.id.player_vod_next_buttonLL, "field 'mVodNextButton'", LinearLayout.class);
    vodNextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVodNextPressed();
      }
    });
    target.mChannelLogo = Utils.findRequiredViewAsType(source, R.id.player_channelLogo, "field 'mChannelLogo'", ImageView.class);
    target.mCurrentScheduleTitleText = Utils.findRequiredViewAsType(source, R.id.live_player_details_textTv, "field 'mCurrentScheduleTitleText'", TextView.class);
    target.mVodTitle = Utils.findRequiredViewAsType(source, R.id.player_vod_title_textTv, "field 'mVodTitle'", TextView.class);
    target.mCurrentTimePositionTv = Utils.findRequiredViewAsType(source, R.id.player_current_time_tv, "field 'mCurrentTimePositionTv'", TextView.class);
    target.mDurationTimeTv = Utils.findRequiredViewAsType(source, R.id.player_duration_time_tv, "field 'mDurationTimeTv'", TextView.class);
    target.currentScheduleTitle = Utils.findRequiredViewAsType(source, R.id.live_player_channelList_channelName, "field 'currentScheduleTitle'", TextView.class);
    // Uses findRequiredView without a cast because the panel's field is a plain View.
    target.currentScheduleElement = Utils.findRequiredView(source, R.id.player_includedCurrentScheduleController, "field 'currentScheduleElement'");
    target.currentScheduleImage = Utils.findRequiredViewAsType(source, R.id.live_player_channelList_channelLogo, "field 'currentScheduleImage'", ImageView.class);
    target.currentScheduleProgress = Utils.findRequiredViewAsType(source, R.id.live_player_channelList_scheduleProgress, "field 'currentScheduleProgress'", ProgressBar.class);
    target.currentScheduleTimeLabel = Utils.findRequiredViewAsType(source, R.id.live_player_channelList_scheduleTimeLabel, "field 'currentScheduleTimeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before clearing anything makes a repeat call fail the check above.
    this.target = null;

    target.mMediaRouteButton = null;
    target.mScheduleDetails = null;
    target.mScheduleList = null;
    target.mVodTitleElement = null;
    target.mDurationElement = null;
    target.mVodPreviousButton = null;
    target.mVodNextButton = null;
    target.mChannelLogo = null;
    target.mCurrentScheduleTitleText = null;
    target.mVodTitle = null;
    target.mCurrentTimePositionTv = null;
    target.mDurationTimeTv = null;
    target.currentScheduleTitle = null;
    target.currentScheduleElement = null;
    target.currentScheduleImage = null;
    target.currentScheduleProgress = null;
    target.currentScheduleTimeLabel = null;

    // Each listener holds the panel through the captured target, so removing the listeners stops
    // clicks from reaching it after unbind.
    scheduleDetailsView.setOnClickListener(null);
    scheduleDetailsView = null;
    scheduleListView.setOnClickListener(null);
    scheduleListView = null;
    vodPreviousButtonView.setOnClickListener(null);
    vodPreviousButtonView = null;
    vodNextButtonView.setOnClickListener(null);
    vodNextButtonView = null;
  }
}
