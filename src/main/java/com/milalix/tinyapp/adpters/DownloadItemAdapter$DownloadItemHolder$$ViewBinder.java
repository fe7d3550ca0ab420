/*
 * Fills the seven view fields of a download row holder by finding each one by resource id in the
 * source view and casting it to the field's type, and clears all seven again on unbind. bind must
 * run before the holder reads any of these fields. Each lookup is required, so a layout that lacks
 * one of the ids fails during bind, and the quoted field name in the message tells which one.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class DownloadItemAdapter$DownloadItemHolder$$ViewBinder<T extends DownloadItemAdapter.DownloadItemHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is found first and then cast, and the cast type comes from the declared type of the
   * target field, so changing a field's type in the holder changes what the view must be.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.task_name_tv, "field 'taskNameTv'");
    target.taskNameTv = finder.castView(view, R.id.task_name_tv, "field 'taskNameTv'");
    view = finder.findRequiredView(source, R.id.task_progress, "field 'taskProgressNum'");
    target.taskProgressNum = finder.castView(view, R.id.task_progress, "field 'taskProgressNum'");
    view = finder.findRequiredView(source, R.id.task_progressbar, "field 'taskProgressBar'");
    target.taskProgressBar = finder.castView(view, R.id.task_progressbar, "field 'taskProgressBar'");
    view = finder.findRequiredView(source, R.id.task_play_video, "field 'taskPlayVideo'");
    target.taskPlayVideo = finder.castView(view, R.id.task_play_video, "field 'taskPlayVideo'");
    view = finder.findRequiredView(source, R.id.task_icon, "field 'taskIcon'");
    target.taskIcon = finder.castView(view, R.id.task_icon, "field 'taskIcon'");
    view = finder.findRequiredView(source, R.id.task_radio_img, "field 'checkImg'");
    target.checkImg = finder.castView(view, R.id.task_radio_img, "field 'checkImg'");
    // The whole tap area for the delete checkbox is bound as a LinearLayout, so the layout's view
    // for this id has to be one.
    view = finder.findRequiredView(source, R.id.task_radio_area, "field 'checkContainer'");
    target.checkContainer = finder.castView(view, R.id.task_radio_area, "field 'checkContainer'");
  }

  /**
   * Dropping all seven references lets the holder stop keeping the row's views alive.
   */
  @Override public void unbind(T target) {
    target.taskNameTv = null;
    target.taskProgressNum = null;
    target.taskProgressBar = null;
    target.taskPlayVideo = null;
    target.taskIcon = null;
    target.checkImg = null;
    target.checkContainer = null;
  }
}
