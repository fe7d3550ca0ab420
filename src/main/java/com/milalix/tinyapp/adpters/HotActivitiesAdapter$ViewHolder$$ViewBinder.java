/*
 * Binds the activity picture and the state badge of a hot-activity row by resource id into the
 * holder's fields, and nulls both on unbind. Both lookups are required, so a layout missing either
 * id fails during bind.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class HotActivitiesAdapter$ViewHolder$$ViewBinder<T extends HotActivitiesAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.hot_activity_pic, "field 'activityPic'");
    target.activityPic = finder.castView(view, R.id.hot_activity_pic, "field 'activityPic'");
    view = finder.findRequiredView(source, R.id.hot_activity_state, "field 'statePic'");
    target.statePic = finder.castView(view, R.id.hot_activity_state, "field 'statePic'");
  }

  @Override public void unbind(T target) {
    target.activityPic = null;
    target.statePic = null;
  }
}
