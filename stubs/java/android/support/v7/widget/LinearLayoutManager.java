/*
 * Stand-in for the support library's android.support.v7.widget.LinearLayoutManager, which can't be
 * had. The RecyclerView stand-in lays items out in a framework ListView; this only scrolls it.
 */
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /**
     * The list is always vertical and top-down, which is all the app asks for.
     */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
    }

    public void scrollToPosition(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    /**
     * Puts the item at position offset pixels below the top; before the manager is set on a
     * RecyclerView this does nothing.
     */
    public void scrollToPositionWithOffset(int position, int offset) {
        // The library keeps such a scroll for the next layout.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position, offset);
        }
    }
}
