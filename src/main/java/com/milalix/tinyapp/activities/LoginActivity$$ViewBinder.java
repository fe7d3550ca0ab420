/*
 * Wires the login screen's views and clicks for ButterKnife. bind looks up each view by id in the
 * given source, then casts the two text inputs and the submit button and stores them in the
 * activity's fields. It also attaches debouncing click listeners that call login, gotoRegist and
 * findPass on the target. unbind clears only the three stored fields and leaves the listeners on
 * the views.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so a layout missing
    // any of these views stops binding here.
    view = finder.findRequiredView(source, R.id.tv_login_username, "field 'mLoginPhone'");
    target.mLoginPhone = finder.<EditText>castView(view, R.id.tv_login_username, "field 'mLoginPhone'");
    view = finder.findRequiredView(source, R.id.tv_login_password, "field 'mLoginPass'");
    target.mLoginPass = finder.<EditText>castView(view, R.id.tv_login_password, "field 'mLoginPass'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'mLoginSubmit' and method 'login'");
    target.mLoginSubmit = finder.<Button>castView(view, R.id.login_btn, "field 'mLoginSubmit'");
    // The view found for the button field also gets this listener, so a click on the submit button
    // runs login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.container_register_account, "method 'gotoRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoRegist();
      }
    });
    view = finder.findRequiredView(source, R.id.container_find_account, "method 'findPass'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.findPass();
      }
    });
  }

  /**
   * Nulling the fields lets the activity drop its view references, and any later use of them
   * throws.
   */
  @Override public void unbind(T target) {
    target.mLoginPhone = null;
    target.mLoginPass = null;
    target.mLoginSubmit = null;
  }
}
