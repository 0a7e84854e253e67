/*
 * Renders a message card. init inflates the layout and caches the title, subtitle, action label
 * and image views. updateView fills them from an item, showing its description only when present
 * and loading its first image.
 */
package com.garrano.si.ui.customviews.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.data.ProposerItem;

/**
 * Message Card View
 */

public class MessageContentView extends FrameLayout{

    protected ProposerItem cardContent; // data model

    public TextViewCustom titleTVC;
    public TextViewCustom subtitleTVC;
    public TextViewCustom actionTVC;
    public ImageView posterIv;


    public MessageContentView(Context context) {
        super(context);
        init(context);
    }

    public MessageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MessageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The layout must contain the four ids looked up below, because the cached views are used
     * without null checks.
     */
    private void init(Context context){
        LayoutInflater layoutInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        layoutInflater.inflate(R.layout.view_message_content_item, this);

        titleTVC = (TextViewCustom) findViewById(R.id.content_item_title_text);
        subtitleTVC = (TextViewCustom) findViewById(R.id.content_item_subtitle_text);
        actionTVC = (TextViewCustom) findViewById(R.id.content_item_action_text);
        posterIv = (ImageView) findViewById(R.id.content_item_poster_img);

    }

    /**
     * Render all views to represents data model
     * @param cardModel
     */
    public void updateView(ProposerItem cardModel){
        cardContent=cardModel;

        // The title is set on every update, unlike the subtitle.
        titleTVC.setText(cardContent.title);
        // A null description hides the subtitle. A non-null description shows it again.
        if(cardModel.description!= null){
            subtitleTVC.setText(cardModel.description);
            subtitleTVC.setVisibility(View.VISIBLE);
        }else{
            subtitleTVC.setVisibility(View.GONE);
        }
        // The label becomes the action text. The poster load below needs a non-empty images list,
        // since get(0) throws IndexOutOfBoundsException on an empty one.
        actionTVC.setText(cardContent.label);

        /// For card image, we use the first image
        Glide.with(getContext()).load(cardContent.images.get(0).url).into(posterIv);

    }

}
