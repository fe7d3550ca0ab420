package com.milalix.tinyapp.adpters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.fragments.BaseFragment;
import com.milalix.tinyapp.fragments.TabWebviewFragment;

/**
 * Home pager base: keeps the pages built so far in mFragments and serves the community (discuzz)
 * web page, whose URL follows the logged-in user.
 */
public abstract class BaseHomePagerAdapter extends FragmentPagerAdapter {

    private static final String DISCUZZ_TITLE = "社区";
    private static final String DISCUZZ_URL = "http://bbs.portal.example/forum.php?mobile=2";

    /**
     * Indexed by page position and sized in the constructor. A slot stays null until that page is
     * built here.
     */
    protected Fragment[] mFragments;

    public BaseHomePagerAdapter(FragmentManager fm) {
        super(fm);
        // getTabCount runs inside the base constructor, so subclasses must return a value that
        // needs none of their own instance fields.
        mFragments = new Fragment[getTabCount()];
    }

    public abstract int getTabCount();

    protected abstract int getDiscuzzIndex();

    /**
     * @return {title, url} of the community page; the url names the user when one is logged in
     */
    protected String[] getDiscuzzParams() {
        String url = DISCUZZ_URL;
        if (AppContext.getInstance().hasUserLogin()) {
            // For user 42 the URL ends in "mobile=2&userID=42". The "&" extends the existing
            // query.
            url += "&userID=" + AppContext.getInstance().getUserInfo().getUserID();
        }
        return new String[]{DISCUZZ_TITLE, url};
    }

    /**
     * Loads the community page afresh (after login or a profile change), if it has been built.
     */
    public void notifyDiscuzzDataSetChanged() {
        Fragment fragment = mFragments[getDiscuzzIndex()];
        // Pages not built yet, or without a view, are skipped. A page built later reads the
        // current parameters at that point.
        if (fragment instanceof TabWebviewFragment && fragment.getView() != null) {
            String[] params = getDiscuzzParams();
            ((TabWebviewFragment) fragment).reloadPage(params[0], params[1]);
        }
    }

    public void checkNeedReloadWhenRender() {
        // Only pages that currently have a view are told.
        for (Fragment fragment : mFragments) {
            if (fragment instanceof BaseFragment && fragment.getView() != null) {
                ((BaseFragment) fragment).needReloadWhenRender();
            }
        }
    }
}
