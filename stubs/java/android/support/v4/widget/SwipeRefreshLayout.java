/*
 * Stand-in for the support library's android.support.v4.widget.SwipeRefreshLayout, which r7 lacks.
 * The app only implements its OnRefreshListener; no SwipeRefreshLayout is ever created, so the
 * class is a plain container here.
 */
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Unlike the library, this has no pull gesture or refresh spinner.
 */
public class SwipeRefreshLayout extends FrameLayout {

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
