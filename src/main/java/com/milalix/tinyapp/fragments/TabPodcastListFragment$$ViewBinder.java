/*
 * Fills the list, loading indicator, network-error panel and player widget fields of a
 * TabPodcastListFragment from its inflated layout, and nulls all four on unbind.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.MusicPlayerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TabPodcastListFragment$$ViewBinder<T extends TabPodcastListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a layout missing any of these ids makes bind fail with the quoted
    // field name.
    view = finder.findRequiredView(source, R.id.music_list, "field 'mMusicRecyclerView'");
    target.mMusicRecyclerView = (UltimateRecyclerView) finder.castView(view, R.id.music_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    // The loading and error views are kept as plain Views without a cast.
    target.mLoadingView = view;
    view = finder.findRequiredView(source, R.id.ll_neterror, "field 'netErrorView'");
    target.netErrorView = view;
    view = finder.findRequiredView(source, R.id.music_player_view, "field 'musicPlayerView'");
    target.musicPlayerView = (MusicPlayerView) finder.castView(view, R.id.music_player_view, "field 'musicPlayerView'");
  }

  @Override public void unbind(T target) {
    target.mMusicRecyclerView = null;
    target.mLoadingView = null;
    target.netErrorView = null;
    target.musicPlayerView = null;
  }
}
