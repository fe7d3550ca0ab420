/*
 * Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), which can't be had.
 * A FrameLayout around the RecyclerView stand-in with a normal header, a load-more footer and a
 * load-more callback when the list is scrolled to its end. Only the members the app uses.
 */
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

public class UltimateRecyclerView extends FrameLayout {

    public RecyclerView mRecyclerView;

    private UltimateViewAdapter mAdapter;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mLoadMoreEnabled;
    private View mHeader;
    /**
     * The item count at the last load-more call, so a call is made once per end reached.
     */
    private int mLoadMoreCount = -1;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLoadMoreEnabled && mOnLoadMoreListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount != mLoadMoreCount) {
                    mLoadMoreCount = totalItemCount;
                    mOnLoadMoreListener.loadMore(totalItemCount, firstVisibleItem + visibleItemCount - 1);
                }
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setAdapter(UltimateViewAdapter adapter) {
        mAdapter = adapter;
        adapter.mLoadMoreEnabled = mLoadMoreEnabled;
        if (mHeader != null) {
            adapter.customHeaderView = mHeader;
        }
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void enableLoadmore() {
        mLoadMoreCount = -1;
        setLoadMore(true);
    }

    public void reenableLoadmore() {
        enableLoadmore();
    }

    public void disableLoadmore() {
        setLoadMore(false);
    }

    private void setLoadMore(boolean enabled) {
        mLoadMoreEnabled = enabled;
        if (mAdapter != null && mAdapter.mLoadMoreEnabled != enabled) {
            mAdapter.mLoadMoreEnabled = enabled;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The header becomes the adapter's item at position 0.
     */
    public void setNormalHeader(View header) {
        mHeader = header;
        if (mAdapter != null) {
            mAdapter.customHeaderView = header;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * There is no pull-to-refresh in this stand-in, so there is no indicator to turn on or off.
     */
    public void setRefreshing(boolean refreshing) {
    }

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }
}
