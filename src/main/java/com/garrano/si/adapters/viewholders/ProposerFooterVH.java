/*
 * Holds a footer row with a "more content" text and a loading indicator, both looked up by id
 * through ButterKnife. setLoadingMoreIsVisible switches between them so that one of the two is
 * shown at a time: the indicator while loading, the text otherwise.
 */
package com.garrano.si.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class ProposerFooterVH extends RecyclerView.ViewHolder
{
    public TextViewCustom mMoreContentTvc;
    public CircleProgressBar mLoadingProgress;

    public ProposerFooterVH(View footerView)
    {
        super(footerView);
        mMoreContentTvc = ButterKnife.findById(footerView, R.id.content_more_text);
        mLoadingProgress = ButterKnife.findById(footerView, com.garrano.api.R.id.content_loading_progress);
    }

    public void setLoadingMoreIsVisible(boolean isLoading)
    {
        // GONE rather than INVISIBLE lets the visible view take up the hidden view's space.
        mLoadingProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        mMoreContentTvc.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }
}
