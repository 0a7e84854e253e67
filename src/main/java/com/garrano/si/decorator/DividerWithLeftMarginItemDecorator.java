/*
 * Draws a horizontal divider under each visible RecyclerView child except the last. Each divider
 * starts at the parent's left padding plus the episode_list_divider_left_margin dimension and ends
 * at the right padding edge. The drawable comes from the theme's listDivider attribute or from the
 * resource given to the constructor.
 */
package com.garrano.si.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mytv.telenor.R;

public class DividerWithLeftMarginItemDecorator extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Default divider will be used
     */
    public DividerWithLeftMarginItemDecorator(Context context) {
        // Reads the theme's listDivider drawable, then recycles the TypedArray as its contract
        // requires.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public DividerWithLeftMarginItemDecorator(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The inset is resolved on each draw from the parent's resources, so it follows the
        // current configuration.
        int left = parent.getPaddingLeft() + parent.getContext().getResources()
                .getDimensionPixelSize(R.dimen.episode_list_divider_left_margin);
        int right = parent.getWidth() - parent.getPaddingRight();
        int childCount = parent.getChildCount();
        // Stopping at childCount - 1 leaves no divider under the last visible child. With zero or
        // one child, nothing is drawn.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Each divider sits just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
