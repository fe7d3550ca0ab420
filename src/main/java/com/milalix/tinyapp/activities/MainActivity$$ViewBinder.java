/*
 * Connects a MainActivity to its views. bind looks up the pager and five tab views by resource id
 * under the source and stores them in the target's fields. unbind clears those fields again.
 */
package com.milalix.tinyapp.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class MainActivity$$ViewBinder<T extends com.milalix.tinyapp.activities.MainActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;

    view = finder.findRequiredView(source, R.id.activity_home_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_home_viewpager, "field 'mViewPager'");

    // The five tab views go into one array in id order tab_0 to tab_4, so an array index equals
    // the page position the activity gives that tab.
    target.mTabIndicators = ButterKnife.Finder.arrayOf(finder.<View>findRequiredView(source, R.id.tab_0, "field 'mTabIndicators'"), finder.<View>findRequiredView(source, R.id.tab_1, "field 'mTabIndicators'"), finder.<View>findRequiredView(source, R.id.tab_2, "field 'mTabIndicators'"), finder.<View>findRequiredView(source, R.id.tab_3, "field 'mTabIndicators'"), finder.<View>findRequiredView(source, R.id.tab_4, "field 'mTabIndicators'"));
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mTabIndicators = null;
  }
}
