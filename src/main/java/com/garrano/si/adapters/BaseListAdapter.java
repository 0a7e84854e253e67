/*
 * Base for RecyclerView adapters built on ListAdapter: subclasses supply holder creation and
 * binding through two abstract hooks, which onCreateViewHolder and onBindViewHolder forward to
 * unchanged. Lists reach the screen through updateDateList, which keeps the reference and passes
 * it to submitList, so the DiffUtil callback from the constructor works out the row changes. Item
 * lookups read ListAdapter's current list, not the stored field.
 */
package com.garrano.si.adapters;

import android.support.v7.recyclerview.extensions.ListAdapter;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Keeps its own list reference; the items counted and bound are those of the list that ListAdapter
 * is currently showing.
 */
public abstract class BaseListAdapter<TData, TViewHolder extends RecyclerView.ViewHolder> extends ListAdapter<TData, TViewHolder> {
    private List<TData> dataList;
    private OnItemClickListener mItemClickListener;

    public BaseListAdapter(List<TData> dataList, DiffUtil.ItemCallback<TData> diffCallback) {
        super(diffCallback);
        // The list is only stored here and nothing is submitted, so rows appear once
        // updateDateList is called.
        this.dataList = dataList;
    }



    protected abstract TViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindBaseViewHolder(TViewHolder holder, int position);

    /**
     * The field changes at once; submitList diffs the change in later, and the list shown follows
     * then.
     */
    public void updateDateList(List<TData> list) {
        dataList = list;
        submitList(dataList);
    }

    public List<TData> getItemList() {
        return dataList;
    }

    public TData getItemAtIndex(int index) {
        // Any index outside the current list, such as 3 on a three-item list or -1, gives null
        // instead of an exception.
        try {
            return getItem(index);
        } catch (IndexOutOfBoundsException e) {
            return null;
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BaseViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1), and that value is
                // passed on as is.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    @Override
    public TViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateBaseViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TViewHolder holder, int position) {
        onBindBaseViewHolder(holder, position);
    }


}
