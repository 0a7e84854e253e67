/*
 * Butter Knife binder that finds the bitrate list RecyclerView under a source view, stores it in
 * the chooser's field, and clears that field on unbind.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.bitrate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class LivePlayerBottomBitrateChooser_ViewBinding implements Unbinder {
    private LivePlayerBottomBitrateChooser target;

    @UiThread
    public LivePlayerBottomBitrateChooser_ViewBinding(LivePlayerBottomBitrateChooser target) {
        // The chooser itself is the lookup root, which matches the ButterKnife.bind(this, this)
        // call in its init.
        this(target, target);
    }

    @UiThread
    public LivePlayerBottomBitrateChooser_ViewBinding(LivePlayerBottomBitrateChooser target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if no view with this id exists under source or it is not a
        // RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_player_bitrate_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LivePlayerBottomBitrateChooser target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
