/*
 * Binds FindPassActivity's toolbar, step flipper, phone, code and two password inputs, plus the
 * two step buttons, to its fields, and routes three buttons' clicks to sendCode, nextStep and
 * onSubmit through debounced listeners. unbind nulls all eight fields but leaves the listeners in
 * place.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class FindPassActivity$$ViewBinder<T extends com.milalix.tinyapp.activities.FindPassActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = (CustomToolbar) finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = (View) finder.findRequiredView(source, R.id.vf_step_change, "field 'mStepFlipper'");
    target.mStepFlipper = (ViewFlipper) finder.castView(view, R.id.vf_step_change, "field 'mStepFlipper'");
    view = (View) finder.findRequiredView(source, R.id.find_phone, "field 'mPhoneView'");
    target.mPhoneView = (EditText) finder.castView(view, R.id.find_phone, "field 'mPhoneView'");
    view = (View) finder.findRequiredView(source, R.id.find_code, "field 'mCodeView'");
    target.mCodeView = (EditText) finder.castView(view, R.id.find_code, "field 'mCodeView'");
    // This view is both a field and a click target, so it is cast into mSendMsg and then given its
    // listener; the description names both uses for the missing-view error.
    view = (View) finder.findRequiredView(source, R.id.find_get_code, "field 'mSendMsg' and method 'sendCode'");
    target.mSendMsg = (Button) finder.castView(view, R.id.find_get_code, "field 'mSendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendCode();
      }
    });
    // Same field-plus-listener pattern; the listener calls nextStep, which checks the code before
    // flipping pages.
    view = (View) finder.findRequiredView(source, R.id.goto_step_2, "field 'mGoToStep2' and method 'nextStep'");
    target.mGoToStep2 = (Button) finder.castView(view, R.id.goto_step_2, "field 'mGoToStep2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.find_pass0, "field 'mPassView0'");
    target.mPassView0 = (EditText) finder.castView(view, R.id.find_pass0, "field 'mPassView0'");
    view = (View) finder.findRequiredView(source, R.id.find_pass1, "field 'mPassView1'");
    target.mPassView1 = (EditText) finder.castView(view, R.id.find_pass1, "field 'mPassView1'");
    // The final submit button has no field, only a listener that calls onSubmit.
    view = (View) finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears every field set in bind, so the activity holds no view references after unbinding.
    target.mToolbar = null;
    target.mStepFlipper = null;
    target.mPhoneView = null;
    target.mCodeView = null;
    target.mSendMsg = null;
    target.mGoToStep2 = null;
    target.mPassView0 = null;
    target.mPassView1 = null;
  }
}
