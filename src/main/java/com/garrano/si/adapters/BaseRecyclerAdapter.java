/*
 * Base for RecyclerView adapters backed by a plain list: subclasses create and bind holders
 * through two abstract hooks, while this class counts rows from the list and routes clicks. A row
 * click goes from the nested holder, which registers itself on its item view, to the listener set
 * with setOnItemClickListener, carrying the holder's position.
 */
package com.garrano.si.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseRecyclerAdapter<TDataType, TViewHolder extends BaseRecyclerAdapter.BaseViewHolder> extends RecyclerView.Adapter<TViewHolder> {
    protected List<TDataType> dataList;

    private OnItemClickListener mItemClickListener;

    public BaseRecyclerAdapter(List<TDataType> dataList) {
        this.dataList = dataList;
    }



    protected abstract TViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindBaseViewHolder(TViewHolder holder, final int position);

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public void updateDateList(List<TDataType> list) {
        // The list from the constructor is emptied and refilled in place, so the caller's original
        // list object changes too; notifyDataSetChanged then rebinds every row without animations.
        dataList.clear();
        dataList.addAll(list);
        notifyDataSetChanged();
    }

    public List<TDataType> getItemList() {
        return dataList;
    }

    public TDataType getItemAtIndex(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        return dataList.get(index);
    }


    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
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
                mItemClickListener.onItemClick(v, getPosition());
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
