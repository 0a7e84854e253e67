/*
 * Wraps one content row whose layout kind is given as an int type code. The constructor keeps the
 * raw view and then, by code, casts it to a card view for LINEAR, casts it to a cover view for
 * either grid variant, or finds a banner slider inside it for BANNER; the other typed fields stay
 * null.
 */
package com.garrano.si.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mytv.telenor.R;
import com.garrano.si.ui.customviews.content.CardContentView;
import com.garrano.si.ui.customviews.content.CoverContentView;
import com.garrano.si.ui.customviews.promo.BannerSlideView;

public class ContentItemViewHolder extends RecyclerView.ViewHolder
{
    public static final int LINEAR = 0;
    public static final int GRID = 1;
    public static final int GRID_ALL_INFO = 2;
    public static final int BANNER = 3;
    public static final int OTHER = 9;

    public View view;
    public CoverContentView gridViewItem;
    public CardContentView linearViewItem;
    public BannerSlideView promoSlideView;

    public ContentItemViewHolder(View itemView, int type)
    {
        super(itemView);
        view = itemView;
        // Any other code, OTHER included, sets only view. For the casting cases the item view must
        // already be of the cast class, or a ClassCastException is thrown.
        switch (type)
        {
            case LINEAR:
                linearViewItem = (CardContentView) itemView;
                break;
            case GRID:
            case GRID_ALL_INFO:
                gridViewItem = (CoverContentView) itemView;
                break;
            case BANNER:
                promoSlideView = itemView.findViewById(R.id.content_banner_slider);
                break;
        }
    }
}
