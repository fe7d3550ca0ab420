/*
 * Lists download tasks of one resource type in two tabs, downloaded and downloading, with a delete
 * mode for removing selected tasks. onCreateView reads the type, title-back flag and UI mode from
 * the arguments once, binds the views, sets up the adapter, and then posts a tab switch.
 * onTabSwitch sets curTab and calls filterData, which fetches tasks from CustomDaoHelper, keeps
 * those matching dataType and shows the empty view when nothing is left. Deleting tasks posts
 * TaskListChanged, and each such event, this fragment's own included, refilters the list on the UI
 * thread.
 */
package com.milalix.tinyapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.DownloadItemAdapter;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.widgets.DividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Tab-下载
 */
public class TabDownloadFragment extends BaseFragment {

    /**
     * Argument keys; the favourites fragment also uses DATA_RESOURCE_TYPE to pass "mp4" or "mp3".
     */
    public static final String DATA_RESOURCE_TYPE = "dataType";
    public static final String DATA_SHOW_TITLEBACK = "titleBack";
    public static final String DATA_UI_MODE = "uiMode";
    /**
     * UI_DOWNLOADING_ONLY hides the downloaded toggle, forces the downloading tab and skips
     * filtering by type.
     */
    public static final int UI_BOTH = 0;
    public static final int UI_DOWNLOADING_ONLY = 1;
    /**
     * The tab constants double as indexes into mToggleButtons, whose order is downloaded, then
     * downloading.
     */
    private static final int TAB_DOWNLOADED = 0;
    private static final int TAB_DOWNLOADING = 1;

    @Bind(R.id.list_download)
    RecyclerView mDownloadList;
    @Bind(R.id.task_delete)
    TextView mIconDelete;
    @Bind(R.id.ll_delete_bottom)
    View mDeleteContainer;
    @Bind(R.id.ll_empty_container)
    View mEmptyContainer;
    @Bind(R.id.tv_empty_hint)
    TextView mEmptyHint;
    @Bind({R.id.tg_downloaded, R.id.tg_downloading})
    ToggleButton[] mToggleButtons;
    @Bind(R.id.ll_tb_container)
    View mToggleContainer;
    @Bind(R.id.btn_left)
    View mBackArrow;
    @Bind(R.id.ll_downloading)
    View mToolbarContainer;

