/*
 * Stand-in for ScrollSmoothLineaerLayoutManager (com.marshalchen.ultimaterecyclerview.uiUtils),
 * which can't be had. The app never scrolls smoothly, so the duration is not used.
 */
package com.marshalchen.ultimaterecyclerview.uiUtils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class ScrollSmoothLineaerLayoutManager extends LinearLayoutManager {

    public ScrollSmoothLineaerLayoutManager(Context context, int orientation, boolean reverseLayout, int duration) {
        super(context, orientation, reverseLayout);
    }
}
