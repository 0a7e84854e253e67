/*
 * Feeds banner pages to a ViewPager and fakes an endless loop. With two or more items it reports
 * 10000 pages and maps each page position onto the real list by modulo, so the pager can start in
 * the middle and swipe either way. instantiateItem builds a fresh page, adds it to the container
 * and returns it as the key that isViewFromObject and destroyItem use. reloadData swaps the data
 * and tells the pager to refresh. A click reports the real index and item to the registered
 * listener.
 */
package com.garrano.si.ui.customviews.promo;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garrano.si.data.Proposer;
import com.garrano.si.data.ProposerItem;

public class BannerSlideAdapter extends PagerAdapter {

    Context mContext;
    Proposer mPromos;
    private final int LOOP = 100;

    public BannerSlideAdapter(Context context) {
        mContext = context;
    }

    public BannerSlideAdapter(Context context, Proposer promos) {
        mContext = context;
        mPromos = promos;
    }

    /**
     * Returns half the page count: 5000 with two or more items, 0 otherwise. For example, with 3
     * items, 5000 % 3 = 2, so the first centred page shows item 2, not item 0.
     */
    public int getStartIndex() {
        return getCount() / 2;
    }

    @Override
    public int getCount() {
        // No data gives zero pages, and a single item gives one page so a lone banner cannot be
        // swiped in a loop.
        if (mPromos == null || mPromos.proposerItems == null) return 0;
        if (mPromos.proposerItems.isEmpty()) return 0;
        if (mPromos.proposerItems.size() == 1) return 1;
        return 10000;
    }

    public int getRealCount() {
        return mPromos == null || mPromos.proposerItems == null ? 0 : mPromos.proposerItems.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (LinearLayout) object;
    }

    OnItemClickListener onItemClickListener;

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        BannerSlideItem pageItem = new BannerSlideItem(mContext);
        // Relies on the pager asking for pages only while getCount is positive, so the list is
        // non-empty here. For example, with 3 items, page 5001 maps to item 0.
        final int itemPosition = position % mPromos.proposerItems.size();
        pageItem.setData(mPromos.proposerItems.get(itemPosition));
        pageItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClicked(itemPosition, mPromos.proposerItems.get(itemPosition));
                }
            }
        });
        container.addView(pageItem);
        return pageItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because every page is a BannerSlideItem, which extends LinearLayout.
        container.removeView((LinearLayout) object);
    }

    public void reloadData(Proposer promos) {
        this.mPromos = promos;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClicked(int position, ProposerItem content);
    }

}
