/*
 * Binds the two toggle buttons in the star popup's layout to the target's fields. Each id is
 * looked up as a required view and cast to the field type, so a layout missing either id makes
 * bind fail; unbind nulls both fields.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class MusicStarPopupWindow$$ViewBinder<T extends MusicStarPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tb_music_download, "field 'tbDownload'");
    target.tbDownload = finder.castView(view, R.id.tb_music_download, "field 'tbDownload'");
    view = finder.findRequiredView(source, R.id.tb_music_star, "field 'tbStar'");
    target.tbStar = finder.castView(view, R.id.tb_music_star, "field 'tbStar'");
  }

  /**
   * Only drops the two references; the listeners and tags set on the buttons are left as they are.
   */
  @Override public void unbind(T target) {
    target.tbDownload = null;
    target.tbStar = null;
  }
}
