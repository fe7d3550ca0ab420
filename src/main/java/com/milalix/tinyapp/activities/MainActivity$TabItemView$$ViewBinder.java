/*
 * Fills a tab holder's title and icon fields from views found by id under the source, and clears
 * both fields on unbind. Each lookup fails with the quoted field name if its view is absent.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;

public class MainActivity$TabItemView$$ViewBinder<T extends com.milalix.tinyapp.activities.MainActivity.TabItemView> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.tab_title, "field 'titleView'");
    target.titleView = (TextView)finder.castView(view, R.id.tab_title, "field 'titleView'");

    view = finder.findRequiredView(source, R.id.tab_icon, "field 'iconView'");
    target.iconView = (ImageView)finder.castView(view, R.id.tab_icon, "field 'iconView'");
  }

  @Override
  public void unbind(T target) {
    target.titleView = null;
    target.iconView = null;
  }
}
