/*
 * Finds the required loading_text view for CustomProgressDialog's loadingText and nulls the field
 * on unbind. Binding fails if the inflated dialog layout lacks that id.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class CustomProgressDialog$$ViewBinder<T extends CustomProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_text, "field 'loadingText'");
    target.loadingText = finder.castView(view, R.id.loading_text, "field 'loadingText'");
  }

  @Override public void unbind(T target) {
    target.loadingText = null;
  }
}
