/*
 * One banner page. It is a LinearLayout that inflates the promo item layout in each of its three
 * constructors, then loads an item's image into that layout's image view with Glide when setData
 * is called. Because init runs in every constructor, promoImage is always looked up before setData
 * can use it.
 */
package com.garrano.si.ui.customviews.promo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mytv.telenor.R;
import com.garrano.si.data.ProposerItem;
import com.garrano.si.utils.Util;

public class BannerSlideItem extends LinearLayout {

    ImageView promoImage;

    ProposerItem content;

    public BannerSlideItem(Context context) {
        super(context);
        init(context);
    }

    public BannerSlideItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerSlideItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_promo_item, this);
        promoImage = findViewById(R.id.promo_item_image);
    }

    public void setData(ProposerItem content) {
        this.content = content;
        RequestOptions requestOptions = new RequestOptions();
        // RESOURCE keeps the decoded, transformed image in the disk cache rather than the raw
        // download.
        requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The URL variant depends on whether the device counts as a tablet.
        Glide.with(getContext())
                .load(this.content.getImageUrl(Util.isTablet(getContext())))
                .apply(requestOptions)
                .into(promoImage);
    }
}
