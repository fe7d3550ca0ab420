/*
 * Binds ResourceFavDetailActivity's container and toolbar fields by id in bind and clears both in
 * unbind; no click handlers are attached. If either id is missing from the layout, bind fails at
 * that lookup.
 */
package com.milalix.tinyapp.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class ResourceFavDetailActivity$$ViewBinder<T extends ResourceFavDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fl_container, "field 'mContainer'");
        target.mContainer = finder.castView(view, R.id.fl_container, "field 'mContainer'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.mContainer = null;
        target.mToolbar = null;
    }
}
