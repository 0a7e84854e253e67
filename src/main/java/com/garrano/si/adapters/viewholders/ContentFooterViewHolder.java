/*
 * Holds the views of a list footer row: a "more content" text and a circular loading indicator,
 * both looked up by id once when the holder is built. The indicator's selected state comes from
 * the content mode current at construction, and this class does not update it afterwards.
 */
package com.garrano.si.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.mytv.telenor.R;
import com.garrano.api.utils.ContentModeController;
import com.garrano.assets.customcontrols.TextViewCustom;

public class ContentFooterViewHolder extends RecyclerView.ViewHolder
{
    public TextViewCustom mMoreContentTvc;
    public CircleProgressBar mLoadingProgress;

    public ContentFooterViewHolder(View footerView)
    {
        super(footerView);
        mMoreContentTvc = footerView.findViewById(R.id.content_more_text);
        mLoadingProgress = footerView.findViewById(com.garrano.api.R.id.content_loading_progress);
        // Selected is true exactly when the content mode is ADULT, and false for every other mode.
        mLoadingProgress.setSelected(ContentModeController.getContentMode() == ContentModeController.ContentMode.ADULT);
    }
}
