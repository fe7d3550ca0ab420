/*
 * Supplies the four fragments of the home pager, creating each on first request and caching it in
 * the base class's mFragments array so later requests for a position return the same instance.
 * Position 0 is the home tab for mp4 resources, 1 a web view built from getDiscuzzParams, 2 the
 * download list for mp4 data and 3 the mine tab. getDiscuzzIndex reports 1 to the base class, the
 * web view's position.
 */
package com.milalix.tinyapp.adpters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.milalix.tinyapp.fragments.TabDownloadFragment;
import com.milalix.tinyapp.fragments.TabHomeFragment;
import com.milalix.tinyapp.fragments.TabMineFragment;
import com.milalix.tinyapp.fragments.TabPodcastModuleFragment;
import com.milalix.tinyapp.fragments.TabWebviewFragment;

public class HomePagerAdapter extends BaseHomePagerAdapter {
    /**
     * Returned by both getCount and getTabCount, so the pager and the tabs agree on four.
     */
    private static final int TAB_COUNT = 4;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 to 3 get null from getNewFragment.
        if (mFragments[position] == null) {
            mFragments[position] = getNewFragment(position);
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    private Fragment getNewFragment(int pos) {
        Fragment frag = null;
        switch (pos) {
            case 0:
                // Comparing two fixed strings is always false, so position 0 is always the home
                // tab.
                if ("podcast".equals("531,534")) {
                    frag = new TabPodcastModuleFragment();
                } else {
                    frag = new TabHomeFragment();
                    Bundle args = new Bundle();
                    args.putString("resourceType", "mp4");//typeVideo
                    frag.setArguments(args);
                }
                break;
            case 1:
                String[] params = getDiscuzzParams();
                // The first two entries of getDiscuzzParams are passed to the web view fragment.
                frag = TabWebviewFragment.newInstance(params[0], true, params[1], true, false);
                break;
            case 2:
                frag = new TabDownloadFragment();
                // Passes mp4 as the data type, a back flag and UI mode 0 to the download tab.
                Bundle downloadArgs = new Bundle();
                downloadArgs.putString("dataType", "mp4");
                downloadArgs.putBoolean("titleBack", true);
                downloadArgs.putInt("uiMode", 0);
                frag.setArguments(downloadArgs);
                break;
            case 3:
                frag = new TabMineFragment();
                break;
        }
        return frag;
    }

    @Override
    public int getTabCount() {
        return TAB_COUNT;
    }

    /**
     * The webview will be the second one
     */
    @Override
    protected int getDiscuzzIndex() {
        return 1;
    }
}
