/*
 * Finds the icon, name, radio image and radio area views of a play-history row by id and assigns
 * them to the PlayHistoryAdapter.ViewHolder fields, raising a labelled error when one is missing
 * or has the wrong type. unbind clears the same four fields.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class PlayHistoryAdapter$ViewHolder$$ViewBinder<T extends PlayHistoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_app_icon, "field 'appIcon'");
    target.appIcon = (ImageView) finder.castView(view, R.id.iv_app_icon, "field 'appIcon'");
    view = (View) finder.findRequiredView(source, R.id.tv_app_name, "field 'appName'");
    target.appName = (TextView) finder.castView(view, R.id.tv_app_name, "field 'appName'");
    view = (View) finder.findRequiredView(source, R.id.task_radio_img, "field 'checkImg'");
    target.checkImg = (ImageView) finder.castView(view, R.id.task_radio_img, "field 'checkImg'");
    // task_radio_area is cast to LinearLayout, so the row layout must declare that view as one.
    view = (View) finder.findRequiredView(source, R.id.task_radio_area, "field 'checkContainer'");
    target.checkContainer = (LinearLayout) finder.castView(view, R.id.task_radio_area, "field 'checkContainer'");
  }

  /**
   * Setting the fields to null drops the holder's references to the row views.
   */
  @Override public void unbind(T target) {
    target.appIcon = null;
    target.appName = null;
    target.checkImg = null;
    target.checkContainer = null;
  }
}
