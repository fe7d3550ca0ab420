/*
 * Home-tab download screen. It reads downloaded and in-progress DownloadTask records from
 * CustomDaoHelper and splits the downloaded ones into video (type "mp4") and audio (every other
 * type). Each non-empty group is shown as a ResourceLineView row, or the empty view is shown when
 * both queries return nothing. Tapping a downloaded item plays it, using the whole group as the
 * play list; tapping a row's more button opens DownloadDetailActivity. The three ArrayLists are
 * the state shared between updateDownloadList and the click handlers, and a TaskListChanged event
 * triggers a rebuild.
 */
package com.milalix.tinyapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.DownloadDetailActivity;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.ResourceLineView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 首页固定的下载界面
 */
public class TabCoreDownloadFragment extends BaseFragment {
    /**
     * Inflated once and reused across onCreateView calls, so the rows and lists survive view
     * recreation.
     */
    private View mCoreView;
    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.ll_empty_container)
    View mEmptyView;
    @Bind(R.id.tv_empty_hint)
    TextView mEmptyHint;
    @Bind(R.id.ll_containers)
    LinearLayout contentContainer;


    /**
     * Created in onCreateView and added to contentContainer in this order: downloaded video,
     * downloaded audio, downloading.
     */
    private ResourceLineView downloadedVideoView;
    private ResourceLineView downloadedAudioView;
    private ResourceLineView downloadingView;
    //存放数据
    private ArrayList<DownloadTask> downloadedVideoList = new ArrayList<>();
    private ArrayList<DownloadTask> downloadedAudioList = new ArrayList<>();
    private ArrayList<DownloadTask> downloadingResourceList = new ArrayList<>();

    /**
     * Identify which list a click came from; playResource handles only the two downloaded types,
     * while gotoDownloadDetail handles all three.
     */
    private static final int TYPE_DOWNLOADED_VIDEO = 0;
    private static final int TYPE_DOWNLOADED_AUDIO = 1;
    private static final int TYPE_DOWNLOADING = 2;


    /**
     * Plays item pos from the chosen downloaded list and converts the whole list to ResourceModels
     * so the player can move on from pos. The analytics event is sent first, even when
     * TYPE_DOWNLOADING or a position past the end leaves task null and nothing plays. Audio
     * playback is chosen only for type "mp3", while the audio list holds every non-"mp4" type.
     */
    private void playResource(int listType, int pos) {
        MobclickAgent.onEvent(getContext(),"resourcePlay");
        ArrayList<DownloadTask> tasks = null;
        switch (listType) {
            case TYPE_DOWNLOADED_VIDEO:
                tasks = downloadedVideoList;
                break;
            case TYPE_DOWNLOADED_AUDIO:
                tasks = downloadedAudioList;
                break;
            default:
                break;
        }

        // The size check covers a position beyond the current list; for example, pos 2 in a
        // two-item list gives a null task.
        DownloadTask task = tasks != null && tasks.size()> pos ? tasks.get(pos) : null;
        if (task != null) {
            //转换为ResourceModel
            ArrayList<ResourceModel> models = new ArrayList<>();
            for (DownloadTask item : tasks) {
                ResourceModel resourceModel = ResourceModel.fromDownloadTask(item);
                models.add(resourceModel);
            }

            //判断是视频还是音频
            if ("mp3".equals(task.getType())) {
                //播放音频
                AudioControllerDelegate.getInstance().updatePlayList(models, pos, true);

            } else {
                //放视频
                Intent intent = new Intent(getContext(), PlayerVideoViewActivity.class);
                //列表数据
                intent.putExtra("playerVideoInfos", models);
                //开始位置
                intent.putExtra("startIndex", pos);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        }
    }

    /**
     * Acts only when the tapped view's tag is an Integer, which is then used as the position in
     * the matching list.
     */
    private View.OnClickListener onDownloadedVideoItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                playResource(TYPE_DOWNLOADED_VIDEO, (Integer) v.getTag());
            }
        }
    };
    private View.OnClickListener onDownloadedAudioItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                playResource(TYPE_DOWNLOADED_AUDIO, (Integer) v.getTag());
            }
        }
    };
    private View.OnClickListener onDownloadingItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击正在下载的任务，不响应
        }
    };

    /**
     * Each row's more button opens the detail screen for that row's list type.
     */
    private View.OnClickListener onDownloadedVideoMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDownloadDetail(TYPE_DOWNLOADED_VIDEO);
        }
    };
    private View.OnClickListener onDownloadedAudioMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDownloadDetail(TYPE_DOWNLOADED_AUDIO);
        }
    };
    private View.OnClickListener onDownloadingMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            gotoDownloadDetail(TYPE_DOWNLOADING);
        }
    };

    /**
     * Maps the list type to intent extras: video gives dataType "mp4", while audio and downloading
     * both give "mp3", and downLoadingOnly is true only for TYPE_DOWNLOADING. Does nothing once
     * getContext() returns null after detaching.
     */
    private void gotoDownloadDetail(int listType) {
        if (getContext() != null) {
            Intent intent = Tools.getIntent(getContext(), DownloadDetailActivity.class);
            intent.putExtra("dataType", listType == TYPE_DOWNLOADED_VIDEO ? "mp4" : "mp3");
            intent.putExtra("downLoadingOnly", listType == TYPE_DOWNLOADING);
            getContext().startActivity(intent);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call inflates the layout, binds the views and builds the rows;
        // updateDownloadList is posted to the view's queue, so it runs after onCreateView returns
        // rather than inline.
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_core_tab_like, container, false);
            ButterKnife.bind(this, mCoreView);
            mToolbar.setTitle("下载");

            downloadedVideoView = new ResourceLineView(getContext());
            downloadedAudioView = new ResourceLineView(getContext());
            downloadingView = new ResourceLineView(getContext());
            contentContainer.addView(downloadedVideoView);
            contentContainer.addView(downloadedAudioView);
            contentContainer.addView(downloadingView);

            mEmptyHint.setText("当前没有下载中或已下载的节目");
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    updateDownloadList();
                }
            });

        }
        // Registered on every onCreateView call; BaseFragment.onDestroyView unregisters.
        EventBus.getDefault().register(this);
        // On reuse, the cached view may still be a child of container; removing it lets the caller
        // add it again, since adding a view that already has a parent throws.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        return mCoreView;
    }


    /**
     * Rebuilds all three lists from the database, then shows or hides each row. When both queries
     * are empty, only the empty view is shown.
     */
    void updateDownloadList() {
        // Clearing first is needed because the click handlers read these lists by position, and
        // repeated refreshes would otherwise append duplicates.
        downloadedVideoList.clear();
        downloadedAudioList.clear();
        downloadingResourceList.clear();

        List<DownloadTask> downloadedTask = CustomDaoHelper.getImpl().getDownloadedTasks();
        List<DownloadTask> downloadingTask = CustomDaoHelper.getImpl().getDownloadingTasks();
        if (downloadedTask.size() <= 0 && downloadingTask.size() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            downloadedVideoView.setVisibility(View.GONE);
            downloadedAudioView.setVisibility(View.GONE);
            downloadingView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            // Any downloaded type other than "mp4", including a null type, goes to the audio list.
            for (DownloadTask model : downloadedTask) {
                if ("mp4".equals(model.getType())) {
                    downloadedVideoList.add(model);
                } else {
                    downloadedAudioList.add(model);
                }
            }

            for (DownloadTask model : downloadingTask) {
                downloadingResourceList.add(model);
            }

            // Each row is refilled and shown only when its list is non-empty, and its item
            // listener maps a tapped position back into that same list.
            if (downloadedVideoList != null && downloadedVideoList.size() > 0) {
                downloadedVideoView.setVisibility(View.VISIBLE);
                downloadedVideoView.setData("已下载的视频", R.drawable.icon_tab_core_video, R.drawable.bg_core_video, ResourceLineView.ImageTextModel.fromDownloadTaskList(downloadedVideoList), onDownloadedVideoItemClickListener, onDownloadedVideoMoreClickListener);
            } else {
                downloadedVideoView.setVisibility(View.GONE);
            }

            if (downloadedAudioList != null && downloadedAudioList.size() > 0) {
                downloadedAudioView.setVisibility(View.VISIBLE);
                downloadedAudioView.setData("已下载的音频", R.drawable.icon_tab_core_audio, R.drawable.bg_core_audio, ResourceLineView.ImageTextModel.fromDownloadTaskList(downloadedAudioList), onDownloadedAudioItemClickListener, onDownloadedAudioMoreClickListener);
            } else {
                downloadedAudioView.setVisibility(View.GONE);
            }

            if (downloadingResourceList != null && downloadingResourceList.size() > 0) {
                downloadingView.setVisibility(View.VISIBLE);
                downloadingView.setData("正在下载", R.drawable.icon_tab_core_download, R.drawable.bg_core_video, ResourceLineView.ImageTextModel.fromDownloadTaskList(downloadingResourceList), onDownloadingItemClickListener, onDownloadingMoreClickListener);
            } else {
                downloadingView.setVisibility(View.GONE);
            }

        }
    }

    //下载的队列改变了
    public void onEvent(TaskListChanged event) {
        AppLog.error("mmmm", "~~~~~~~~~~~变化了~~~~~~~~~~~~~~~~~~~");
        updateDownloadList();
    }
}
