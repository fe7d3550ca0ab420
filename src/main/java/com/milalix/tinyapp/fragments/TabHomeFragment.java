/*
 * Shows a paged list of resources for one media type, the argument stored under RESOURCE_TYPE,
 * together with a horizontal strip of modules, a polling ad banner header and a mini player.
 * onCreateView inflates and wires the views once and caches the root. On every call it registers
 * with EventBus, refreshes the banner, requests the module list and sets the player's visibility.
 * requestMusicList fetches pages of PAGE_SIZE on an IO thread, using the current list length as
 * offset, and replaces or appends the list on the main thread. EventBus events drive module
 * selection, strip rebuilds, banner updates and row redraws; choosing a new module reloads the
 * first page.
 */
package com.milalix.tinyapp.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.SearchActivity;
import com.milalix.tinyapp.adpters.ResourceItemAdapter;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.BannerActivitiesChanged;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.HomeTabSelectedEvent;
import com.milalix.tinyapp.events.ModulesChanged;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.events.PendingChangeEvent;
import com.milalix.tinyapp.events.SelectModuleChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.DataRequestCenter;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.models.BannerActivityInfo;
import com.milalix.tinyapp.models.BannerModel;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.models.web.ResourceWebType;
import com.milalix.tinyapp.utils.LoadMoreHolder;
import com.milalix.tinyapp.utils.PollingHelper;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.BannerWidget;
import com.milalix.tinyapp.widgets.DividerItemDecoration;
import com.milalix.tinyapp.widgets.ModulePickPopupWindow;
import com.milalix.tinyapp.widgets.MusicPlayerView;
import com.milalix.tinyapp.widgets.adapter.ModuleAdapter;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页tab页面
 */
public class TabHomeFragment extends BaseFragment {

    /**
     * onCreateView reads this argument. Its value picks mp3 or mp4 behaviour and is sent as the
     * type filter to the list, module, popup and search requests.
     */
    public static final String RESOURCE_TYPE = "resourceType"; //资源类型的参数key
    /**
     * The root is kept across onCreateView calls, so inflation and wiring run only the first time
     * and later calls return the same view.
     */
    private View mCoreView;

    private List<ToggleButton> mTypeButtons = new ArrayList<>();

    @Bind(R.id.gv_modules)
    GridView mModuleGridView;
    @Bind(R.id.music_list)
    UltimateRecyclerView mMusicRecyclerView;
    @Bind(R.id.loading)
    View mLoadingView;

    @Bind(R.id.title_type_scroller)
    HorizontalScrollView mScrollView;
    @Bind(R.id.ll_neterror)
    View netErrorView;

    @Bind(R.id.divider_home)
    View dividerLine;

    @Bind(R.id.music_player_view)
    MusicPlayerView musicPlayerView;

    /**
     * Shared with mMusicAdapter. A first-page response replaces this reference, which is why the
     * adapter's data is set again after every response.
     */
    private List<ResourceModel> mMusicList = new ArrayList<>();

    private ResourceItemAdapter mMusicAdapter;
    private ModuleAdapter mModuleAdapter;

    /**
     * Holds an item offset rather than a page number. It is set to the list size, so after two
     * full pages it is 40.
     */
    private int mCurPageIndex = 0;
    private static final int PAGE_SIZE = 20;

    /**
     * -1 means no module is selected and is sent to the server as an empty module filter.
     */
    private int mModuleID = -1;

    /**
     * Converts the 100 dp module width to pixels in updateTypeViews.
     */
    private float mDensity;
    private int mScreenWidth;

    private String dataType;

    private LoadMoreHolder mLoadMoreHolder;

    /**
     * The age parameters used by the last list request. HomeTabSelectedEvent compares against this
     * value to decide whether to reload.
     */
    private String mDataAgeParam;

    private static final Handler mHandler = new Handler();
    /**
     * Inflated in addAdHeader. It is hidden when there is no banner data or while the network
     * error view is shown.
     */
    BannerWidget mAdBanner;
    private PollingHelper mPollingHelper;
    /**
     * Polling period in milliseconds passed to PollingHelper.startPolling.
     */
    private static final int AD_ANIM_DURATION = 3000;

