/*
 * The activity keeps two flags, delete mode and all-selected, and mirrors them into
 * PlayHistoryAdapter. After every click and on each resume, updateViews syncs the toolbar's right
 * button, the select-all label, the bottom delete bar and the empty hint with the flags and the
 * item count. Deletion goes through CustomDaoHelper one row at a time.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.PlayHistoryAdapter;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.widgets.CustomToolbar;

import java.util.ArrayList;

/**
 * The current user's play history. A row replays; "编辑" switches to delete mode with select-all
 * and delete.
 */
public class PlayHistoryActivity extends BaseActivity implements View.OnClickListener {

    private CustomToolbar mToolbar;
    private PlayHistoryAdapter mAdapter;
    private View mDeleteContainer;
    private TextView mSelectAllButton;
    private View mEmptyView;
    /**
     * True while rows show selection. updateViews forces it back to false whenever the list is
     * empty.
     */
    private boolean isDeleteMode;
    /**
     * Records only the select-all button's last action, not whether every row is currently
     * selected.
     */
    private boolean isAllSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        mToolbar = (CustomToolbar) findViewById(R.id.tool_bar);
        mDeleteContainer = findViewById(R.id.ll_delete_bottom);
        mSelectAllButton = (TextView) findViewById(R.id.bt_select_all);
        mEmptyView = findViewById(R.id.tv_empty_hint);
        showTitleBack();
        setTitle("播放历史");

        RecyclerView list = (RecyclerView) findViewById(R.id.rv_play_history);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new PlayHistoryAdapter(this);
        list.setAdapter(mAdapter);

        mToolbar.getRightButton().setOnClickListener(this);
        mSelectAllButton.setOnClickListener(this);
        findViewById(R.id.bt_delete).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A replay reorders the history, so the rows are read again on return.
        mAdapter.notifyDataSetChanged();
        updateViews();
    }

    @Override
    public void onClick(View v) {
        if (v == mToolbar.getRightButton()) {
            // Entering or leaving delete mode resets select-all, so the button again offers to
            // select all.
            isDeleteMode = !isDeleteMode;
            isAllSelected = false;
            mAdapter.setDeleteMode(isDeleteMode);
        } else if (v.getId() == R.id.bt_select_all) {
            isAllSelected = !isAllSelected;
            mAdapter.selectDeselect(isAllSelected);
        } else if (v.getId() == R.id.bt_delete) {
            // Iterates over a copy, so the loop does not depend on whether removing a row changes
            // the adapter's selected list.
            for (PlayHistory history : new ArrayList<PlayHistory>(mAdapter.getSelectedItems())) {
                CustomDaoHelper.getImpl().removePlayHistory(history);
            }
            // After deleting, the screen returns to normal mode with nothing selected.
            isDeleteMode = false;
            isAllSelected = false;
            mAdapter.setDeleteMode(false);
        }
        updateViews();
    }

    private void updateViews() {
        // Counted after any delete above, so removing the last row shows the empty hint and hides
        // the edit button.
        boolean empty = mAdapter.getItemCount() == 0;
        // The edit button is hidden when the list is empty, so delete mode is cleared here rather
        // than left with no way to end it.
        if (empty) {
            isDeleteMode = false;
        }
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        mToolbar.getRightButton().setVisibility(empty ? View.GONE : View.VISIBLE);
        mToolbar.getRightButton().setText(isDeleteMode ? "完成" : "编辑");
        mSelectAllButton.setText(isAllSelected ? "取消全选" : "全选");
        mDeleteContainer.setVisibility(isDeleteMode ? View.VISIBLE : View.GONE);
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
