/*
 * Binds the icon and name views of a podcast grid cell to the PodcastGridAdapter.ViewHolder fields
 * by id, failing with a labelled error when either is missing or has the wrong type, and clears
 * both fields in unbind.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class PodcastGridAdapter$ViewHolder$$ViewBinder<T extends PodcastGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_icon, "field 'ivIcon'");
    target.ivIcon = (ImageView) finder.castView(view, R.id.iv_icon, "field 'ivIcon'");
    view = (View) finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivIcon = null;
    target.tvName = null;
  }
}
