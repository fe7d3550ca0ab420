/*
 * Stand-in for StickyRecyclerHeadersAdapter
 * (com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview), which can't be had. Only the
 * members the app overrides.
 */
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);
}
