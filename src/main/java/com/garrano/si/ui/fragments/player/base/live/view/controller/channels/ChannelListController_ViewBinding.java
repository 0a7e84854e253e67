/*
 * Butter Knife binder that finds the channel list RecyclerView under a source view, stores it in
 * the controller's field, and clears that field on unbind.
 */
package com.garrano.si.ui.fragments.player.base.live.view.controller.channels;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;

public class ChannelListController_ViewBinding implements Unbinder {
    private ChannelListController target;

    @UiThread
    public ChannelListController_ViewBinding(ChannelListController target) {
        // The controller itself is the lookup root, matching the ButterKnife.bind(this, this) call
        // in its init.
        this(target, target);
    }

    @UiThread
    public ChannelListController_ViewBinding(ChannelListController target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.live_player_channelList, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChannelListController target = this.target;
        // Unbinding twice throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
