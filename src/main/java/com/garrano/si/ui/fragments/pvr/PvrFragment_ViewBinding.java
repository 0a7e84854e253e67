/*
 * Binds the views of a PvrFragment's layout to its fields and wires five clickable views to its
 * handler methods, then undoes all of that on unbind. The constructor looks up each view by id
 * under the given root view, casts it to the field's type, and keeps its own references to the
 * clickable views. unbind may be called at most once after construction. It clears the fragment's
 * fields and then detaches the click listeners through those kept references.
 */
package com.garrano.si.ui.fragments.pvr;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class PvrFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null and relies on that null to reject a second unbind
   * call.
   */
  private PvrFragment target;

  /**
   * This field and the four below are kept separately from the fragment's own fields, so unbind
   * can still remove each click listener after the fragment's fields have been nulled.
   */
  private View pvrRecordedProgramsTabTvView;

  private View pvrScheduledProgramsTabTvView;

  private View finishEditButtonTvView;

  private View openEpgButtonView;

  private View loginButtonView;

  /**
   * Must run on the UI thread. Every lookup is required. A missing id or a view of the wrong class
   * throws an IllegalStateException whose message carries the quoted field and method description,
   * so the layout under source must contain all sixteen ids.
   */
  @UiThread
  public PvrFragment_ViewBinding(final PvrFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found as a plain View, cast for the typed field,
    // stored for unbind, and given a listener.
    View view;
    target.pvrContentContainer = Utils.findRequiredViewAsType(source, R.id.pvr_screen_root_container, "field 'pvrContentContainer'", RelativeLayout.class);
    target.pvrEditModeContainerFl = Utils.findRequiredViewAsType(source, R.id.pvr_edit_modeContainerFl, "field 'pvrEditModeContainerFl'", FrameLayout.class);
    target.pvrEditModeContainer = Utils.findRequiredViewAsType(source, R.id.pvr_edit_container, "field 'pvrEditModeContainer'", LinearLayout.class);
    target.pvrEmptyListHintContainer = Utils.findRequiredViewAsType(source, R.id.pvr_empty_list_hint_containerLl, "field 'pvrEmptyListHintContainer'", LinearLayout.class);
    target.pvrGuestWarningContainerLl = Utils.findRequiredViewAsType(source, R.id.pvr_guest_warningLl, "field 'pvrGuestWarningContainerLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pvr_recorded_tabTv, "field 'pvrRecordedProgramsTabTv' and method 'onRecordedTabClicked'");
    target.pvrRecordedProgramsTabTv = Utils.castView(view, R.id.pvr_recorded_tabTv, "field 'pvrRecordedProgramsTabTv'", TextView.class);
    pvrRecordedProgramsTabTvView = view;
    // The debouncing listener ignores repeat clicks that arrive before the main thread has
    // finished with the current one, so a quick double tap calls onRecordedTabClicked once. The
    // same listener type guards the other four clickable views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRecordedTabClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pvr_scheduled_tabTv, "field 'pvrScheduledProgramsTabTv' and method 'onScheduledTabClicked'");
    target.pvrScheduledProgramsTabTv = Utils.castView(view, R.id.pvr_scheduled_tabTv, "field 'pvrScheduledProgramsTabTv'", TextView.class);
    pvrScheduledProgramsTabTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onScheduledTabClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pvr_finish_edit_buttonTV, "field 'finishEditButtonTv' and method 'onFinishEditButtonClicked'");
    target.finishEditButtonTv = Utils.castView(view, R.id.pvr_finish_edit_buttonTV, "field 'finishEditButtonTv'", TextView.class);
    finishEditButtonTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinishEditButtonClicked(clicked);
      }
    });
    target.availableDriveSpaceTv = Utils.findRequiredViewAsType(source, R.id.pvr_available_drive_spaceTv, "field 'availableDriveSpaceTv'", TextView.class);
    target.emptyTitleTv = Utils.findRequiredViewAsType(source, R.id.pvr_empty_list_titleTv, "field 'emptyTitleTv'", TextView.class);
    target.emptyDescriptionTv = Utils.findRequiredViewAsType(source, R.id.pvr_empty_list_descriptionTv, "field 'emptyDescriptionTv'", TextView.class);
    target.pvrWarningGuestText = Utils.findRequiredViewAsType(source, R.id.pvr_warning_text, "field 'pvrWarningGuestText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pvr_go_to_epgBt, "field 'openEpgButton' and method 'onNavigateEpgButtonClicked'");
    target.openEpgButton = Utils.castView(view, R.id.pvr_go_to_epgBt, "field 'openEpgButton'", Button.class);
    openEpgButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNavigateEpgButtonClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.pvr_login_btn, "field 'loginButton' and method 'onLoginButtonClicked'");
    target.loginButton = Utils.castView(view, R.id.pvr_login_btn, "field 'loginButton'", Button.class);
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginButtonClicked(clicked);
      }
    });
    // Bound as a plain View because no cast type is requested.
    target.pvrDivider = Utils.findRequiredView(source, R.id.pvr_shadow_divider, "field 'pvrDivider'");
    target.pvrRecordsListView = Utils.findRequiredViewAsType(source, R.id.pvr_records_listRv, "field 'pvrRecordsListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PvrFragment target = this.target;
    // A second unbind fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call hits the check above.
    this.target = null;

    // After these assignments the fragment holds no references to the bound views.
    target.pvrContentContainer = null;
    target.pvrEditModeContainerFl = null;
    target.pvrEditModeContainer = null;
    target.pvrEmptyListHintContainer = null;
    target.pvrGuestWarningContainerLl = null;
    target.pvrRecordedProgramsTabTv = null;
    target.pvrScheduledProgramsTabTv = null;
    target.finishEditButtonTv = null;
    target.availableDriveSpaceTv = null;
    target.emptyTitleTv = null;
    target.emptyDescriptionTv = null;
    target.pvrWarningGuestText = null;
    target.openEpgButton = null;
    target.loginButton = null;
    target.pvrDivider = null;
    target.pvrRecordsListView = null;

    // Listeners are removed through this binding's own references, because the matching fragment
    // fields were already nulled above. Each reference is then dropped.
    pvrRecordedProgramsTabTvView.setOnClickListener(null);
    pvrRecordedProgramsTabTvView = null;
    pvrScheduledProgramsTabTvView.setOnClickListener(null);
    pvrScheduledProgramsTabTvView = null;
    finishEditButtonTvView.setOnClickListener(null);
    finishEditButtonTvView = null;
    openEpgButtonView.setOnClickListener(null);
    openEpgButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
