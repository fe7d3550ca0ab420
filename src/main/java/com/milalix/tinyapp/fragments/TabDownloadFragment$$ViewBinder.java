/*
 * Wires the download fragment's views and click handlers from an inflated layout. Each required
 * view is looked up by id and cast to its field's type. Clicks on the delete icon, back arrow,
 * both tab toggles and delete button go to the fragment's methods through debouncing listeners.
 * unbind nulls every bound field but leaves the listeners on the views.
 */
package com.milalix.tinyapp.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class TabDownloadFragment$$ViewBinder<T extends TabDownloadFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.list_download, "field 'mDownloadList'");
        target.mDownloadList = finder.castView(view, R.id.list_download, "field 'mDownloadList'");
        // The delete icon is found once and used both to fill the field and to attach the
        // deleteDownloads handler.
        view = finder.findRequiredView(source, R.id.task_delete, "field 'mIconDelete' and method 'deleteDownloads'");
        target.mIconDelete = finder.castView(view, R.id.task_delete, "field 'mIconDelete'");
        // DebouncingOnClickListener drops a second click that arrives straight after the first, so
        // a quick double tap does not toggle delete mode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteDownloads();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_delete_bottom, "field 'mDeleteContainer'");
        target.mDeleteContainer = view;
        view = finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyContainer'");
        target.mEmptyContainer = view;
        view = finder.findRequiredView(source, R.id.tv_empty_hint, "field 'mEmptyHint'");
        target.mEmptyHint = finder.castView(view, R.id.tv_empty_hint, "field 'mEmptyHint'");
        view = finder.findRequiredView(source, R.id.ll_tb_container, "field 'mToggleContainer'");
        target.mToggleContainer = view;
        view = finder.findRequiredView(source, R.id.btn_left, "field 'mBackArrow' and method 'onBack'");
        target.mBackArrow = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBack();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_downloading, "field 'mToolbarContainer'");
        target.mToolbarContainer = view;
        // Both toggles share onTabSwitch; castParam turns the clicked View into the ToggleButton
        // the method expects and fails with a descriptive error if it is another type.
        view = finder.findRequiredView(source, R.id.tg_downloading, "method 'onTabSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTabSwitch(finder.<ToggleButton>castParam(p0, "doClick", 0, "onTabSwitch", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.tg_downloaded, "method 'onTabSwitch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTabSwitch(finder.<ToggleButton>castParam(p0, "doClick", 0, "onTabSwitch", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.bt_delete, "method 'deleteItems'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.deleteItems();
            }
        });
        // Array order follows the @Bind id order: index 0 is the downloaded toggle and index 1 the
        // downloading toggle. This matches TAB_DOWNLOADED 0 and TAB_DOWNLOADING 1 in the fragment,
        // which uses the tab number as an index into this array.
        target.mToggleButtons = ButterKnife.Finder.arrayOf(
            finder.<ToggleButton>findRequiredView(source, R.id.tg_downloaded, "field 'mToggleButtons'"),
            finder.<ToggleButton>findRequiredView(source, R.id.tg_downloading, "field 'mToggleButtons'")
        );
    }

    @Override public void unbind(T target) {
        target.mDownloadList = null;
        target.mIconDelete = null;
        target.mDeleteContainer = null;
        target.mEmptyContainer = null;
        target.mEmptyHint = null;
        target.mToggleContainer = null;
        target.mBackArrow = null;
        target.mToolbarContainer = null;
        // Nulling the fields drops the fragment's references to the old view tree.
        target.mToggleButtons = null;
    }
}
