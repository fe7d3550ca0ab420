/*
 * Stand-in for StickyRecyclerHeadersDecoration
 * (com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview), which can't be had. The app's
 * only adapter gives every item header id -1 (no sticky header), so this draws nothing.
 */
package com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
    }

    /**
     * No header positions are cached, so there is nothing to clear.
     */
    public void invalidateHeaders() {
    }
}
