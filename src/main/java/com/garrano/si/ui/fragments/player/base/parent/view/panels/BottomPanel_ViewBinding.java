/*
 * Wires BottomPanel's view fields and click handlers to the views in its layout, and undoes that
 * wiring on unbind. The constructor looks up each view by id in the source view and stores it in
 * the panel's field with a type check. For each clickable view it also installs a listener that
 * calls the matching panel method, and keeps that view in a private field here. unbind clears the
 * panel's fields and removes each stored listener, and it may run only once per binding.
 */
package com.garrano.si.ui.fragments.player.base.parent.view.panels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class BottomPanel_ViewBinding implements Unbinder {
  /**
   * Panel being bound. unbind sets it to null, which is how a repeat unbind is detected.
   */
  private BottomPanel target;

  /**
   * Each of the seven View fields below keeps a clickable view, so unbind can detach its listener
   * after the panel's own field has been cleared.
   */
  private View nextChannelElementView;

  private View previousChannelElementView;

  private View playerPlayButtonElementView;

  private View bitRateChooserElementView;

  private View minimizeButtonElementView;

  private View pictureInPictureView;

  /**
   * Holds the settings click area, which has no matching field on the panel; it is kept only so
   * its listener can be removed.
   */
  private View settingsButtonView;

  @UiThread
  public BottomPanel_ViewBinding(BottomPanel target) {
    // Uses the panel itself as the search root, so every id must lie inside the panel's own view
    // hierarchy.
    this(target, target);
  }

  @UiThread
  public BottomPanel_ViewBinding(final BottomPanel target, View source) {
    this.target = target;

    // Reused for each clickable view: the same object is cast into the panel field, saved for
    // unbind and given a listener.
    View view;
    // The settings image is stored on the panel, but clicks are taken by its surrounding layout,
    // live_player_extend_buttonLL, which is bound near the end.
    target.mSettingsButton = Utils.findRequiredViewAsType(source, R.id.live_player_extend_buttonIv, "field 'mSettingsButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.player_next_buttonLL, "field 'mNextChannelElement' and method 'onNextChannelPressed'");
    target.mNextChannelElement = Utils.castView(view, R.id.player_next_buttonLL, "field 'mNextChannelElement'", LinearLayout.class);
    nextChannelElementView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a burst of taps calls
    // onNextChannelPressed once rather than several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextChannelPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_previous_buttonLL, "field 'mPrevivousChannelElement' and method 'onPreviousChannelPressed'");
    target.mPrevivousChannelElement = Utils.castView(view, R.id.player_previous_buttonLL, "field 'mPrevivousChannelElement'", LinearLayout.class);
    previousChannelElementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviousChannelPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.player_play_buttonLL, "field 'mPlayerPlayButtonElement' and method 'onPlayPauseButtonPressed'");
    target.mPlayerPlayButtonElement = Utils.castView(view, R.id.player_play_buttonLL, "field 'mPlayerPlayButtonElement'", LinearLayout.class);
    playerPlayButtonElementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlayPauseButtonPressed();
      }
    });
    target.mNextChannelTitle = Utils.findRequiredViewAsType(source, R.id.live_player_next_textTv, "field 'mNextChannelTitle'", TextView.class);
    target.mPreviousChannelTitle = Utils.findRequiredViewAsType(source, R.id.live_player_previous_textTv, "field 'mPreviousChannelTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.player_bitrate_buttonLL, "field 'mBitRateChooserElement' and method 'onBitrateButtonPressed'");
    target.mBitRateChooserElement = Utils.castView(view, R.id.player_bitrate_buttonLL, "field 'mBitRateChooserElement'", LinearLayout.class);
    bitRateChooserElementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBitrateButtonPressed();
      }
    });
    target.mCurrentBitRateText = Utils.findRequiredViewAsType(source, R.id.live_player_bitrate_text, "field 'mCurrentBitRateText'", TextView.class);
    target.mExpandableContainer = Utils.findRequiredViewAsType(source, R.id.live_player_extendable_containerRl, "field 'mExpandableContainer'", RelativeLayout.class);
    target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.live_player_voulmeSeekBar, "field 'mVolumeSeekBar'", SeekBar.class);
    target.mPlayerSeeker = Utils.findRequiredViewAsType(source, R.id.player_seeker, "field 'mPlayerSeeker'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.player_minimize_buttonLL, "field 'mMinimizeButtonElement' and method 'onMinimizeButtonPressed'");
    target.mMinimizeButtonElement = Utils.castView(view, R.id.player_minimize_buttonLL, "field 'mMinimizeButtonElement'", LinearLayout.class);
    minimizeButtonElementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onMinimizeButtonPressed();
      }
    });
    target.mMinimizeButton = Utils.findRequiredViewAsType(source, R.id.player_minimize_buttonIv, "field 'mMinimizeButton'", ImageView.class);
    target.mPlayButton = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.player_picture_in_pictureBt, "field 'mPictureInPicture' and method 'onPipButtonPressed'");
    target.mPictureInPicture = Utils.castView(view, R.id.player_picture_in_pictureBt, "field 'mPictureInPicture'", ImageView.class);
    pictureInPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPipButtonPressed();
      }
    });
    // Only the click handler is bound for this id; the panel has no field for it, so the
    // description names just the method.
    view = Utils.findRequiredView(source, R.id.live_player_extend_buttonLL, "method 'onSettingsButtonPressed'");
    settingsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSettingsButtonPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomPanel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Copying the target to a local lets the field be nulled first, so a second call fails the
    // check above instead of touching views that are already cleared.
    this.target = null;

    // After this the panel's view fields are null, so panel code must not use them once unbind has
    // run.
    target.mSettingsButton = null;
    target.mNextChannelElement = null;
    target.mPrevivousChannelElement = null;
    target.mPlayerPlayButtonElement = null;
    target.mNextChannelTitle = null;
    target.mPreviousChannelTitle = null;
    target.mBitRateChooserElement = null;
    target.mCurrentBitRateText = null;
    target.mExpandableContainer = null;
    target.mVolumeSeekBar = null;
    target.mPlayerSeeker = null;
    target.mMinimizeButtonElement = null;
    target.mMinimizeButton = null;
    target.mPlayButton = null;
    target.mPictureInPicture = null;

    // Each listener still holds the panel through the captured target, so removing the listeners
    // is what stops later clicks from calling into it.
    nextChannelElementView.setOnClickListener(null);
    nextChannelElementView = null;
    previousChannelElementView.setOnClickListener(null);
    previousChannelElementView = null;
    playerPlayButtonElementView.setOnClickListener(null);
    playerPlayButtonElementView = null;
    bitRateChooserElementView.setOnClickListener(null);
    bitRateChooserElementView = null;
    minimizeButtonElementView.setOnClickListener(null);
    minimizeButtonElementView = null;
    pictureInPictureView.setOnClickListener(null);
    pictureInPictureView = null;
    settingsButtonView.setOnClickListener(null);
    settingsButtonView = null;
  }
}
