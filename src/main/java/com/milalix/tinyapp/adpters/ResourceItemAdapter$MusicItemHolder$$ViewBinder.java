/*
 * Wires a MusicItemHolder's fields to its row views: bind looks up each required view by id in the
 * source and casts it into the matching holder field, and unbind clears those same five fields.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class ResourceItemAdapter$MusicItemHolder$$ViewBinder<T extends ResourceItemAdapter.MusicItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error naming the field when an id is absent, so the inflated row
   * layout must contain all five ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.music_thumb, "field 'thumbView'");
    target.thumbView = finder.castView(view, R.id.music_thumb, "field 'thumbView'");
    view = finder.findRequiredView(source, R.id.music_title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.music_title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.music_hot, "field 'hotRateView'");
    target.hotRateView = finder.castView(view, R.id.music_hot, "field 'hotRateView'");
    view = finder.findRequiredView(source, R.id.music_download, "field 'downloadView'");
    target.downloadView = finder.castView(view, R.id.music_download, "field 'downloadView'");
    view = finder.findRequiredView(source, R.id.music_fav, "field 'ivFav'");
    target.ivFav = finder.castView(view, R.id.music_fav, "field 'ivFav'");
  }

  /**
   * Nulling the fields drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.thumbView = null;
    target.titleView = null;
    target.hotRateView = null;
    target.downloadView = null;
    target.ivFav = null;
  }
}
