/*
 * Stand-in for the support library's android.support.v7.widget.RecyclerView, which can't be had.
 * It hosts a framework ListView (a GridView under a GridLayoutManager) and shows the Adapter
 * through a bridging BaseAdapter, so scrolling and view recycling come from the framework. Only
 * the members the app (and the ultimaterecyclerview stand-in) use.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends FrameLayout {

    private AbsListView mList;
    private Adapter mAdapter;
    private final List<ItemDecoration> mDecorations = new ArrayList<>();
    private AbsListView.OnScrollListener mScrollListener;
    /**
     * A scroll asked for before the adapter is set; -1 when none.
     */
    private int mPendingPosition = -1;
    private int mPendingOffset;

    private final BaseAdapter mItems = new BaseAdapter() {

        @Override
        public int getCount() {
            return mAdapter == null ? 0 : mAdapter.getItemCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            int type = mAdapter.getItemViewType(position);
            // The library recycles any view type; here types outside 0 to 2 are not recycled.
            return type >= 0 && type < VIEW_TYPE_COUNT ? type : IGNORE_ITEM_VIEW_TYPE;
        }

        /**
         * Each item view sits in a wrapper whose tag is its holder, which leaves the item view's
         * own tag to the app's adapters.
         */
        @Override
        @SuppressWarnings("unchecked")
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = mAdapter.getItemViewType(position);
            ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
            if (holder == null || holder.mItemViewType != type || holder.itemView.getParent() != convertView) {
                holder = mAdapter.onCreateViewHolder(RecyclerView.this, type);
                holder.mItemViewType = type;
                // A header or footer view is one instance; it may still sit in an old wrapper.
                if (holder.itemView.getParent() != null) {
                    ((ViewGroup) holder.itemView.getParent()).removeView(holder.itemView);
                }
                // Unlike the library, an item view's parent is this wrapper, not the RecyclerView.
                FrameLayout wrapper = new FrameLayout(getContext());
                wrapper.addView(holder.itemView);
                wrapper.setTag(holder);
                convertView = wrapper;
            }
            mAdapter.onBindViewHolder(holder, position);
            return convertView;
        }
    };

    /**
     * Passes every adapter change on to the hosted list.
     */
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mItems.notifyDataSetChanged();
        }
    };

    /**
     * Adapter view types 0 to VIEW_TYPE_COUNT - 1 are recycled by type; others are not recycled.
     */
    private static final int VIEW_TYPE_COUNT = 3;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Items show even with no layout manager, which the library would not lay out.
        useList(new ListView(context));
    }

    public void setLayoutManager(LayoutManager layout) {
        layout.mRecyclerView = this;
        if (layout instanceof GridLayoutManager) {
            GridView grid = new GridView(getContext());
            grid.setNumColumns(((GridLayoutManager) layout).mSpanCount);
            useList(grid);
        } else if (!(mList instanceof ListView)) {
            useList(new ListView(getContext()));
        }
    }

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // A null adapter throws here; the library accepts null and clears the list.
        adapter.registerAdapterDataObserver(mObserver);
        mList.setAdapter(mItems);
        if (mPendingPosition >= 0) {
            scrollToPosition(mPendingPosition, mPendingOffset);
            mPendingPosition = -1;
        }
    }

    public void addItemDecoration(ItemDecoration decor) {
        mDecorations.add(decor);
        decor.applyTo(mList);
    }

    /**
     * Used by the ultimaterecyclerview stand-in to watch for the end of the list.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        mScrollListener = listener;
        mList.setOnScrollListener(listener);
    }

    void scrollToPosition(int position, int offset) {
        if (mAdapter == null) {
            mPendingPosition = position;
            mPendingOffset = offset;
        } else {
            mList.setSelectionFromTop(position, offset);
        }
    }

    private void useList(AbsListView list) {
        if (mList != null) {
            removeView(mList);
        }
        mList = list;
        if (list instanceof ListView) {
            // Like RecyclerView, no divider unless a decoration asks for one.
            ((ListView) list).setDivider(null);
        }
        list.setOnScrollListener(mScrollListener);
        for (ItemDecoration decor : mDecorations) {
            decor.applyTo(list);
        }
        if (mAdapter != null) {
            list.setAdapter(mItems);
        }
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> mObservers = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver observer : mObservers) {
                observer.onChanged();
            }
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }
    }

    public abstract static class AdapterDataObserver {

        public void onChanged() {
        }
    }

    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;
    }

    /**
     * A decoration here only adjusts the hosted list (e.g. its divider) when it is added.
     */
    public abstract static class ItemDecoration {

        protected void applyTo(AbsListView list) {
        }
    }
}
