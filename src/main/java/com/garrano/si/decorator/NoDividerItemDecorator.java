/*
 * Loads a divider drawable the same way the list-divider decorator does. onDraw then gives every
 * divider zero-height bounds at y = 0, spanning its child's left to right edge.
 */
package com.garrano.si.decorator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NoDividerItemDecorator extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable mDivider;

    /**
     * Default divider will be used
     */
    public NoDividerItemDecorator(Context context) {
        // Reads the theme's listDivider drawable, then recycles the TypedArray.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        mDivider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
    }

    /**
     * Custom divider will be used
     */
    public NoDividerItemDecorator(Context context, int resId) {
        mDivider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int childCount = parent.getChildCount();
        // As in the other decorator, the last visible child is skipped. Top and bottom are both
        // zero whatever the child's position.
        for (int i = 0; i < childCount - 1; i++) {
            final View child = parent.getChildAt(i);
            final int left = child.getLeft();
            final int right = child.getRight();
            final int top = 0;
            final int bottom = 0;
            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
