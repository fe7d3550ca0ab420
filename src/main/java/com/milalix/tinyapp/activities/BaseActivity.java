/*
 * Subclasses supply their toolbar through getToolbar, which setTitle and showTitleBack consult, so
 * a subclass must set its toolbar field before calling them. A null toolbar leaves only the
 * platform title set and no back button. Rx subscriptions registered here are unsubscribed
 * together in onDestroy. The loading dialog is created on first use and dismissed there too.
 */
package com.milalix.tinyapp.activities;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.milalix.tinyapp.widgets.CustomProgressDialog;
import com.milalix.tinyapp.widgets.CustomToolbar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's activities: toolbar title and back button, the loading dialog, and the Rx
 * subscriptions that end with the activity.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * One container per activity. Once unsubscribed in onDestroy, any subscription added
     * afterwards is unsubscribed as soon as it is added.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    private CustomProgressDialog mLoadingDialog;

    /**
     * @return the screen's toolbar, or null when it has none
     */
    public abstract CustomToolbar getToolbar();

    protected boolean isSupportSwipFinish() {
        return true;
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        if (getToolbar() != null) {
            getToolbar().setTitle(title);
        }
    }

    public void showTitleBack() {
        View back = getLeftTitleButton();
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public View getLeftTitleButton() {
        return getToolbar() == null ? null : getToolbar().getLeftButton();
    }

    public void showLoadingDialog() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new CustomProgressDialog(this);
        }
        // Does not show again while already visible, so repeated calls do not stack, and shows
        // nothing once the activity is finishing.
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.show();
        }
    }

    public void hideLoadingLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void registerSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops pending callbacks from touching views or the dialog of an
        // activity that is going away.
        mSubscriptions.unsubscribe();
        hideLoadingLoading();
        super.onDestroy();
    }
}
