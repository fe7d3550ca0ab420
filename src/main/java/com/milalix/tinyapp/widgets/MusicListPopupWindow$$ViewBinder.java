/*
 * Finds the required rv_music_list view for MusicListPopupWindow's recyclerView and clears it on
 * unbind. Binding fails if layout_music_list lacks that id.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class MusicListPopupWindow$$ViewBinder<T extends MusicListPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_music_list, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.rv_music_list, "field 'recyclerView'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
  }
}
