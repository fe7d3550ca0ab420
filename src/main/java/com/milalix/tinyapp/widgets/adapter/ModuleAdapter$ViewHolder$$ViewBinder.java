/*
 * Finds the view with id module_name in a ModuleAdapter row, casts it to ToggleButton and stores
 * it in the holder's tbName; unbind sets tbName back to null.
 */
package com.milalix.tinyapp.widgets.adapter;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class ModuleAdapter$ViewHolder$$ViewBinder<T extends ModuleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.module_name, "field 'tbName'");
    target.tbName = (ToggleButton) finder.castView(view, R.id.module_name, "field 'tbName'");
  }

  @Override public void unbind(T target) {
    target.tbName = null;
  }
}
