/*
 * Typing a keyword, tapping the search button, or tapping a history row calls search. search trims
 * the keyword, records it in AppContext's history and asks requestSearch for the first page.
 * Results build up in mResultList, which is also the adapter's data, and its size is the offset of
 * the next page, so load-more continues where the list ends. Load-more is disabled when a page
 * comes back short and re-enabled by each new search. Download and favourite changes posted on
 * EventBus redraw the rows.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.ResourceItemAdapter;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.EventNames;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.models.web.ResourceWebType;
import com.milalix.tinyapp.utils.LoadMoreHolder;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.DividerItemDecoration;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Searches resources of one type (extra "searchType") by title, with the search history above
 * the paged results; the results play, download and favourite as on the home list.
 */
public class SearchActivity extends BaseActivity {

    /**
     * Rows requested per page; a page shorter than this marks the end of the results.
     */
    private static final int PAGE_SIZE = 20;

    private CustomToolbar mToolbar;
    private EditText mKeywordView;
    private LinearLayout mHistoryList;
    private View mHistoryContainer;
    private UltimateRecyclerView mRecyclerView;
    private View mLoadingView;

    private ResourceItemAdapter mAdapter;
    /**
     * Shared with the adapter through setData. Its size is both the row count and the offset sent
     * with the next page request.
     */
    private List<ResourceModel> mResultList = new ArrayList<>();
    private String mSearchType;
    /**
     * Keyword of the last accepted search. Load-more reuses it, so extra pages follow it even if
     * the input box has changed since.
     */
    private String mKeyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        mToolbar = (CustomToolbar) findViewById(R.id.tool_bar);
        mKeywordView = (EditText) findViewById(R.id.et_search);
        mHistoryContainer = findViewById(R.id.ll_search_history);
        mHistoryList = (LinearLayout) findViewById(R.id.ll_history_list);
        mRecyclerView = (UltimateRecyclerView) findViewById(R.id.music_list);
        mLoadingView = findViewById(R.id.loading);
        showTitleBack();
        setTitle("搜索");

        mSearchType = getIntent().getStringExtra("searchType");
        // A missing or empty extra falls back to ApiManager.RESOURCE_TYPE.
        if (TextUtils.isEmpty(mSearchType)) {
            mSearchType = ApiManager.RESOURCE_TYPE;
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        mAdapter = new ResourceItemAdapter(this);
        mAdapter.setCustomLoadMoreView(new LoadMoreHolder(this, mRecyclerView).getLoadMoreView());
        mRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, int maxLastVisiblePosition) {
                // Asks for more only when at least one full page is shown. With fewer, for example
                // 7 results, the first page was already the last.
                if (itemsCount >= PAGE_SIZE) {
                    requestSearch(true);
                }
            }
        });
        mAdapter.setData(mResultList);
        mRecyclerView.setAdapter(mAdapter);

        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mKeywordView.getText().toString());
            }
        });
        // The keyboard's search action runs the same search as the button. Other actions return
        // false so their default handling still happens.
        mKeywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mKeywordView.getText().toString());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tv_history_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppContext.getInstance().clearSearchHistory();
                updateHistoryViews();
            }
        });
        updateHistoryViews();
        // Registered only after the adapter exists, because both event handlers call
        // notifyDataSetChanged on it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this screen's adapter once the activity is gone.
        EventBus.getDefault().unregister(this);
    }

    private void updateHistoryViews() {
        mHistoryList.removeAllViews();
        List<String> histories = AppContext.getInstance().getSearchHistory();
        // Hides the whole history block when nothing is stored.
        mHistoryContainer.setVisibility(histories.isEmpty() ? View.GONE : View.VISIBLE);
        // Newest first.
        for (int i = histories.size() - 1; i >= 0; i--) {
            final String history = histories.get(i);
            TextView item = new TextView(this);
            // 8 dp converted to pixels for the screen's density.
            int padding = Tools.getPixelByDip(this, 8);
            item.setPadding(padding, padding, padding, padding);
            item.setText(history);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the tapped history text in the input box, so the box matches the search
                    // being run.
                    mKeywordView.setText(history);
                    search(history);
                }
            });
            mHistoryList.addView(item);
        }
    }

    private void search(String keyword) {
        // Trimming makes a keyword of only spaces count as empty, so it is rejected with a prompt.
        keyword = keyword.trim();
        if (TextUtils.isEmpty(keyword)) {
            AlertMessage.show(this, "请输入要搜索的内容");
            return;
        }
        // Set before the request, because requestSearch and every later page read the keyword from
        // this field.
        mKeyword = keyword;
        AppContext.getInstance().addSearchHistory(keyword);
        updateHistoryViews();
        MobclickAgent.onEvent(this, EventNames.EVENT_RESOURCE_SEARCH);
        requestSearch(false);
    }

    /**
     * When loadmore is false the results are replaced from offset 0, otherwise the next page is
     * appended.
     */
    private void requestSearch(final boolean loadmore) {
        mLoadingView.setVisibility(View.VISIBLE);
        // A new search empties the list, so the offset sent below is 0. It also re-enables
        // load-more after an earlier search ended it.
        if (!loadmore) {
            mResultList.clear();
            mRecyclerView.enableLoadmore();
        }
        // The offset is mResultList.size(). After two full pages it is 40, so the third request
        // starts at the 41st result.
        registerSubscription(ApiManager.getInstance().getResourceService()
                .searchResourceList(ApiManager.RESOURCE_CATEGORY, mKeyword, mSearchType, PAGE_SIZE, mResultList.size())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<BaseWrapperResponse<ResourceWebType>, List<ResourceModel>>() {
                    @Override
                    public List<ResourceModel> call(BaseWrapperResponse<ResourceWebType> response) {
                        List<ResourceModel> models = new ArrayList<>();
                        // A missing response, data wrapper or list gives an empty model list
                        // instead of an error.
                        if (response != null && response.getData() != null && response.getData().getData() != null)
                            for (ResourceWebType web : response.getData().getData()) {
                                models.add(ResourceModel.fromWebType(web));
                            }
                        return models;
                    }
                })
                .subscribe(new Action1<List<ResourceModel>>() {
                    @Override
                    public void call(List<ResourceModel> models) {
                        mResultList.addAll(models);
                        // A short page ends paging. For example, 20 then 13 results means no third
                        // request.
                        if (models.size() < PAGE_SIZE) {
                            mRecyclerView.disableLoadmore();
                        }
                        // An empty list after a fresh search shows the no-results message. A
                        // load-more that returns nothing shows the end-of-list hint instead.
                        if (mResultList.isEmpty()) {
                            AlertMessage.show(SearchActivity.this, "没有找到相关资源");
                        } else if (loadmore && models.isEmpty()) {
                            AlertMessage.show(SearchActivity.this, "暂时只有这些资源了哦");
                        }
                        mAdapter.setData(mResultList);
                        mAdapter.notifyDataSetChanged();
                        mLoadingView.setVisibility(View.GONE);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only a message is shown and the loading view hidden; the
                        // load-more state stays as it was.
                        AlertMessage.show(SearchActivity.this, "请稍后重试");
                        mLoadingView.setVisibility(View.GONE);
                    }
                }));
    }

    public void onEventMainThread(TaskListChanged change) {
        // Redraws rows so their download state matches the changed task list.
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(FavListChanged change) {
        // Redraws rows so their favourite state matches the changed list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
