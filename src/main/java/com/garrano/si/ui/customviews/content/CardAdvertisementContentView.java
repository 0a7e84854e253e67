/*
 * Shows a single advertisement image. Construction inflates the layout into this frame and binds
 * the image view through Butter Knife. updateView later stores the item and loads its image with
 * Glide.
 */
package com.garrano.si.ui.customviews.content;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mytv.telenor.R;
import com.garrano.si.OTTApplication;
import com.garrano.si.data.ProposerItem;

/**
 * Advertisement Card View
 */

public class CardAdvertisementContentView extends  FrameLayout  {

    protected ProposerItem cardContent; // data model


    @BindView(R.id.content_advertisementIv) ImageView contentAdvIv;


    public CardAdvertisementContentView(@NonNull Context context) {
        this(context, null);
    }

    public CardAdvertisementContentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardAdvertisementContentView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors chain into this one, so each instance inflates and binds its
        // layout exactly once.
        init();
    }

    private void init(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_card_advertisement_item, this, true);
        // Binding must follow the inflate call, because the generated binding looks up
        // contentAdvIv among the children that were just inflated.
        ButterKnife.bind(this, this);
    }

    /**
     *  Render all views to represents data model
     * @param cardModel
     */
    public void updateView(ProposerItem cardModel){
        cardContent=cardModel;
            // The tablet flag picks which image URL the item returns. Unlike the other cards, no
            // placeholder is applied.
            Glide.with(getContext()).load(cardContent.getImageUrl(OTTApplication.isTablet)).into(contentAdvIv);
    }



}
