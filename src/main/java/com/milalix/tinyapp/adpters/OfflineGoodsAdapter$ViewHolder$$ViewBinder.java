/*
 * Looks up the six row widgets of OfflineGoodsAdapter.ViewHolder by id in the source view and
 * assigns each one to its matching field, and unbind clears them again. ButterKnife.bind in the
 * holder constructor reaches bind here. The quoted field names only label the error raised when a
 * required view is missing or has the wrong type.
 */
package com.milalix.tinyapp.adpters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class OfflineGoodsAdapter$ViewHolder$$ViewBinder<T extends OfflineGoodsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view and then casts it to the field's declared type, so each id
    // here must match the @Bind id on that field.
    view = (View) finder.findRequiredView(source, R.id.tv_offline_name, "field 'name'");
    target.name = (TextView) finder.castView(view, R.id.tv_offline_name, "field 'name'");
    view = (View) finder.findRequiredView(source, R.id.tv_offline_price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.tv_offline_price, "field 'price'");
    view = (View) finder.findRequiredView(source, R.id.iv_rescourseicon, "field 'icon'");
    target.icon = (ImageView) finder.castView(view, R.id.iv_rescourseicon, "field 'icon'");
    view = (View) finder.findRequiredView(source, R.id.tv_offline_classification, "field 'classification'");
    target.classification = (TextView) finder.castView(view, R.id.tv_offline_classification, "field 'classification'");
    view = (View) finder.findRequiredView(source, R.id.tv_offline_package, "field 'from'");
    target.from = (TextView) finder.castView(view, R.id.tv_offline_package, "field 'from'");
    view = (View) finder.findRequiredView(source, R.id.tv_offline_content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.tv_offline_content, "field 'content'");
  }

  /**
   * Sets every bound field to null so the holder no longer holds references to the row views.
   */
  @Override public void unbind(T target) {
    target.name = null;
    target.price = null;
    target.icon = null;
    target.classification = null;
    target.from = null;
    target.content = null;
  }
}
