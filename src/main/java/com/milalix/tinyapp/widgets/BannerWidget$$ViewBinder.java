/*
 * Finds BannerWidget's view fields in the inflated layout by id, casts them, and clears them on
 * unbind. Every lookup is required, so a layout without one of these ids makes binding fail. The
 * open/close icon also gets a debounced click listener that calls onIvCloseClick.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class BannerWidget$$ViewBinder<T extends BannerWidget> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_ads, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.vp_ads, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.ll_points, "field 'pointsLayout'");
    target.pointsLayout = finder.castView(view, R.id.ll_points, "field 'pointsLayout'");
    // The same view serves as both a field and a click target, which is why its description names
    // both.
    view = finder.findRequiredView(source, R.id.iv_open_close, "field 'ivOpenClose' and method 'onIvCloseClick'");
    target.ivOpenClose = finder.castView(view, R.id.iv_open_close, "field 'ivOpenClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onIvCloseClick();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_core_pager, "field 'pagerContentView'");
    target.pagerContentView = view;
    view = finder.findRequiredView(source, R.id.ll_open_close, "field 'openCloseContainer'");
    target.openCloseContainer = view;
  }

  /**
   * Only the fields are nulled here; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.pointsLayout = null;
    target.ivOpenClose = null;
    target.pagerContentView = null;
    target.openCloseContainer = null;
  }
}
