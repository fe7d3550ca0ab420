/*
 * Stand-in for UltimateGridLayoutAdapter (com.marshalchen.ultimaterecyclerview), which can't be
 * had: an UltimateViewAdapter over a list whose items a subclass binds in bindNormal. Only the
 * members the app uses.
 */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class UltimateGridLayoutAdapter<DATA, BINDER extends UltimateRecyclerviewViewHolder>
        extends UltimateViewAdapter {

    protected final List<DATA> list = new ArrayList<>();

    /**
     * position is the index into list.
     */
    protected abstract void bindNormal(BINDER holder, DATA data, int position);

    @Override
    public UltimateRecyclerviewViewHolder getViewHolder(View view) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public long generateHeaderId(int position) {
        return -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_NORMAL) {
            int index = customHeaderView != null ? position - 1 : position;
            bindNormal((BINDER) holder, list.get(index), index);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new UltimateRecyclerviewViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
}
