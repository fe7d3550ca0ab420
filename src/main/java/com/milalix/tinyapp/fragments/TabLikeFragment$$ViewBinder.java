/*
 * Copies the three views a TabLikeFragment needs out of an inflated layout into its
 * package-visible fields, and clears them again on unbind.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

public class TabLikeFragment$$ViewBinder<T extends TabLikeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (CustomToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.music_list, "field 'mMusicRecyclerView'");
    target.mMusicRecyclerView = (UltimateRecyclerView) finder.castView(view, R.id.music_list, "field 'mMusicRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyView'");
    // The empty container is stored as a plain View, so no cast is made.
    target.mEmptyView = view;
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mMusicRecyclerView = null;
    target.mEmptyView = null;
  }
}
