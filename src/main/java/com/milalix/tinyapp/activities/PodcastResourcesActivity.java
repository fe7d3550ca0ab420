/*
 * Parses the module from the intent's JSON extra, titles the screen with the module's name, and
 * hosts a TabPodcastListFragment given the module's id.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.fragments.TabPodcastListFragment;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.widgets.CustomToolbar;

/**
 * The resources of one podcast module; extra "module" is the module as Gson JSON.
 */
public class PodcastResourcesActivity extends BaseActivity {

    private CustomToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_podcast_resources);
        mToolbar = (CustomToolbar) findViewById(R.id.tool_bar);
        showTitleBack();

        ResourceModule module = AppContext.getInstance().getGsonInstance()
                .fromJson(getIntent().getStringExtra("module"), ResourceModule.class);
        // Gson returns null for a null or empty JSON string, so a missing extra closes the screen.
        if (module == null) {
            finish();
            return;
        }
        // Runs before the savedInstanceState check, so the title is set again on recreation as
        // well.
        setTitle(module.getModuleName());
        // Only on first creation; after recreation the restored fragment already carries the
        // module id.
        if (savedInstanceState == null) {
            Fragment fragment = new TabPodcastListFragment();
            Bundle args = new Bundle();
            args.putInt(TabPodcastListFragment.PODCAST_MODULE_ID, module.getId());
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
        }
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
