/*
 * Stand-in for the support library's android.support.v7.widget.GridLayoutManager, which can't be
 * had. Under it the RecyclerView stand-in hosts a framework GridView with spanCount columns.
 */
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        mSpanCount = spanCount;
    }
}
