/*
 * Holds a section header row's title text, "all content" text, title image and an order button
 * image. Each is looked up by id once in the constructor. Any id missing from the inflated layout
 * leaves its field null.
 */
package com.garrano.si.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class ProposerHeaderVH extends RecyclerView.ViewHolder {

    public TextViewCustom sectionTitleTv;
    public TextViewCustom allContentTv;
    public ImageView sectionTitleIv;
    public ImageView orderButtonIv;

    public ProposerHeaderVH(View header) {
        super(header);
        sectionTitleTv = header.findViewById(R.id.content_section_title_text);
        allContentTv = header.findViewById(R.id.content_section_all_text);
        sectionTitleIv = header.findViewById(R.id.content_section_title_image);
        orderButtonIv = header.findViewById(R.id.content_section_order);
    }

}
