/*
 * Adds a cover image and a title text to the draggable proposer row for a search result. The base
 * constructor runs first with the adapter, and then both views are looked up by id in the row.
 */
package com.garrano.si.adapters.viewholders;

import android.view.View;
import android.widget.ImageView;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;
import com.garrano.si.adapters.ProposerAdapter;

public class SearchItemVH extends ProposerItemVH {

    public ImageView coverImage;
    public TextViewCustom titleTv;

    public SearchItemVH(View itemView, ProposerAdapter proposerAdapter) {
        super(itemView, proposerAdapter);

        coverImage = itemView.findViewById(R.id.search_image);
        titleTv = itemView.findViewById(R.id.search_title_text);

    }

}
