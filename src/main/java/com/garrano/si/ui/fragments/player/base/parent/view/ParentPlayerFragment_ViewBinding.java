/*
 * Connects a ParentPlayerFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each required view by id in the source view, casts it to the field's type
 * and stores it on the fragment. For four of these views it also installs a click listener that
 * forwards to a fragment method. Those four views are also kept in this object, so unbind can
 * clear both the fragment's fields and the listeners. Binding happens in the constructor, and
 * unbind may run only once.
 */
package com.garrano.si.ui.fragments.player.base.parent.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.si.ui.customviews.PlayerLoaderAndMessageView;
import com.garrano.si.ui.customviews.interactivelayers.PlayerInAppMsgContainerLayout;
import com.garrano.si.ui.fragments.player.base.live.view.controller.ScheduleDetailsController;
import com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate.LivePlayerBottomBitrateChooser;
import com.garrano.si.ui.fragments.player.base.live.view.controller.channels.ChannelListController;
import com.garrano.si.ui.fragments.player.base.parent.view.panels.BottomPanel;
import com.garrano.si.ui.fragments.player.base.parent.view.panels.TopPanel;
import com.teldalio.proplayer.view.PlayerFrameView;

public class ParentPlayerFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private ParentPlayerFragment target;

  /**
   * Views that were given click listeners, held here so unbind can still reach them to remove the
   * listeners after the fragment's own fields are cleared.
   */
  private View topPanelView;

  private View bottomPanelView;

  private View touchContainerView;

  private View bigPlayPauseView;

  @UiThread
  public ParentPlayerFragment_ViewBinding(final ParentPlayerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source; the quoted text names the field
    // and method and serves only as the error message.
    view = Utils.findRequiredView(source, R.id.player_top_panel, "field 'mPlayerTopPanel' and method 'keepPanelsVisible'");
    target.mPlayerTopPanel = Utils.castView(view, R.id.player_top_panel, "field 'mPlayerTopPanel'", TopPanel.class);
    topPanelView = view;
    // Clicks on either panel call keepPanelsVisible; the debouncing listener drops further clicks
    // until the main thread has handled the current one, so a quick double tap runs the method
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.keepPanelsVisible();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_bottom_panel, "field 'mPlayerBottomPanel' and method 'keepPanelsVisible'");
    target.mPlayerBottomPanel = Utils.castView(view, R.id.player_bottom_panel, "field 'mPlayerBottomPanel'", BottomPanel.class);
    bottomPanelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.keepPanelsVisible();
      }
    });
    // findRequiredViewAsType does the lookup and the cast in one call, for views that need no
    // listener.
    target.mPlayerSurface = Utils.findRequiredViewAsType(source, R.id.player_surface, "field 'mPlayerSurface'", PlayerFrameView.class);
    // The touch container is stored as a plain View, so no cast is needed; a tap on it calls
    // onSurfaceClicked.
    view = Utils.findRequiredView(source, R.id.player_touch_container, "field 'mTouchContainer' and method 'onSurfaceClicked'");
    target.mTouchContainer = view;
    touchContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSurfaceClicked();
      }
    });
    target.mScheduleDetailsController = Utils.findRequiredViewAsType(source, R.id.player_scheduleDetailsController, "field 'mScheduleDetailsController'", ScheduleDetailsController.class);
    target.mChannelListController = Utils.findRequiredViewAsType(source, R.id.player_channelList_container, "field 'mChannelListController'", ChannelListController.class);
    target.mBitrateChooser = Utils.findRequiredViewAsType(source, R.id.player_bitrate_container, "field 'mBitrateChooser'", LivePlayerBottomBitrateChooser.class);
    view = Utils.findRequiredView(source, R.id.player_big_play_pause_iv, "field 'mBigPlayPauseIv' and method 'onBigPlayPausePressed'");
    target.mBigPlayPauseIv = Utils.castView(view, R.id.player_big_play_pause_iv, "field 'mBigPlayPauseIv'", ImageView.class);
    bigPlayPauseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBigPlayPausePressed();
      }
    });
    target.mBufferProgressBar = Utils.findRequiredViewAsType(source, R.id.player_buffer_progressbar, "field 'mBufferProgressBar'", ProgressBar.class);
    target.mBufferProgressBarAndMessage = Utils.findRequiredViewAsType(source, R.id.player_loader_message, "field 'mBufferProgressBarAndMessage'", PlayerLoaderAndMessageView.class);
    target.mPlayingStateLayout = Utils.findRequiredViewAsType(source, R.id.player_playing_state_layout, "field 'mPlayingStateLayout'", RelativeLayout.class);
    target.mPauseLayout = Utils.findRequiredViewAsType(source, R.id.player_pause_state_layout, "field 'mPauseLayout'", RelativeLayout.class);
    target.interactiveContainerLayout = Utils.findRequiredViewAsType(source, R.id.player_interactive_container, "field 'interactiveContainerLayout'", PlayerInAppMsgContainerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ParentPlayerFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the fragment reachable for the clearing steps below after this field is
    // nulled.
    this.target = null;

    target.mPlayerTopPanel = null;
    target.mPlayerBottomPanel = null;
    target.mPlayerSurface = null;
    target.mTouchContainer = null;
    target.mScheduleDetailsController = null;
    target.mChannelListController = null;
    target.mBitrateChooser = null;
    target.mBigPlayPauseIv = null;
    target.mBufferProgressBar = null;
    target.mBufferProgressBarAndMessage = null;
    target.mPlayingStateLayout = null;
    target.mPauseLayout = null;
    target.interactiveContainerLayout = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so these views no
    // longer keep it reachable.
    topPanelView.setOnClickListener(null);
    topPanelView = null;
    bottomPanelView.setOnClickListener(null);
    bottomPanelView = null;
    touchContainerView.setOnClickListener(null);
    touchContainerView = null;
    bigPlayPauseView.setOnClickListener(null);
    bigPlayPauseView = null;
  }
}
