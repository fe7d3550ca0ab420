/*
 * Binds HotActivitiesActivity's toolbar and list to its fields; there are no click bindings, and
 * unbind clears both fields.
 */
package com.milalix.tinyapp.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class HotActivitiesActivity$$ViewBinder<T extends com.milalix.tinyapp.activities.HotActivitiesActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (CustomToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    // Like the toolbar, the list is required, so a layout without this id makes bind fail with the
    // quoted description.
    view = (View) finder.findRequiredView(source, R.id.rl_hot_activities, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.rl_hot_activities, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mRecyclerView = null;
  }
}
