/*
 * Gives a list a one-pixel, light grey divider between rows by setting the divider drawable and
 * its height, but only when the list is a ListView; any other AbsListView is left unchanged.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A thin grey line between the rows of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
    }

    @Override
    protected void applyTo(AbsListView list) {
        if (list instanceof ListView) {
            ((ListView) list).setDivider(new ColorDrawable(0xffe0e0e0));
            ((ListView) list).setDividerHeight(1);
        }
    }
}
