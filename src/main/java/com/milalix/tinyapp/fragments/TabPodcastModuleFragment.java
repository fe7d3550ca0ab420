/*
 * Shows the podcast tab: a three-column grid of podcast modules under a rotating banner header,
 * plus a search button and a player bar. The inflated view is built once and reused across
 * onCreateView calls, and each call registers with EventBus and refreshes the banner. Module and
 * banner data are read from AppContext, first from whatever is already cached and again whenever
 * DataRequestCenter posts ModulesChanged or BannerActivitiesChanged. The onEvent methods route
 * those events to updatePodModuleList and updateBanner, and playback changes show or hide the
 * player bar.
 */
package com.milalix.tinyapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.SearchActivity;
import com.milalix.tinyapp.adpters.PodcastGridAdapter;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.BannerActivitiesChanged;
import com.milalix.tinyapp.events.ModulesChanged;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.https.DataRequestCenter;
import com.milalix.tinyapp.models.BannerActivityInfo;
import com.milalix.tinyapp.models.BannerModel;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.utils.PollingHelper;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.BannerWidget;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.MusicPlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.grid.BasicGridLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TabPodcastModuleFragment extends BaseFragment {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.module_list)
    UltimateRecyclerView mMusicRecyclerView;
    @Bind(R.id.ll_neterror)
    View mEmptyView;
    BannerWidget mAdBanner;//添加广告轮播图

    @Bind(R.id.music_player_view)
    MusicPlayerView musicPlayerView;

    private GridLayoutManager mLayoutManager;
    private PodcastGridAdapter mPodPackageAdapter;

    /**
     * Shared by every instance of the fragment and handed to PollingHelper to time the banner
     * rotation.
     */
    private static final Handler mHandler = new Handler();
    private PollingHelper mPollingHelper;
    private static final int AD_ANIM_DURATION = 3000;//每张广告轮播动画显示的时长，单位毫秒

    /**
     * True until the first module list update, which keeps the error view hidden when that first
     * refresh, possibly cache-only, finds nothing.
     */
    private boolean openJustNow = true;
    /**
     * Kept across view recreation, so inflation, binding and adapter setup happen only the first
     * time.
     */
    private View mCoreView;
    /**
     * 注意初始化 ，否则报空指针
     */
    private List<ResourceModule> mModuleList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_podcast, container, false);
            ButterKnife.bind(this, mCoreView);
            mToolbar.setTitle("宝宝故事电台");
            mPodPackageAdapter = new PodcastGridAdapter(getContext());
            //默认列表有3列
            mLayoutManager = new BasicGridLayoutManager(getActivity(), 3, mPodPackageAdapter);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);
            // Calling reenableLoadmore and then disableLoadmore leaves load-more switched off.
            mMusicRecyclerView.reenableLoadmore();
            mMusicRecyclerView.disableLoadmore();
            mMusicRecyclerView.setAdapter(mPodPackageAdapter);

            addAdHeader();
            mEmptyView.setVisibility(View.GONE);
            // Posted so the list fill and the network request run after the view is attached; the
            // cached list is shown first, and the request's ModulesChanged event refreshes it
            // again.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    updatePodModuleList();
                    //发起网络请求
                    DataRequestCenter.getInstance().requestingPodcastModuleList(false);
                }
            });
        }
        //注册eventbus,不需要的时候需要解除注册
        EventBus.getDefault().register(this);
        updateBanner();
        // The reused view may still be a child of this container, and returning it while it is
        // attached would make adding it fail, so it is taken out first.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        return mCoreView;
    }

    /**
     * 设置广告轮播的图片数据
     */
    private void updateBanner() {
        // Builds one BannerModel per banner activity and starts rotation; with no activities the
        // banner is hidden and rotation is stopped.
        if (!Tools.isListEmpty(AppContext.getInstance().getBannerActivities())) {
            mAdBanner.setVisibility(View.VISIBLE);
            ArrayList<BannerModel> bannerModels = new ArrayList<>();
            // Tags are numbered from 1, so three activities get tags 1, 2 and 3.
            int i = 0;
            for (BannerActivityInfo hotActivityInfo : AppContext.getInstance().getBannerActivities()) {
                BannerModel bannerModel = new BannerModel();
                i++;
                bannerModel.setTag(i);
                bannerModel.setLink(hotActivityInfo.getActivityLink());
                bannerModel.setImgUrl(hotActivityInfo.getImgUrl());
                bannerModel.setOpenType(hotActivityInfo.getOpentype());
                bannerModels.add(bannerModel);

            }
            mAdBanner.setBannerData(bannerModels);
            // Created once and reused, so repeated banner updates go through the same helper.
            if (mPollingHelper == null) {
                mPollingHelper = new PollingHelper(mHandler);
            }
            mPollingHelper.startPolling(mAdBanner, AD_ANIM_DURATION);
        } else {
            mAdBanner.setVisibility(View.GONE);
            if (mPollingHelper != null) {
                mPollingHelper.endPolling(mAdBanner);
            }
        }
    }

    /**
     * The view going ends the banner polling; onCreateView starts it again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPollingHelper != null) {
            mPollingHelper.endPolling(mAdBanner);
        }
    }

    /**
     * 为RecyclerView添加广告轮播图
     */
    private void addAdHeader() {
        // Inflated against the inner RecyclerView without attaching it, then handed to the list as
        // its header.
        mAdBanner = (BannerWidget) LayoutInflater.from(this.getContext()).inflate(R.layout.layout_adheader, mMusicRecyclerView.mRecyclerView, false);
        mMusicRecyclerView.setNormalHeader(mAdBanner);
    }

    /**
     * 跟新音乐列表
     */
    void updatePodModuleList() {
        // The same list object is refilled on every update and passed to the adapter.
        mModuleList.clear();
        mModuleList.addAll(AppContext.getInstance().getResourceModules(DataRequestCenter.TYPE_PODCAST));
        if (mModuleList.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        } else {
            // Example: the first posted call with nothing cached leaves the error view hidden; a
            // later call, such as one after a network reply with no modules, shows it.
            if (!openJustNow) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
        openJustNow = false;
        mPodPackageAdapter.setData(mModuleList);
        mPodPackageAdapter.notifyDataSetChanged();
    }

    //去搜索
    @OnClick(R.id.music_search)
    void gotoMusicSearch() {
        Intent searchIntent = Tools.getIntent(getActivity(), SearchActivity.class);
        searchIntent.putExtra("searchType", "mp3");
        startActivity(searchIntent);
    }


    //接收从网络下来的栏目信息
    public void onEvent(ModulesChanged modulesChanged) {
        // ModulesChanged is also posted for mp3 and mp4, and only podcast updates refresh this
        // list.
        if (DataRequestCenter.TYPE_PODCAST.equals(modulesChanged.getType())) {
            updatePodModuleList();
        }
    }

    //接收从网络来的广告轮播图信息
    public void onEvent(BannerActivitiesChanged bannerActivitiesChanged) {
        updateBanner();
    }

    /**
     * 收到正在播放音频改变事件
     */
    public void onEvent(OnPlayingMusicChanged event) {
        try {
            // Because && binds tighter than ||, the bar shows when the audio list is non-empty or
            // music is playing; any exception from the controller hides it.
            musicPlayerView.setVisibility((AudioControllerDelegate.getInstance().getAudioList() != null && AudioControllerDelegate.getInstance().getAudioList().size() > 0 || AudioControllerDelegate.getInstance().isMusicPlaying()) ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            musicPlayerView.setVisibility(View.GONE);
        }
    }
}
