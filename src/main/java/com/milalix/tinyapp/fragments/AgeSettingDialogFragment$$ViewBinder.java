/*
 * Butter Knife view binder for AgeSettingDialogFragment. bind looks up the four age toggle buttons
 * in the inflated view and gives each one a debounced click listener that casts the clicked view
 * to ToggleButton and calls the fragment's onAgeButtonsClick. It then stores the same four
 * buttons, in a fixed order, in mAgeButtons. unbind clears only that array and leaves the
 * listeners on the views.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class AgeSettingDialogFragment$$ViewBinder<T extends AgeSettingDialogFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout; the string names the binding
    // for that error message.
    view = (View) finder.findRequiredView(source, R.id.user_age_all, "method 'onAgeButtonsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgeButtonsClick(
            finder.<ToggleButton>castParam(p0, "doClick", 0, "onAgeButtonsClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.user_age_0, "method 'onAgeButtonsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgeButtonsClick(
            finder.<ToggleButton>castParam(p0, "doClick", 0, "onAgeButtonsClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.user_age_1, "method 'onAgeButtonsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgeButtonsClick(
            finder.<ToggleButton>castParam(p0, "doClick", 0, "onAgeButtonsClick", 0));
      }
    });
    view = (View) finder.findRequiredView(source, R.id.user_age_2, "method 'onAgeButtonsClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAgeButtonsClick(
            finder.<ToggleButton>castParam(p0, "doClick", 0, "onAgeButtonsClick", 0));
      }
    });
    // The order here (all, 0, 1, 2) fixes each button's array index, which the fragment uses as
    // its tag and as the stored age value.
    target.mAgeButtons = ButterKnife.Finder.arrayOf((ToggleButton) finder.findRequiredView(source, R.id.user_age_all, "field 'mAgeButtons'"), (ToggleButton) finder.findRequiredView(source, R.id.user_age_0, "field 'mAgeButtons'"), (ToggleButton) finder.findRequiredView(source, R.id.user_age_1, "field 'mAgeButtons'"), (ToggleButton) finder.findRequiredView(source, R.id.user_age_2, "field 'mAgeButtons'"));
  }

  @Override public void unbind(T target) {
    target.mAgeButtons = null;
  }
}
