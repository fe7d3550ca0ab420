/*
 * Pages through the podcasts of one module in a list with a header describing the module, a load
 * indicator, a network-error panel and a player bar. onCreateView builds and caches the view once,
 * then requests the first page and, until one succeeds, the module's details. Scrolling near the
 * end triggers requestMusicList(true) for the next 20 items. Responses arrive on the main thread
 * and replace or extend mMusicList before the adapter is refreshed. EventBus events set the player
 * bar's visibility and redraw rows, and the header's "more" link opens a dialog with the full
 * description.
 */
package com.milalix.tinyapp.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.ResourceItemAdapter;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.PodcastPackageInfo;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.models.web.ResourceWebType;
import com.milalix.tinyapp.utils.LoadMoreHolder;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.DividerItemDecoration;
import com.milalix.tinyapp.widgets.MusicPlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.uiUtils.ScrollSmoothLineaerLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class TabPodcastListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Both the requested batch size and a threshold: a first page shorter than this ends paging,
     * and the load-more listener asks for more only once at least this many items exist.
     */
    private static final int PAGE_SIZE = 20;
    @Bind(R.id.music_list)
    UltimateRecyclerView mMusicRecyclerView;
    @Bind(R.id.loading)
    View mLoadingView;
    @Bind(R.id.ll_neterror)
    View netErrorView;
    @Bind(R.id.music_player_view)
    MusicPlayerView musicPlayerView;

    private List<ResourceModel> mMusicList = new ArrayList<ResourceModel>();
    private ResourceItemAdapter mMusicAdapter;
    private LinearLayoutManager mLayoutManager;

    private View mCoreView;
    /**
     * Set to the current list length before each request, so it acts as an item offset: after two
     * full pages it is 40.
     */
    private int mCurPageIndex = 0;
    private int mModuleID = -1;
    /**
     * Stays null until a details request returns a non-null result, which makes onCreateView retry
     * the request on each call.
     */
    private PodcastPackageInfo mPodcastPackageInfo;
    private LoadMoreHolder mLoadMoreHolder;
    public static final String PODCAST_MODULE_ID = "moduleId";

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read on every call, so a changed argument affects later image and detail requests;
        // getInt yields 0 when the key is absent.
        mModuleID = getArguments().getInt(PODCAST_MODULE_ID);
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_fragment_podcasts, container, false);
            ButterKnife.bind(this, mCoreView);

            mLayoutManager = new ScrollSmoothLineaerLayoutManager(getActivity(),
                    LinearLayoutManager.VERTICAL, false, 300);
            mMusicRecyclerView.setLayoutManager(mLayoutManager);
            mMusicRecyclerView.addItemDecoration(
                    new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
            mMusicRecyclerView.enableLoadmore();
            // Built around the recycler; its load-more view becomes the adapter's custom load-more
            // row below.
            mLoadMoreHolder = new LoadMoreHolder(getActivity(), mMusicRecyclerView);
            mMusicAdapter = new ResourceItemAdapter(getContext());
            mMusicAdapter.setCustomLoadMoreView(mLoadMoreHolder.getLoadMoreView());
            mMusicRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
                @Override
                public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                    // With fewer than 20 items, e.g. a first page of 15, no request is made, since
                    // a short first page already means there is nothing more.
                    if (itemsCount >= PAGE_SIZE) {
                        requestMusicList(true);
                    }
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The adapter starts with the empty list; requestMusicList later hands it whatever
            // list mMusicList then refers to.
            mMusicAdapter.setData(mMusicList);
            mMusicRecyclerView.setAdapter(mMusicAdapter);

            // add header
            headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_podpackage_info,
                    mMusicRecyclerView.mRecyclerView, false);
            ivPodHeader = (ImageView) headerView.findViewById(R.id.iv_header_icon);
            tvPodDesc = (TextView) headerView.findViewById(R.id.tv_header_desc);
            descMore = headerView.findViewById(R.id.tv_header_more);
            descMore.setOnClickListener(this);
            // Set as the list's header; its description text and "more" link are filled in by
            // getPackageBasicInfo.
            mMusicRecyclerView.setNormalHeader(headerView);

            hideNetErrorView();
            // Posting delays the first page request until after the views above are set up.
            mCoreView.post(new Runnable() {
                @Override
                public void run() {
                    requestMusicList(false);
                }
            });
            // Called directly so the player bar starts with the right visibility before any event
            // arrives.
            onEvent(new OnPlayingMusicChanged());
        }
        // The header image is requested again on every call, built from the current module id.
        ImageHelper.loadImage(getContext(),
                "http://api.example/rest/android/course/getTRPICByModuleId?moduleId=" + mModuleID,
                R.drawable.photo_default)
                .fit().into(ivPodHeader);
        if (mPodcastPackageInfo == null) {
            getPackageBasicInfo();
        }
        // The cached view may still sit in an earlier container; a view can have only one parent,
        // so it is removed first.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        EventBus.getDefault().register(this);

        return mCoreView;
    }

    private void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    private void hideNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }

    private void getPackageBasicInfo() {
        registerSubscription(
                ApiManager.getInstance().getResourceService()
                        .getPodcastPackageDetail(mModuleID + "")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<PodcastPackageInfo>() {
                                       @Override
                                       public void call(PodcastPackageInfo podcastPackageInfo) {
                                           // A null result leaves the header unchanged and
                                           // mPodcastPackageInfo null, so the next onCreateView
                                           // fetches again.
                                           if (podcastPackageInfo != null) {
                                               mPodcastPackageInfo = podcastPackageInfo;
                                               // With no remark, a fixed placeholder is shown and
                                               // the "more" link hidden, since the dialog would
                                               // have nothing to show.
                                               if (TextUtils.isEmpty(podcastPackageInfo.getRemark())) {
                                                   tvPodDesc.setText("暂无简介");
                                                   descMore.setVisibility(View.GONE);
                                               } else {
                                                   tvPodDesc.setText(podcastPackageInfo.getRemark());
                                                   descMore.setVisibility(View.VISIBLE);
                                               }
                                           }
                                       }
                                   }, new Action1<Throwable>() {
                                       @Override
                                       public void call(Throwable throwable) {
                                           // On failure the fixed error text replaces the
                                           // description and the link is hidden;
                                           // mPodcastPackageInfo stays null.
                                           tvPodDesc.setText("错误");
                                           descMore.setVisibility(View.GONE);
                                       }
                                   }
                        )
        );
    }

    private void requestMusicList(final boolean loadmore) {
        mLoadingView.setVisibility(View.VISIBLE);
        hideNetErrorView();
        // A fresh load empties the list and re-enables paging, so the offset computed next is 0.
        if (!loadmore) {
            mMusicList.clear();
            mMusicRecyclerView.enableLoadmore();
        }
        mCurPageIndex = mMusicList.size();

        registerSubscription(ApiManager.getInstance().getResourceService()
                .getPodcastList(mModuleID + "",
                        AppContext.getInstance().hasUserLogin() ? AppContext.getInstance().getUserInfo().getUserID() : "", PAGE_SIZE,
                        mCurPageIndex)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BaseWrapperResponse.DataWrapper<ResourceWebType>, List<ResourceModel>>() {
                    @Override
                    public List<ResourceModel> call(BaseWrapperResponse.DataWrapper<ResourceWebType> resourceWebTypeDataWrapper) {
                        ArrayList<ResourceModel> models = new ArrayList<ResourceModel>();
                        if (resourceWebTypeDataWrapper != null && resourceWebTypeDataWrapper.getData() != null)
                            for (ResourceWebType web : resourceWebTypeDataWrapper.getData()) {
                                models.add(ResourceModel.fromWebType(web));
                            }
                        return models;
                    }
                }).subscribe(new Action1<List<ResourceModel>>() {
                    @Override
                    public void call(List<ResourceModel> resourceModels) {
                        if (loadmore) {
                            mMusicList.addAll(resourceModels);
                        } else {
                            // A fresh load swaps in the returned list object itself, and the
                            // adapter is given this new list below.
                            mMusicList = resourceModels;
                            // A first page shorter than 20, e.g. 12 items, turns paging off at
                            // once.
                            if (mMusicList.size() < PAGE_SIZE) {
                                mMusicRecyclerView.disableLoadmore();
                            }
                            // Scrolling is posted, so it runs after this callback has handed the
                            // new data to the adapter.
                            mMusicRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLayoutManager.scrollToPosition(0);
                                }
                            });
                        }

                        // An empty next page is the other way paging stops; a partial next page,
                        // e.g. 5 items, leaves paging on, so a later scroll requests again and
                        // only an empty reply ends it.
                        if (loadmore && resourceModels.size() == 0) { // no more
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
                        // A failure always shows the retry message and hides the loader; the error
                        // panel appears only when the device is offline or the message mentions
                        // "socket" or "net".
                        AlertMessage.show(getContext(), "请稍后重试");
                        mLoadingView.setVisibility(View.GONE);
                        if (!Tools.isNetworkAvailable(getContext()) ||
                                (!TextUtils.isEmpty(throwable.getMessage()) &&
                                        (throwable.getMessage().contains("socket") ||
                                         throwable.getMessage().contains("net")))) {
                            showNetErrorView();
                        }
                    }
                }));
    }
    
    /**
     * Header views, assigned in the first onCreateView and null before it.
     */
    View headerView;
    ImageView ivPodHeader;
    TextView tvPodDesc;
    View descMore;

    /**
     * Delivered by EventBus on the posting thread. Shows the player when the audio list has items
     * or music is playing; any exception from the audio controller hides it.
     */
    public void onEvent(OnPlayingMusicChanged event) {
        // show the player only when there is something to play
        try {
            musicPlayerView.setVisibility((AudioControllerDelegate.getInstance().getAudioList() != null &&
                    AudioControllerDelegate.getInstance().getAudioList().size() > 0) ||
                    AudioControllerDelegate.getInstance().isMusicPlaying() ? View.VISIBLE : View.GONE);
        } catch (Exception ex) {
            musicPlayerView.setVisibility(View.GONE);
        }
    }

    public void onEvent(TaskListChanged change) {
        // The redraw waits 200 ms after the event before refreshing all rows.
        mMusicRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMusicAdapter.notifyDataSetChanged();
            }
        }, 200);
    }

    public void onEvent(FavListChanged change) {
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // The pull indicator is cleared at once; requestMusicList shows its own loading view and
        // restarts from offset 0.
        mMusicRecyclerView.setRefreshing(false);
        requestMusicList(false);
    }

    /**
     * Built on the first click and reused, so it keeps the remark text it was created with.
     */
    private AlertDialog descDialog;

    @Override
    public void onClick(View v) {
        // Nothing happens until details with a non-empty remark have loaded.
        if (getActivity() != null && mPodcastPackageInfo != null &&
                !TextUtils.isEmpty(mPodcastPackageInfo.getRemark())) {
            if (descDialog == null)
                descDialog = new AlertDialog.Builder(getActivity()).setTitle("")
                        .setMessage(mPodcastPackageInfo.getRemark()).setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                }).create();
            if (descDialog != null && !descDialog.isShowing())
                descDialog.show();
        }
    }

    @Override
    public void onDetach() {
        // Dismisses the dialog when the fragment leaves its activity; any exception from dismiss
        // is ignored.
        super.onDetach();
        try {
            if (descDialog != null) {
                descDialog.dismiss();
            }
        } catch (Exception ex) {

        }
    }
}
