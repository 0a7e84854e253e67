/*
 * Binds the walkthrough fragment's views. The constructor looks up each bound id in the inflated
 * layout and stores the result in the fragment's matching field; unbind later nulls those fields
 * so the fragment stops holding the views. One instance serves one bind and unbind cycle.
 */
package com.garrano.si.ui.fragments.walkthrough;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WalkthroughFragment_v2_ViewBinding implements Unbinder {
    private WalkthroughFragment_v2 target;

    @UiThread
    public WalkthroughFragment_v2_ViewBinding(WalkthroughFragment_v2 target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing from the
        // layout or has another view type, so the layout and the fields must stay in step.
        target.walkthrough_root = Utils.findRequiredViewAsType(source, R.id.walkthrough_root, "field 'walkthrough_root'", RelativeLayout.class);
        target.pageBottomContainerLl = Utils.findRequiredViewAsType(source, R.id.pageBottomContainerLl, "field 'pageBottomContainerLl'", RelativeLayout.class);
        target.onBoardPager = Utils.findRequiredViewAsType(source, R.id.onBoardPager, "field 'onBoardPager'", ViewPager.class);
        target.onBoardIndicator = Utils.findRequiredViewAsType(source, R.id.onBoardIndicator, "field 'onBoardIndicator'", CirclePageIndicator.class);
        target.mLoader = Utils.findRequiredViewAsType(source, R.id.walkthrough_loading, "field 'mLoader'", CircleProgressBar.class);
        target.pageNextBtn = Utils.findRequiredViewAsType(source, R.id.pageNextBtn, "field 'pageNextBtn'", Button.class);
        target.pageLoginBtn = Utils.findRequiredViewAsType(source, R.id.pageLoginBtn, "field 'pageLoginBtn'", Button.class);
        target.pageAnonymousLoginBtn = Utils.findRequiredViewAsType(source, R.id.pageAnonymousLoginBtn, "field 'pageAnonymousLoginBtn'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WalkthroughFragment_v2 target = this.target;
        // A second unbind throws instead of doing nothing. target is cleared first, so the binding
        // drops its reference to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this every view field is null, so later callbacks must null-check them, as the
        // fragment does for mLoader.
        target.walkthrough_root = null;
        target.pageBottomContainerLl = null;
        target.onBoardPager = null;
        target.onBoardIndicator = null;
        target.mLoader = null;
        target.pageNextBtn = null;
        target.pageLoginBtn = null;
        target.pageAnonymousLoginBtn = null;
    }
}
