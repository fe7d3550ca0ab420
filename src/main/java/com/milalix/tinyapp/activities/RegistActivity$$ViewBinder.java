/*
 * Connects RegistActivity's view fields and click handlers to the inflated layout. bind looks up
 * each view by id in source and casts it into the matching target field. For the four clickable
 * views it also attaches a debouncing listener that calls the target method. unbind later clears
 * the same fields, so the activity stops holding those views. bind must run after the layout is
 * set, because every lookup is required.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, when the id is absent, so a layout missing
        // any of these ids stops binding at that lookup.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.vf_step_change, "field 'mStepFlipper'");
        target.mStepFlipper = finder.castView(view, R.id.vf_step_change, "field 'mStepFlipper'");
        view = finder.findRequiredView(source, R.id.login_phone, "field 'mLoginPhone'");
        target.mLoginPhone = finder.castView(view, R.id.login_phone, "field 'mLoginPhone'");
        view = finder.findRequiredView(source, R.id.login_code, "field 'mLoginCode'");
        target.mLoginCode = finder.castView(view, R.id.login_code, "field 'mLoginCode'");
        // One lookup serves both the field and the click handler; the shared view local is reused
        // when the listener is attached.
        view = finder.findRequiredView(source, R.id.login_get_code, "field 'mSendMsg' and method 'sendCode'");
        target.mSendMsg = finder.castView(view, R.id.login_get_code, "field 'mSendMsg'");
        // The debouncing listener drops a second click that arrives before the first has been
        // dispatched, so a double tap does not call sendCode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.sendCode();
            }
        });
        view = finder.findRequiredView(source, R.id.login_pass0, "field 'mPassView0'");
        target.mPassView0 = finder.castView(view, R.id.login_pass0, "field 'mPassView0'");
        view = finder.findRequiredView(source, R.id.login_pass1, "field 'mPassView1'");
        target.mPassView1 = finder.castView(view, R.id.login_pass1, "field 'mPassView1'");
        view = finder.findRequiredView(source, R.id.goto_step_2, "field 'mGoToStep2' and method 'nextStep'");
        target.mGoToStep2 = finder.castView(view, R.id.goto_step_2, "field 'mGoToStep2'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.nextStep();
            }
        });
        view = finder.findRequiredView(source, R.id.login_nick, "field 'mNickName'");
        target.mNickName = finder.castView(view, R.id.login_nick, "field 'mNickName'");
        view = finder.findRequiredView(source, R.id.login_birth, "field 'mBirthView' and method 'onPickBirth'");
        target.mBirthView = finder.castView(view, R.id.login_birth, "field 'mBirthView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onPickBirth();
            }
        });
        // btn_regist gets a click handler but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_regist, "method 'onRegistClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRegistClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners stay attached to their views.
        target.mToolbar = null;
        target.mStepFlipper = null;
        target.mLoginPhone = null;
        target.mLoginCode = null;
        target.mSendMsg = null;
        target.mPassView0 = null;
        target.mPassView1 = null;
        target.mGoToStep2 = null;
        target.mNickName = null;
        target.mBirthView = null;
    }
}
