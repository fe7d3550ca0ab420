/*
 * Stand-in for UltimateViewAdapter (com.marshalchen.ultimaterecyclerview), which can't be had. Its
 * items are an optional header at position 0 (customHeaderView), the subclass's items, then the
 * load-more view as a footer while load-more is on. Only the members the app uses.
 */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

public abstract class UltimateViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    static final int VIEW_TYPE_NORMAL = 0;
    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_FOOTER = 2;

    protected View customHeaderView;
    private View customLoadMoreView;
    /**
     * Set by UltimateRecyclerView; the footer shows only while this is on.
     */
    boolean mLoadMoreEnabled;

    /**
     * Wraps a header or footer view in a holder.
     */
    public abstract VH getViewHolder(View view);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract int getAdapterItemCount();

    public abstract long generateHeaderId(int position);

    public void setCustomLoadMoreView(View customView) {
        customLoadMoreView = customView;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return getViewHolder(customHeaderView);
        } else if (viewType == VIEW_TYPE_FOOTER) {
            return getViewHolder(customLoadMoreView);
        }
        return onCreateViewHolder(parent);
    }

    @Override
    public int getItemCount() {
        return (customHeaderView != null ? 1 : 0) + getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (hasFooter() && position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_NORMAL;
    }

    private boolean hasFooter() {
        return customLoadMoreView != null && mLoadMoreEnabled;
    }
}