    View mCoreView;
    DownloadItemAdapter mItemAdapter;
    /**
     * When true, the bottom delete bar is shown and the same flag is passed to the adapter's
     * delete mode.
     */
    boolean isDeleteMode = false;
    int curTab = TAB_DOWNLOADED;
    private String dataType;
    private boolean showTitleBack;
    private int uiMode = UI_BOTH;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mCoreView == null) {
            // getArguments must be non-null here; the arguments are read only on the first
            // inflation.
            dataType = getArguments().getString(DATA_RESOURCE_TYPE);
            showTitleBack = getArguments().getBoolean(DATA_SHOW_TITLEBACK);
            uiMode = getArguments().getInt(DATA_UI_MODE, UI_BOTH);
            // A missing type defaults to mp4, which matches how filterDataByResourceType treats
            // tasks that have no type.
            if (TextUtils.isEmpty(dataType)) {
                dataType = "mp4";
            }
            mCoreView = inflater.inflate(R.layout.layout_tab_download, container, false);
            ButterKnife.bind(this, mCoreView);
            mBackArrow.setVisibility(showTitleBack ? View.VISIBLE : View.GONE);

            if (showTitleBack) {
                mToolbarContainer.setBackgroundColor(getContext().getResources().getColor(R.color.mainColor));
            }

            mItemAdapter = new DownloadItemAdapter(getContext());
            mDownloadList.setLayoutManager(new LinearLayoutManager(getContext()));
            mDownloadList.setAdapter(mItemAdapter);
            // Each toggle's tag is its index: 0 for downloaded and 1 for downloading.
            for (int i = 0; i < mToggleButtons.length; i++) {
                mToggleButtons[i].setTag(i);
            }

            if (uiMode == UI_DOWNLOADING_ONLY) {
                mToggleButtons[0].setVisibility(View.GONE);
            }

            mDownloadList.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        } else {
            // A reused root view is bound again so the view fields point at the cached layout.
            ButterKnife.bind(this, mCoreView);
        }
        updateDeleteViews();
        // Forced on every call, so in downloading-only mode the page always reopens on the
        // downloading tab.
        if (uiMode == UI_DOWNLOADING_ONLY) {
            curTab = TAB_DOWNLOADING;
        }
        // Posted so the tab state is applied after onCreateView returns; it runs only when the
        // adapter exists.
        mCoreView.post(new Runnable() {
            @Override
            public void run() {
                if (mItemAdapter != null) {
                    mToggleButtons[curTab].setChecked(true);
                    onTabSwitch(mToggleButtons[curTab]);
                }
            }
        });
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        EventBus.getDefault().register(this);
        return mCoreView;
    }


    private void filterData() {
        // Example: with dataType mp3 and UI_BOTH on the downloading tab, only downloading tasks of
        // type mp3 are shown, and a task with an empty type counts as mp4 and stays hidden.
        mItemAdapter.setData(filterDataByResourceType(curTab == TAB_DOWNLOADING ?
                CustomDaoHelper.getImpl().getDownloadingTasks() : CustomDaoHelper.getImpl().getDownloadedTasks()));
        mItemAdapter.notifyDataSetChanged();
        mEmptyContainer.setVisibility(mItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private List<DownloadTask> filterDataByResourceType(List<DownloadTask> datas) {
        // In downloading-only mode the list is returned unchanged, so tasks of every type appear.
        if (uiMode != UI_DOWNLOADING_ONLY) {
            List<DownloadTask> result = new ArrayList<>();
            if (datas != null) {
                for (DownloadTask task : datas) {
                    String taskType = TextUtils.isEmpty(task.getType()) ? "mp4" : task.getType();
                    if (dataType.equals(taskType)) {
                        result.add(task);
                    }
                }
            }
            datas = result;
        }
        return datas;
    }

    private void updateDeleteViews() {
        // The icon is gray while delete mode is on and active while it is off.
        mIconDelete.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                isDeleteMode ? R.drawable.icon_delete_gray : R.drawable.icon_delete_active, 0);
        mDeleteContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    @OnClick(R.id.btn_left)
    void onBack() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick({R.id.tg_downloaded, R.id.tg_downloading})
    void onTabSwitch(ToggleButton view) {
        // Any exception here is caught and ignored; if it happens before curTab is assigned, the
        // tab and the list stay as they were.
        try {
            // Only the clicked toggle ends up checked, so the pair behaves like radio buttons.
            for (ToggleButton tb : mToggleButtons) {
                tb.setChecked(view == tb);
            }

            MobclickAgent.onEvent(getContext(), view.getId() == R.id.tg_downloading ? "subTabDownloading" : "subTabDownloaded");

            int newTab = view.getId() == R.id.tg_downloading ? TAB_DOWNLOADING : TAB_DOWNLOADED;
            mEmptyHint.setText(newTab == TAB_DOWNLOADED ? "当前没有已下载的节目" : "没有正在下载的节目");
            if (uiMode == UI_DOWNLOADING_ONLY) {
                mToggleContainer.setBackgroundResource(R.drawable.transparent);
                mToolbarContainer.setBackgroundColor(getContext().getResources().getColor(R.color.mainColor));
            } else {
                mToggleContainer.setBackgroundResource(newTab == TAB_DOWNLOADING ? R.drawable.tb_bg_downloading : R.drawable.tb_bg_downloaded);
            }
            curTab = newTab;
            filterData();
        } catch (Exception e) {

        }
    }

    @OnClick(R.id.task_delete)
    void deleteDownloads() {
        // The icon, the bottom bar and the adapter all follow the new value of the flag.
        isDeleteMode = !isDeleteMode;
        updateDeleteViews();
        mItemAdapter.setDeleteMode(isDeleteMode);
        mItemAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.bt_delete)
    void deleteItems() {
        // Tasks are deleted only on confirmation; cancelling leaves both the selection and delete
        // mode unchanged.
        new AlertDialog.Builder(getContext()).setMessage("确定要删除选中文件吗？").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (DownloadTask task : mItemAdapter.getSelectedItems()) {
                    CustomDaoHelper.getImpl().deleteTask(task);
                }
                // After deleting, delete mode ends and the list is reloaded from the store.
                isDeleteMode = false;
                mItemAdapter.setDeleteMode(isDeleteMode);
                filterData();
                updateDeleteViews();

                // Other subscribers get the event, and so does this fragment's own onEvent, which
                // reloads the list again.
                EventBus.getDefault().post(new TaskListChanged());
            }
        }).setNegativeButton("取消", null).create().show();
    }

    /**
     * The event can arrive off the main thread, so filtering is moved to the UI thread; nothing
     * happens when the adapter is not set up or the fragment is detached.
     */
    public void onEvent(TaskListChanged event) {
        if (mItemAdapter != null && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    filterData();
                }
            });
        }
    }
}
