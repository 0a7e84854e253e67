/*
 * Holds a section header row's title text, "all content" text and title image, each found by id in
 * the header view when the holder is built. The two public int constants are declared here for
 * callers to use; this class itself never reads them.
 */
package com.garrano.si.adapters.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mytv.telenor.R;
import com.garrano.assets.customcontrols.TextViewCustom;

public class ContentHeaderViewHolder extends RecyclerView.ViewHolder
{
    public static final int HEADER_VISIBLE = -1;
    public static final int HEADER_GONE = -4;

    public TextViewCustom sectionTitleTv;
    public TextViewCustom allContentTv;
    public ImageView sectionTitleIv;

    public ContentHeaderViewHolder(View header)
    {
        super(header);
        if (header != null)
        {
            // A layout that lacks any of these ids leaves the matching field null.
            sectionTitleTv = header.findViewById(R.id.content_section_title_text);
            allContentTv = header.findViewById(R.id.content_section_all_text);
            sectionTitleIv = header.findViewById(R.id.content_section_title_image);
        }
    }
}
