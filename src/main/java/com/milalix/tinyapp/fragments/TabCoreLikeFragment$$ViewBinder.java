/*
 * Binds the favourites fragment's toolbar, empty view and content container by id from the
 * inflated layout, and clears those same three fields on unbind. findRequiredView fails when an id
 * is missing, and castView converts the view to the type the field declares.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class TabCoreLikeFragment$$ViewBinder<T extends TabCoreLikeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
        target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
        view = finder.findRequiredView(source, R.id.ll_empty_container, "field 'mEmptyView'");
        // The empty view field is a plain View, so it is assigned without a cast.
        target.mEmptyView = view;
        view = finder.findRequiredView(source, R.id.ll_containers, "field 'contentContainer'");
        target.contentContainer = finder.castView(view, R.id.ll_containers, "field 'contentContainer'");
    }

    @Override public void unbind(T target) {
        target.mToolbar = null;
        target.mEmptyView = null;
        target.contentContainer = null;
    }
}
