/*
 * Builds each page the first time it is requested and caches it in the base class's mFragments, so
 * getItem returns the same instance for a position every time. Positions 0 and 1 are
 * TabHomeFragment with "mp4" and "mp3". Position 2 is the community web page built from
 * getDiscuzzParams, 3 is downloads and 4 is mine.
 */
package com.milalix.tinyapp.adpters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.milalix.tinyapp.fragments.TabCoreDownloadFragment;
import com.milalix.tinyapp.fragments.TabHomeFragment;
import com.milalix.tinyapp.fragments.TabMineFragment;
import com.milalix.tinyapp.fragments.TabWebviewFragment;

/**
 * Five tabs: video, audio, community, downloads and mine (MainActivity.TAB_CORE_*).
 */
public class CoreHomePagerAdapter extends BaseHomePagerAdapter {
    /**
     * Returned by both getCount and getTabCount, so the base class sizes mFragments to exactly the
     * number of pages.
     */
    private static final int TAB_COUNT = 5;

    public CoreHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (mFragments[position] == null) {
            mFragments[position] = getNewFragment(position);
        }
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return TAB_COUNT;
    }

    /**
     * A position outside 0 to 4 leaves frag null; getCount keeps the pager within that range.
     */
    private Fragment getNewFragment(int pos) {
        Fragment frag = null;
        switch (pos) {
            case 0:
            case 1:
                frag = new TabHomeFragment();
                Bundle args = new Bundle();
                args.putString(TabHomeFragment.RESOURCE_TYPE, pos == 0 ? "mp4" : "mp3");
                frag.setArguments(args);
                break;
            case 2:
                String[] params = getDiscuzzParams();
                frag = TabWebviewFragment.newInstance(params[0], true, params[1], true, false);
                break;
            case 3:
                frag = new TabCoreDownloadFragment();
                break;
            case 4:
                frag = new TabMineFragment();
                break;
        }
        return frag;
    }

    @Override
    public int getTabCount() {
        return TAB_COUNT;
    }

    @Override
    protected int getDiscuzzIndex() {
        // Must match the case in getNewFragment that builds the web page, because
        // notifyDiscuzzDataSetChanged reloads whatever sits in this slot.
        return 2;
    }
}
