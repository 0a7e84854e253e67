// Stand-in for hu.kole.cleversectionviewadapter.BaseCleverSectionAdapter (CleverSectionViewAdapter):
// a RecyclerView adapter over a list of sections. Each section shows as its header (when
// isHeaderVisible), its first getSectionItemCount() items and its footer (when isFooterVisible).
// Item view types are the items' layout types. The shown rows are rebuilt by updateDataSet and
// updateDataSetAfterChanged, at most once per setDelayBetweenUpdates interval (later calls in the
// interval are joined into one update at its end). A long press on an item holder starts dragging
// it; an item moves onto another item of the same section when isDraggingEnabledAtItemPosition
// allows it, and onDrop is called when a drag that moved items ends.
package hu.kole.cleversectionviewadapter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import hu.kole.cleversectionviewadapter.model.BaseSectionItemModel;
import hu.kole.cleversectionviewadapter.model.BaseSectionModel;
import hu.kole.cleversectionviewadapter.viewholder.BaseDragAndDropViewHolder;

public abstract class BaseCleverSectionAdapter<S extends BaseSectionModel, I extends BaseSectionItemModel,
        IVH extends BaseDragAndDropViewHolder, HVH extends RecyclerView.ViewHolder, FVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Layout types are 0 or more, so these can't clash with an item's. */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;

    private List<S> dataSet;
    private final List<Row> rows = new ArrayList<>();
    private OnItemClickListener<I> onItemClickListener;
    private RecyclerView connectedRecyclerView;
    private ItemTouchHelper itemTouchHelper;
    private boolean itemsMoved;

    private long delayBetweenUpdates;
    private long lastUpdateTime = -1;
    private boolean updatePending;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            updatePending = false;
            updateRows();
        }
    };

    public BaseCleverSectionAdapter(List<S> dataSet) {
        this.dataSet = dataSet;
        buildRows();
    }

    public abstract HVH onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract IVH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract FVH onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(HVH holder, S section, int position);

    public abstract void onBindItemViewHolder(IVH holder, I item, int viewType);

    public abstract void onBindFooterViewHolder(FVH holder, S section, int sectionIndex);

    /**
     * Whether the dragged item may take the place of overItem; both are in section.
     */
    public boolean isDraggingEnabledAtItemPosition(S section, I currentItem, I overItem) {
        return false;
    }

    public void onDrop() {
    }

    public List<S> getDataSet() {
        return dataSet;
    }

    public void updateDataSet(List<S> dataSet) {
        this.dataSet = dataSet;
        updateDataSetAfterChanged();
    }

    /**
     * Shows what the sections hold now.
     */
    public void updateDataSetAfterChanged() {
        long wait = lastUpdateTime < 0 ? 0 : lastUpdateTime + delayBetweenUpdates - SystemClock.uptimeMillis();
        if (wait <= 0) {
            handler.removeCallbacks(updateTask);
            updatePending = false;
            updateRows();
        } else if (!updatePending) {
            updatePending = true;
            handler.postDelayed(updateTask, wait);
        }
    }

    public S getSectionOfItem(I item) {
        for (S section : dataSet) {
            if (section.getSectionItems().contains(item)) {
                return section;
            }
        }
        return null;
    }

    /**
     * Removes the item from its section and from the list at once.
     */
    public void removeItem(I item) {
        S section = getSectionOfItem(item);
        if (section != null) {
            section.getSectionItems().remove(item);
            updateRows();
        }
    }

    public RecyclerView getConnectedRecyclerView() {
        return connectedRecyclerView;
    }

    public void setDelayBetweenUpdates(long delayBetweenUpdates) {
        this.delayBetweenUpdates = delayBetweenUpdates;
    }

    public void setOnSectionItemClickListener(OnItemClickListener<I> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        if (row.viewType == VIEW_TYPE_HEADER) {
            onBindHeaderViewHolder((HVH) holder, row.section, position);
        } else if (row.viewType == VIEW_TYPE_FOOTER) {
            onBindFooterViewHolder((FVH) holder, row.section, dataSet.indexOf(row.section));
        } else {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clicked = holder.getAdapterPosition();
                    if (onItemClickListener != null && clicked != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, rows.get(clicked).item);
                    }
                }
            });
            onBindItemViewHolder((IVH) holder, row.item, row.viewType);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        connectedRecyclerView = recyclerView;
        itemTouchHelper = new ItemTouchHelper(new DragCallback());
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        itemTouchHelper.attachToRecyclerView(null);
        itemTouchHelper = null;
        connectedRecyclerView = null;
    }

    /**
     * False while the adapter is not attached to a RecyclerView.
     */
    public boolean startDrag(BaseDragAndDropViewHolder holder) {
        if (itemTouchHelper == null) {
            return false;
        }
        itemTouchHelper.startDrag(holder);
        return true;
    }

    int getSpanSize(int position, int spanCount) {
        I item = rows.get(position).item;
        if (item == null) {
            return spanCount;
        }
        return item.getSpanType() == 1 ? 1 : Math.max(1, spanCount / Math.max(1, item.getSpanCount()));
    }

    private void updateRows() {
        lastUpdateTime = SystemClock.uptimeMillis();
        buildRows();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    private void buildRows() {
        rows.clear();
        for (S section : dataSet) {
            if (section.isHeaderVisible()) {
                rows.add(new Row(VIEW_TYPE_HEADER, section, null));
            }
            List<? extends BaseSectionItemModel> items = section.getSectionItems();
            int count = Math.min(section.getSectionItemCount(), items.size());
            for (int i = 0; i < count; i++) {
                I item = (I) items.get(i);
                rows.add(new Row(item.getLayoutType(), section, item));
            }
            if (section.isFooterVisible()) {
                rows.add(new Row(VIEW_TYPE_FOOTER, section, null));
            }
        }
    }

    public interface OnItemClickListener<I> {
        void onItemClick(View view, I item);
    }

    private class Row {
        final int viewType;
        final S section;
        final I item;

        Row(int viewType, S section, I item) {
            this.viewType = viewType;
            this.section = section;
            this.item = item;
        }
    }

    private class DragCallback extends ItemTouchHelper.Callback {

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (!(viewHolder instanceof BaseDragAndDropViewHolder)) {
                return 0;
            }
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        /**
         * Moves the dragged item to the target's place, in the list and in its section.
         */
        @SuppressWarnings("unchecked")
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int from = viewHolder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                return false;
            }
            Row dragged = rows.get(from);
            Row over = rows.get(to);
            if (over.item == null || over.section != dragged.section
                    || !isDraggingEnabledAtItemPosition(dragged.section, dragged.item, over.item)) {
                return false;
            }
            List<I> items = (List<I>) dragged.section.getSectionItems();
            items.add(items.indexOf(over.item), items.remove(items.indexOf(dragged.item)));
            rows.add(to, rows.remove(from));
            notifyItemMoved(from, to);
            itemsMoved = true;
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
            if (itemsMoved) {
                itemsMoved = false;
                onDrop();
            }
        }
    }
}
