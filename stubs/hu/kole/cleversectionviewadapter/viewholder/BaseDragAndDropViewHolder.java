// Stand-in for hu.kole.cleversectionviewadapter.viewholder.BaseDragAndDropViewHolder
// (CleverSectionViewAdapter): an item holder that a long press picks up for dragging.
package hu.kole.cleversectionviewadapter.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import hu.kole.cleversectionviewadapter.BaseCleverSectionAdapter;

public class BaseDragAndDropViewHolder extends RecyclerView.ViewHolder {

    public BaseDragAndDropViewHolder(View itemView, final BaseCleverSectionAdapter<?, ?, ?, ?, ?> adapter) {
        super(itemView);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return adapter.startDrag(BaseDragAndDropViewHolder.this);
            }
        });
    }
}
