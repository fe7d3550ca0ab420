/*
 * Butter Knife binder for TabCoreDownloadFragment. bind finds the toolbar, the empty-state
 * container, the empty hint text and the content LinearLayout by id, and castView fails on a type
 * mismatch; mEmptyView is kept as a plain View. unbind nulls the same four fields, so the fragment
 * must not touch them after unbinding.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class TabCoreDownloadFragment$$ViewBinder<T extends TabCoreDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (CustomToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = (View) finder.findRequiredView(source, R.id.tv_empty_hint, "field 'mEmptyHint'");
    target.mEmptyHint = (TextView) finder.castView(view, R.id.tv_empty_hint, "field 'mEmptyHint'");
    view = (View) finder.findRequiredView(source, R.id.ll_containers, "field 'contentContainer'");
    target.contentContainer = (LinearLayout) finder.castView(view, R.id.ll_containers, "field 'contentContainer'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mEmptyView = null;
    target.mEmptyHint = null;
    target.contentContainer = null;
  }
}
