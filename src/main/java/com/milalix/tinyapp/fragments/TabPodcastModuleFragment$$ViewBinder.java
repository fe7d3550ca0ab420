/*
 * Wires the podcast tab fragment to its layout: bind looks up each required view by id, casts it
 * to the field's type and stores it on the target, and attaches a debounced click handler to the
 * search view that calls gotoMusicSearch; unbind sets the view fields back to null.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.MusicPlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TabPodcastModuleFragment$$ViewBinder<T extends TabPodcastModuleFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.module_list, "field 'mMusicRecyclerView'");
    target.mMusicRecyclerView = finder.castView(view, R.id.module_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_neterror, "field 'mEmptyView'");
    // The empty view is stored as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.music_player_view, "field 'musicPlayerView'");
    target.musicPlayerView = finder.castView(view, R.id.music_player_view, "field 'musicPlayerView'");
    view = finder.findRequiredView(source, R.id.music_search, "method 'gotoMusicSearch'");
    // The debouncing listener ignores further taps until the current click has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoMusicSearch();
      }
    });
  }

  /**
   * Only the four view fields are cleared; the click listener stays on the search view.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mMusicRecyclerView = null;
    target.mEmptyView = null;
    target.musicPlayerView = null;
  }
}
