/*
 * Shows the user's favourite resources of one type in a vertical list, with an empty placeholder
 * when none match. onCreateView reads the type and toolbar flag from the arguments, builds the
 * view once and keeps it in mCoreView, then posts the first fill through updateFavList. The same
 * method reruns on each favourites-change event and refilters the app-wide favourites list, while
 * a task-list change only redraws the existing rows.
 */
package com.milalix.tinyapp.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.ResourceItemAdapter;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.DividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabLikeFragment extends BaseFragment {
    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.music_list)
    UltimateRecyclerView mMusicRecyclerView;

    private List<ResourceModel> mMusicList = new ArrayList<ResourceModel>();
    private ResourceItemAdapter mMusicAdapter;
    private LinearLayoutManager mLayoutManager;
    @Bind(R.id.ll_empty_container)
    View mEmptyView;

    private String dataType; // defaults to "mp4"
    private boolean hideToolbar;
    public static final String DATA_RESOURCE_TYPE = "dataType";
    public static final String DATA_HIDE_TOOLBAR = "hideToolbar";

    private View mCoreView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its setup are made only on the first call; later calls hand back the same
        // cached view, so the arguments are read once.
        if (mCoreView == null) {
            dataType = getArguments().getString(DATA_RESOURCE_TYPE);
            hideToolbar = getArguments().getBoolean(DATA_HIDE_TOOLBAR);
            dataType = (TextUtils.isEmpty(dataType) ? "mp4" : dataType);

            mCoreView = inflater.inflate(R.layout.layout_tab_like, container, false);
            ButterKnife.bind(this, mCoreView);

            mToolbar.setTitle("收藏");
            mToolbar.setVisibility(hideToolbar ? View.GONE : View.VISIBLE);

            mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false, 300);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);
            mMusicRecyclerView.addItemDecoration(
                    new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            mMusicRecyclerView.enableLoadmore();

            mMusicAdapter = new ResourceItemAdapter(getContext());
            mMusicRecyclerView.disableLoadmore();
            mMusicRecyclerView.setAdapter(mMusicAdapter);

            // Posting defers the first fill until the view's message queue runs, after the views
            // above are bound.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    updateFavList();
                }
            });
        }
        EventBus.getDefault().register(this);
        // A view may have only one parent, so the cached view is detached from the container if it
        // is still inside it before being returned.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        return mCoreView;
    }

    void updateFavList() {
        mMusicList.clear();
        for (ResourceModel res : AppContext.getInstance().getResourceFavList()) {
            // Resources without a type count as "mp4", as dataType does: on an "mp4" tab, items
            // typed null, "" and "mp4" are kept while "mp3" is dropped.
            String type = TextUtils.isEmpty(res.getType()) ? "mp4" : res.getType();
            if (type.equals(dataType))
                mMusicList.add(res);
        }
        // The placeholder is shown exactly when no favourite matched the tab's type.
        if (mMusicList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mMusicAdapter.setData(mMusicList);
        mMusicAdapter.notifyDataSetChanged();
    }
    
    /**
     * EventBus delivers this on the main thread, so the views can be touched directly.
     */
    public void onEventMainThread(FavListChanged favListChanged) {
    	updateFavList();
    }

    /**
     * Only redraws the rows; the list is not refiltered.
     */
    public void onEventMainThread(TaskListChanged change) {
        mMusicAdapter.notifyDataSetChanged();
    }

}
