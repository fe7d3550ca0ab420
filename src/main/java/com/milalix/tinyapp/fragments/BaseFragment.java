package com.milalix.tinyapp.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the app's fragments. Subclasses register on the EventBus in every onCreateView, so the
 * registration is ended here when the view goes.
 */
public abstract class BaseFragment extends Fragment {

    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * support-v4 r7's Fragment has no getContext(); the host activity is the context.
     */
    public Context getContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    public void registerSubscription(Subscription subscription) {
        mSubscriptions.add(subscription);
    }

    /**
     * @return true when the page consumed the back key
     */
    public boolean handleBackKeyDown() {
        return false;
    }

    /**
     * Called when the page is shown again; a page may reload itself here.
     */
    public boolean needReloadWhenRender() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The guard lets pages that never registered pass through without an EventBus unregister
        // call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions outlive the view and end here. Once unsubscribed, any later
        // registerSubscription cancels the new subscription at once.
        mSubscriptions.unsubscribe();
    }
}
