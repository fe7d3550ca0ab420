/*
 * Connects ResourceLineView's fields to the views of its inflated layout: a header icon, a title
 * text view, a tappable more area, two row containers and eight item cells. Each id is looked up
 * as a required view, so a layout missing any of them makes bind fail. unbind nulls every field,
 * including both arrays.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class ResourceLineView$$ViewBinder<T extends ResourceLineView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_header_icon, "field 'ivIndicator'");
    target.ivIndicator = finder.castView(view, R.id.iv_header_icon, "field 'ivIndicator'");
    view = finder.findRequiredView(source, R.id.iv_header_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.iv_header_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_indicator, "field 'llMore'");
    // llMore is a plain View, so it is stored without a cast.
    target.llMore = view;
    // Array order follows the id order: index 0 is the first row and index 1 the second, which
    // setData hides when there are four or fewer items.
    target.lineContainers = ButterKnife.Finder.arrayOf(finder.<LinearLayout>findRequiredView(source, R.id.ll_line1, "field 'lineContainers'"), finder.<LinearLayout>findRequiredView(source, R.id.ll_line2, "field 'lineContainers'"));
    // Cells 0 to 7 keep this id order; setData gives each cell its index as a tag, which is what
    // the click listener receives.
    target.itemViews = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.ll_item_0, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_1, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_2, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_3, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_4, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_5, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_6, "field 'itemViews'"), finder.<View>findRequiredView(source, R.id.ll_item_7, "field 'itemViews'"));
  }

  @Override public void unbind(T target) {
    target.ivIndicator = null;
    target.tvTitle = null;
    target.llMore = null;
    target.lineContainers = null;
    target.itemViews = null;
  }
}
