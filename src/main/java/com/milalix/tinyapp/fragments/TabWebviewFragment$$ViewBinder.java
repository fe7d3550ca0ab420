/*
 * Wires the fragment's views and controller buttons for ButterKnife. bind looks up each required
 * view id in the source, casts it into the matching fragment field, attaches a click listener to
 * each of the four controller buttons, and then gathers those same buttons into an array. bind has
 * to run after the layout is inflated and before any bound field is used; unbind clears the fields
 * again when the views are released.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class TabWebviewFragment$$ViewBinder<T extends com.milalix.tinyapp.fragments.TabWebviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted field text
    // appears in that error. So every id here must exist in the inflated view. castView converts
    // the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.wv_content, "field 'webview'");
    target.webview = finder.castView(view, R.id.wv_content, "field 'webview'");
    view = finder.findRequiredView(source, R.id.pb_webload, "field 'loadProgressBar'");
    target.loadProgressBar = finder.castView(view, R.id.pb_webload, "field 'loadProgressBar'");
    view = finder.findRequiredView(source, R.id.loading, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, R.id.wv_bottom_controller, "field 'webViewController'");
    target.webViewController = view;
    // Each button gets a DebouncingOnClickListener, which drops a click that comes too soon after
    // another one. It calls the fragment's handler and ignores the clicked view.
    view = finder.findRequiredView(source, R.id.wvc_back, "method 'onControllerBackPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onControllerBackPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.wvc_forward, "method 'onControllerForwardPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onControllerForwardPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.wvc_refresh, "method 'onControllerRefreshPressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onControllerRefreshPressed();
        }
      });
    view = finder.findRequiredView(source, R.id.wvc_close, "method 'onControllerClosePressed'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onControllerClosePressed();
        }
      });
    // The four buttons are looked up a second time to fill controllerButtons in the order back,
    // forward, refresh, close. This is the same order as the fragment's Bind annotation.
    target.controllerButtons = butterknife.ButterKnife.Finder.arrayOf((android.widget.ImageButton) finder.findRequiredView(source, R.id.wvc_back, "field 'controllerButtons'"), (android.widget.ImageButton) finder.findRequiredView(source, R.id.wvc_forward, "field 'controllerButtons'"), (android.widget.ImageButton) finder.findRequiredView(source, R.id.wvc_refresh, "field 'controllerButtons'"), (android.widget.ImageButton) finder.findRequiredView(source, R.id.wvc_close, "field 'controllerButtons'"));
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views and still hold
   * the target.
   */
  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.webview = null;
    target.loadProgressBar = null;
    target.loadingView = null;
    target.webViewController = null;
    target.controllerButtons = null;
  }
}
