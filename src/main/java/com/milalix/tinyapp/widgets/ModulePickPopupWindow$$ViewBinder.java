/*
 * Finds the required gv_modules grid for ModulePickPopupWindow's moduleGridView and clears it on
 * unbind. Binding fails if layout_module_pick lacks that id.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class ModulePickPopupWindow$$ViewBinder<T extends ModulePickPopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_modules, "field 'moduleGridView'");
    target.moduleGridView = finder.castView(view, R.id.gv_modules, "field 'moduleGridView'");
  }

  @Override public void unbind(T target) {
    target.moduleGridView = null;
  }
}
