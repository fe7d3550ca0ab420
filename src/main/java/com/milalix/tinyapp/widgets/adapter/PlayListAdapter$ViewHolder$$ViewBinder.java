/*
 * Looks up the playing indicator and the title view of a PlayListAdapter row by id, casts them to
 * ImageView and TextView and stores them in the holder; unbind clears both fields.
 */
package com.milalix.tinyapp.widgets.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class PlayListAdapter$ViewHolder$$ViewBinder<T extends PlayListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_playing, "field 'ivPlaying'");
    target.ivPlaying = (ImageView) finder.castView(view, R.id.iv_playing, "field 'ivPlaying'");
    view = (View) finder.findRequiredView(source, R.id.tv_audio_name, "field 'tvName'");
    target.tvName = (TextView) finder.castView(view, R.id.tv_audio_name, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.ivPlaying = null;
    target.tvName = null;
  }
}
