/*
 * Assigns MainContentFragment's view fields from an inflated layout and later clears them. The
 * constructor looks each id up in the source view through findRequiredViewAsType. That call needs
 * the view to be present and of the given type, and names the field in its error otherwise. unbind
 * nulls every field and its own target reference.
 */
package com.garrano.si.ui.fragments.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mytv.telenor.R;
import com.garrano.si.ui.fragments.tabs.MyTVPager;

public class MainContentFragment_ViewBinding implements Unbinder {
    private MainContentFragment target;

    @UiThread
    public MainContentFragment_ViewBinding(MainContentFragment target, View source) {
        // Kept only so that unbind can reach the fragment's fields.
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.home_toolbar, "field 'toolbar'", Toolbar.class);
        target.contentPager = Utils.findRequiredViewAsType(source, R.id.home_content_pager, "field 'contentPager'", MyTVPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'tabs'", TabLayout.class);
        target.chromeCastLayout = Utils.findRequiredViewAsType(source, R.id.chromcastContainer, "field 'chromeCastLayout'", LinearLayout.class);
        target.mediaRouteButton = Utils.findRequiredViewAsType(source, R.id.media_route_button, "field 'mediaRouteButton'", MediaRouteButton.class);
        target.mainScreenTitle = Utils.findRequiredViewAsType(source, R.id.home_screen_title, "field 'mainScreenTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainContentFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.contentPager = null;
        target.tabs = null;
        target.chromeCastLayout = null;
        target.mediaRouteButton = null;
        target.mainScreenTitle = null;
    }
}
