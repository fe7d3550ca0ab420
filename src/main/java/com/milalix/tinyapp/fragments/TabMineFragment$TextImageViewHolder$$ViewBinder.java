/*
 * Binds a holder's text and icon fields to the views with ids text and icon inside the item view
 * passed to ButterKnife.bind, throwing if either is missing or mistyped; unbind clears both
 * fields.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class TabMineFragment$TextImageViewHolder$$ViewBinder<T extends com.milalix.tinyapp.fragments.TabMineFragment.TextImageViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
  }

  @Override
  public void unbind(T target) {
    target.text = null;
    target.icon = null;
  }
}
