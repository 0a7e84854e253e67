/*
 * Base holder for proposer list rows. It hands the adapter to the library's drag-and-drop holder,
 * so subclasses such as SearchItemVH inherit that behaviour.
 */
package com.garrano.si.adapters.viewholders;

import android.view.View;

import com.garrano.si.adapters.ProposerAdapter;

import hu.kole.cleversectionviewadapter.viewholder.BaseDragAndDropViewHolder;

/**
 * Draggable view holder.
 */
public class ProposerItemVH extends BaseDragAndDropViewHolder {

    public ProposerItemVH(View itemView, ProposerAdapter proposerAdapter) {
        super(itemView, proposerAdapter);
    }
}
