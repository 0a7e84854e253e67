package com.garrano.si.ui.customviews.promo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.viewpagerindicator.UnderlinePageIndicator;

/**
 * Underline indicator for the looping promo pager. The pager reports thousands of pages, so the
 * underline is sized and placed by the real promo count of its BannerSlideAdapter instead.
 */
public class CustomUnderlinePageIndicator extends UnderlinePageIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private int mCurrentPage;
    private float mPositionOffset;

    public CustomUnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        super.setViewPager(viewPager);
        mViewPager = viewPager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPositionOffset = 0;
        super.onPageSelected(position);
    }

    /**
     * Page p of the pager shows promo p % count, so the underline covers 1/count of the width at
     * that promo's place.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mViewPager == null) {
            return;
        }
        final int count = ((BannerSlideAdapter) mViewPager.getAdapter()).getRealCount();
        if (count == 0) {
            return;
        }
        final float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (1f * count);
        final int page = mCurrentPage % count;
        final float left = getPaddingLeft() + pageWidth * (page + mPositionOffset * ((page + 1) % count - page));
        mPaint.setColor(getSelectedColor());
        canvas.drawRect(left, getPaddingTop(), left + pageWidth, getHeight() - getPaddingBottom(), mPaint);
    }
}
