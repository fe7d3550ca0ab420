/*
 * Stand-in for UltimateRecyclerviewViewHolder (com.marshalchen.ultimaterecyclerview), which can't
 * be had: a plain ViewHolder on the RecyclerView stand-in.
 */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class UltimateRecyclerviewViewHolder extends RecyclerView.ViewHolder {

    public UltimateRecyclerviewViewHolder(View itemView) {
        super(itemView);
    }
}
