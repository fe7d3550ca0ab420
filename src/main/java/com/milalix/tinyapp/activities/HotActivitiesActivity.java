/*
 * Shows a vertical list of hot activities. onCreate sets up the adapter and asks DataRequestCenter
 * for data, and when a HotActivitiesChanged event arrives through EventBus the adapter is refilled
 * from AppContext. Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.HotActivitiesAdapter;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.HotActivitiesChanged;
import com.milalix.tinyapp.https.DataRequestCenter;
import com.milalix.tinyapp.widgets.CustomToolbar;

import de.greenrobot.event.EventBus;

public class HotActivitiesActivity extends BaseActivity{

    @Bind(R.id.rl_hot_activities)
    RecyclerView mRecyclerView;

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    private HotActivitiesAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_activities);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        showTitleBack();
        setTitle("热门活动");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new HotActivitiesAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        // Posted to the list view so the request and the loading dialog start after the current
        // onCreate pass ends rather than inside it.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                DataRequestCenter.getInstance().requstHotActivities(true);
                showLoadingDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by its onEvent name. The event only signals a change: the list is read
     * again from AppContext, the loading dialog is hidden, and the whole adapter is redrawn.
     */
    public void onEvent(HotActivitiesChanged event) {
        hideLoadingLoading();
        mAdapter.setData(AppContext.getInstance().getHotActivities());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
