/*
 * Hosts TabDownloadFragment, passing it the resource type, a back-button flag and a UI mode taken
 * from the intent. The title bar belongs to the fragment, so getToolbar returns null and the base
 * title helpers do nothing here.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.fragments.TabDownloadFragment;
import com.milalix.tinyapp.widgets.CustomToolbar;

/**
 * The download list on its own screen (TabDownloadFragment brings its own title bar and back
 * button). Extras: "dataType" (default video) and "downLoadingOnly".
 */
public class DownloadDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_detail);
        // Added only on first creation; after recreation the fragment manager restores it with its
        // arguments, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = new TabDownloadFragment();
            Bundle args = new Bundle();
            args.putString(TabDownloadFragment.DATA_RESOURCE_TYPE, getIntent().getStringExtra("dataType"));
            args.putBoolean(TabDownloadFragment.DATA_SHOW_TITLEBACK, true);
            // "downLoadingOnly" true selects UI_DOWNLOADING_ONLY; false or an absent extra selects
            // UI_BOTH.
            args.putInt(TabDownloadFragment.DATA_UI_MODE, getIntent().getBooleanExtra("downLoadingOnly", false)
                    ? TabDownloadFragment.UI_DOWNLOADING_ONLY : TabDownloadFragment.UI_BOTH);
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }
}
