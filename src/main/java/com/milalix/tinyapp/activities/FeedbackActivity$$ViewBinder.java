/*
 * Wires FeedbackActivity's views to its fields and its submit button to onSubmit, for
 * ButterKnife.bind(this) to call during onCreate; unbind clears the same fields.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class FeedbackActivity$$ViewBinder<T extends com.milalix.tinyapp.activities.FeedbackActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the inflated layout lacks this id, so
    // every view listed here must exist in activity_feedback.
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (CustomToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_feedback_content, "field 'mEtContent'");
    target.mEtContent = (EditText) finder.castView(view, R.id.tv_feedback_content, "field 'mEtContent'");
    view = (View) finder.findRequiredView(source, R.id.tv_feedback_contact, "field 'mEtPhone'");
    target.mEtPhone = (EditText) finder.castView(view, R.id.tv_feedback_contact, "field 'mEtPhone'");
    // The submit button gets no field, only a debounced click listener that forwards to onSubmit.
    view = (View) finder.findRequiredView(source, R.id.bt_submit_feedback, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener stays on the button.
    target.mToolbar = null;
    target.mEtContent = null;
    target.mEtPhone = null;
  }
}
