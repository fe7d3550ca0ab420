/*
 * Stand-in for BasicGridLayoutManager (com.marshalchen.ultimaterecyclerview.grid), which can't be
 * had: a GridLayoutManager with the given number of columns.
 */
package com.marshalchen.ultimaterecyclerview.grid;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;

public class BasicGridLayoutManager extends GridLayoutManager {

    /**
     * The adapter is ignored, so header and footer fill one column, not the whole row as in the
     * library.
     */
    public BasicGridLayoutManager(Context context, int columns, UltimateViewAdapter adapter) {
        super(context, columns);
    }
}