    private LinearLayoutManager mLayoutManager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs on every call, before the cached-view check. The fragment must have been given
        // arguments, or getArguments() returns null here.
        dataType = getArguments().getString(RESOURCE_TYPE);
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_home, container, false);
            ButterKnife.bind(this, mCoreView);
            mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false, 300);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);
            mMusicRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            mMusicRecyclerView.enableLoadmore();
            // LoadMoreHolder supplies the footer view that the adapter shows while the next page
            // loads.
            mLoadMoreHolder = new LoadMoreHolder(getActivity(), mMusicRecyclerView);
            mMusicAdapter = new ResourceItemAdapter(getContext());
            mMusicAdapter.setCustomLoadMoreView(mLoadMoreHolder.getLoadMoreView());
            mMusicRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // Asks for the next page only when at least one full page is listed. A shorter
                    // list means the first page already came back short.
                    if (itemsCount >= PAGE_SIZE)
                        requestMusicList(true);
                }
            });
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            mDensity = dm.density;
            mScreenWidth = dm.widthPixels;

            mModuleAdapter = new ModuleAdapter(getContext(), mTypeClickListener, true);
            mModuleGridView.setAdapter(mModuleAdapter);

            mMusicAdapter.setData(mMusicList);
            mMusicRecyclerView.setAdapter(mMusicAdapter);

            // addAdHeader needs mMusicAdapter for its sticky-header decoration. It must run before
            // hideNetErrorView, which touches mAdBanner.
            addAdHeader();
            hideNetErrorView();
            // Posting defers the first page request until the current UI work finishes, after this
            // method has returned the view.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    requestMusicList(false);
                }
            });
        }
        // A cached root may still be a child of the container. Removing it lets the caller add it
        // again, since a View can have only one parent.
        if (container != null) {
            if (container.indexOfChild(mCoreView) > -1)
                container.removeView(mCoreView);
        }
        EventBus.getDefault().register(this);
        updateBanner();
        requestNewTypes(true);
        // Calling the handler directly sets the player's visibility now, without waiting for an
        // event.
        onEvent(new OnPlayingMusicChanged());
        return mCoreView;
    }

    private void addAdHeader() {
        // Passing the inner RecyclerView as parent with attachToRoot false gives the banner proper
        // layout params without adding it to that view.
        mAdBanner = (BannerWidget) LayoutInflater.from(getContext()).inflate(R.layout.layout_adheader, mMusicRecyclerView.mRecyclerView, false);
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mMusicAdapter);
        mMusicRecyclerView.addItemDecoration(headersDecor);
        // The sticky-header decoration caches header views, so it is invalidated on each data
        // change to stay in step with the adapter.
        mMusicAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        mMusicRecyclerView.setNormalHeader(mAdBanner);
    }

    @OnClick(R.id.iv_type_more)
    void onMoreTypeClick(View view) {
        // The popup gets dataType so it offers modules of this type, and it drops down below the
        // divider line.
        ModulePickPopupWindow pickPopupWindow = new ModulePickPopupWindow(getContext(), dataType);
        pickPopupWindow.showAsDropDown(dividerLine);
    }

    @OnClick(R.id.music_search)
    void gotoMusicSearch() {
        Intent intent = Tools.getIntent(getActivity(), SearchActivity.class);
        intent.putExtra("searchType", dataType);
        startActivity(intent);
    }


    /**
     * With loadmore false, the list is cleared and the first page is fetched at offset 0. With
     * true, the next page is appended.
     */
    private void requestMusicList(final boolean loadmore) {
        mDataAgeParam = AppContext.getInstance().getAgeParams();
        mLoadingView.setVisibility(View.VISIBLE);

        hideNetErrorView();
        // Clearing before the offset is computed makes a fresh request start at 0.
        if (!loadmore) {
            mMusicList.clear();
            mMusicRecyclerView.enableLoadmore();
        }

        // For example, with 20 items already listed, the next request asks for items starting at
        // 20.
        mCurPageIndex = mMusicList.size();
        registerSubscription(
                ApiManager.getInstance().getResourceService()
                        .getResourceList(AppContext.getInstance().hasUserLogin() ? AppContext.getInstance().getUserInfo().getUserID() : "",
                                mModuleID == -1 ? "" : ("" + mModuleID),
                                "531,534",
                                AppContext.getInstance().getAgeParams(), dataType, PAGE_SIZE, mCurPageIndex)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .map(new Func1<BaseWrapperResponse<ResourceWebType>, List<ResourceModel>>() {
                            @Override
                            public List<ResourceModel> call(BaseWrapperResponse<ResourceWebType> musicWebTypeBaseResponseModel) {
                                ArrayList<ResourceModel> models = new ArrayList<ResourceModel>();
                                // A null response or null data yields an empty list. On load-more,
                                // that empty list triggers the end-of-list message below.
                                if (musicWebTypeBaseResponseModel != null && musicWebTypeBaseResponseModel.getData() != null)
                                    for (ResourceWebType web : musicWebTypeBaseResponseModel.getData().getData()) {
                                        models.add(ResourceModel.fromWebType(web));
                                    }
                                return models;
                            }
                        })
                        .subscribe(new Action1<List<ResourceModel>>() {
                            @Override
                            public void call(List<ResourceModel> models) {
                                if (loadmore) {
                                    mMusicList.addAll(models);
                                } else {
                                    mMusicList = models;
                                    // A short first page means there is nothing more. For example,
                                    // 12 items disables load-more at once.
                                    if (mMusicList.size() < PAGE_SIZE) {
                                        mMusicRecyclerView.disableLoadmore();
                                    }
                                    // The scroll to the top is posted so it applies after the
                                    // adapter refresh below has run.
                                    mMusicRecyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            mLayoutManager.scrollToPosition(0);
                                        }
                                    });

                                }
                                // An empty page during load-more marks the end of the list, so
                                // further loading stops and the user is told.
                                if (loadmore && models.size() == 0) {
                                    mMusicRecyclerView.disableLoadmore();
                                    AlertMessage.show(getContext(), "暂时只有这些资源了哦");
                                }
                                mMusicAdapter.setData(mMusicList);
                                mMusicAdapter.notifyDataSetChanged();
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                AlertMessage.show(getContext(), "请稍后重试");
                                mLoadingView.setVisibility(View.GONE);
                                // The error view is shown only when no network is available or the
                                // message contains "socket" or "net". Other failures only show the
                                // toast.
                                if (!Tools.isNetworkAvailable(getContext()) || (!TextUtils.isEmpty(throwable.getMessage()) && (throwable.getMessage().contains("socket") || throwable.getMessage().contains("net")))) {
                                    showNetErrorView();
                                }
                            }
                        })
        );
    }

    /**
     * The error view and the banner are shown one at a time; hideNetErrorView below is the
     * reverse.
     */
    private void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
        mAdBanner.setVisibility(View.GONE);
    }

    private void hideNetErrorView() {
        mAdBanner.setVisibility(View.VISIBLE);
        netErrorView.setVisibility(View.GONE);
    }

    /**
     * Any type other than "mp4", including null, requests the mp3 module list. onCreateView forces
     * a reload and retry does not.
     */
    private void requestNewTypes(boolean force) {
        if ("mp4".equals(dataType)) {
            DataRequestCenter.getInstance().requestingMp4ModuleList(force);
        } else {
            DataRequestCenter.getInstance().requestingMp3ModuleList(force);
        }
    }

    private List<ResourceModule> getModulesForCurrentType() {
        return AppContext.getInstance().getResourceModules(dataType);
    }

    /**
     * Sizes the grid wide enough to hold every module in a single row inside the horizontal
     * scroller, then scrolls toward the selected one. For example, 5 modules at density 2 make the
     * grid (100+4)*5*2 = 1040 px wide, with 200 px columns.
     */
    private void updateTypeViews() {
        int itemWidth = (int) (100 * mDensity);

        int typeWidth = 0;
        int size = getModulesForCurrentType().size();
        int itemSpace = 4;
        typeWidth = (int) ((100 + itemSpace) * size * mDensity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(typeWidth,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mModuleGridView.setLayoutParams(params);
        mModuleGridView.setColumnWidth(itemWidth);
        mModuleGridView.setHorizontalSpacing(5);
        mModuleGridView.setStretchMode(GridView.NO_STRETCH);
        mModuleGridView.setNumColumns(getModulesForCurrentType().size());
        mModuleAdapter.setData(getModulesForCurrentType());
        mModuleAdapter.setSelectModuleId(mModuleID);
        mModuleAdapter.notifyDataSetChanged();

        // Finds the index of the selected module. If none matches, the index ends at size and
        // resets to 0, as it does when mModuleID is -1.
        int selectPos = 0;
        for (ResourceModule module : getModulesForCurrentType()) {
            if (module.getId() == mModuleID) break;
            selectPos++;
        }
        if (selectPos >= size) selectPos = 0;
        // For example, index 3 at density 2 scrolls to 200*3 = 600 px.
        int distance = itemWidth * selectPos;
        mScrollView.scrollTo(distance, 0);
    }

    private ToggleButton newTypeView(ResourceModule model) {
        if (getActivity() == null) return null;
        ToggleButton button = new ToggleButton(getContext());

        String text = model.getModuleName();
        // Names longer than five characters are cut to five and followed by "...".
        if (text.length() > 5) {
            text = text.substring(0, 5) + "...";
        }
        button.setText(text);
        button.setTextOn(text);
        button.setTextOff(text);

        int padding = Tools.getPixelByDip(getContext(), 10);
        button.setPadding(padding, 0, padding, 0);
        button.setBackgroundResource(R.drawable.shape_white_retangle);
        button.setTag(model.getId());
        button.setOnClickListener(mTypeClickListener);

        return button;
    }

    /**
     * Rebuilds the banner from the global activity list. Polling starts when the list has entries
     * and stops when it is empty or the view goes; onCreateView starts it again.
     */
    private void updateBanner() {
        if (!Tools.isListEmpty(AppContext.getInstance().getBannerActivities())) {
            mAdBanner.setVisibility(View.VISIBLE);
            int i = 0;
            ArrayList<BannerModel> bannerModels = new ArrayList<>();
            for (BannerActivityInfo info : AppContext.getInstance().getBannerActivities()) {
                BannerModel model = new BannerModel();
                // The pre-increment numbers banner tags from 1 in list order.
                model.setTag(++i);
                model.setLink(info.getActivityLink());
                model.setImgUrl(info.getImgUrl());
                model.setOpenType(info.getOpentype());
                bannerModels.add(model);
            }
            mAdBanner.setBannerData(bannerModels);
            // The helper is created once and reused, so later banner updates restart polling on
            // the same helper.
            if (mPollingHelper == null) {
                mPollingHelper = new PollingHelper(mHandler);
            }
            mPollingHelper.startPolling(mAdBanner, AD_ANIM_DURATION);
        } else {
            mAdBanner.setVisibility(View.GONE);
            if(mPollingHelper != null){
                mPollingHelper.endPolling(mAdBanner);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPollingHelper != null) {
            mPollingHelper.endPolling(mAdBanner);
        }
    }

    //点击重试的响应事件
    @OnClick(R.id.bt_retry)
    void onRetryClick() {
        // Retry reloads the modules without forcing, and reloads the list from its first page.
        requestNewTypes(false);
        requestMusicList(false);
    }

    @OnClick(R.id.bt_view_downloaded)
    void onGotoDownloadTab() {
        EventBus.getDefault().post(new PendingChangeEvent("mp3,mp4".equals("mp4") ? MainActivity.TAB_CORE_DOWNLOAD : MainActivity.TAB_DOWNLOAD));
    }

    private View.OnClickListener mTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are ignored once the fragment is detached from its activity.
            if (getActivity() == null) return;
            ToggleButton clickV = (ToggleButton) v;
            // Only a button that ends up checked acts. The view's tag is read as the
            // ResourceModule and broadcast as SelectModuleChanged, which this fragment also
            // handles.
            if (clickV.isChecked()) {
                ResourceModule resourceModule = (ResourceModule) v.getTag();
                EventBus.getDefault().post(new SelectModuleChanged(dataType, resourceModule.getId()));
            }
        }
    };

    /**
     * The player appears only for the mp3 type. Since && binds tighter than ||, it shows when the
     * audio list is non-null and non-empty, or when music is playing; any exception hides it.
     */
    public void onEvent(OnPlayingMusicChanged event) {
        if ("mp3".equals(dataType)) {
            try {
                musicPlayerView.setVisibility(AudioControllerDelegate.getInstance().getAudioList() != null &&
                        AudioControllerDelegate.getInstance().getAudioList().size() > 0 || AudioControllerDelegate.getInstance().isMusicPlaying() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                musicPlayerView.setVisibility(View.GONE);
            }
        } else {
            musicPlayerView.setVisibility(View.GONE);
        }
    }

    public void onEvent(TaskListChanged change) {
        // Redraws the rows 200 ms after the task list changes rather than immediately.
        mMusicRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMusicAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    /**
     * A change to favourites redraws every row.
     */
    public void onEvent(FavListChanged change) {
        mMusicAdapter.notifyDataSetChanged();
    }

    public void onEvent(BannerActivitiesChanged bannerActivitiesChanged) {
        updateBanner();
    }

    public void onEvent(ModulesChanged modulesChanged) {
        // Module lists of the other media type are ignored.
        if (modulesChanged.getType().equals(dataType)) {
            updateTypeViews();
        }
    }

    public void onEvent(SelectModuleChanged selectModuleChanged) {
        if (selectModuleChanged.getType().equals(dataType)) {
            // Acts only on a new id for this type. It stores the id globally, reloads the first
            // page, and rebuilds the strip so the highlight and scroll follow the new selection.
            if (selectModuleChanged.getModuleId() != mModuleID) {
                mModuleID = selectModuleChanged.getModuleId();
                AppContext.getInstance().setCurModuleId(mModuleID);
                requestMusicList(false);
                updateTypeViews();
            }
        }
    }

    /**
     * Delivered on the main thread. The list reloads only when this fragment is the one selected
     * and the age parameters differ from those of the last request.
     */
    public void onEventMainThread(HomeTabSelectedEvent event) {
        if (event.selectFragment == this) {
            if (!AppContext.getInstance().getAgeParams().equals(mDataAgeParam)) {
                requestMusicList(false);
            }
        }
    }

}
