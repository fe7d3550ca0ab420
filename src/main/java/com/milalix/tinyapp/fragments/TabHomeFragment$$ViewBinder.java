/*
 * Wires the fragment's bound views and click handlers from a layout root. bind looks up each
 * required view by id and stores it in the fragment's package-visible field, casting where the
 * field type is narrower than View. It then attaches debounced click listeners that forward to the
 * fragment's handler methods. unbind clears only the view fields and leaves the listeners on the
 * views.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class TabHomeFragment$$ViewBinder<T extends TabHomeFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id instead of returning null, and the quoted description
    // names the field or method in that failure.
    view = finder.findRequiredView(source, R.id.gv_modules, "field 'mModuleGridView'");
    target.mModuleGridView = finder.castView(view, R.id.gv_modules, "field 'mModuleGridView'");
    view = finder.findRequiredView(source, R.id.music_list, "field 'mMusicRecyclerView'");
    target.mMusicRecyclerView = finder.castView(view, R.id.music_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // Fields declared as plain View take the found view directly, so no cast step is needed.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.title_type_scroller, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.title_type_scroller, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_neterror, "field 'netErrorView'");
    target.netErrorView = view;
    view = finder.findRequiredView(source, R.id.divider_home, "field 'dividerLine'");
    target.dividerLine = view;
    view = finder.findRequiredView(source, R.id.music_player_view, "field 'musicPlayerView'");
    target.musicPlayerView = finder.castView(view, R.id.music_player_view, "field 'musicPlayerView'");
    view = finder.findRequiredView(source, R.id.iv_type_more, "method 'onMoreTypeClick'");
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick, so one tap
    // reaches the fragment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // Only onMoreTypeClick receives the clicked view; the other handlers take no arguments.
        target.onMoreTypeClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.music_search, "method 'gotoMusicSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoMusicSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_retry, "method 'onRetryClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onRetryClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_view_downloaded, "method 'onGotoDownloadTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onGotoDownloadTab();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the fragment's references to the view hierarchy; listeners set in
    // bind stay attached to the views.
    target.mModuleGridView = null;
    target.mMusicRecyclerView = null;
    target.mLoadingView = null;
    target.mScrollView = null;
    target.netErrorView = null;
    target.dividerLine = null;
    target.musicPlayerView = null;
  }
}
