/*
 * Shows the favorites list for one resource type. The launching intent supplies the type, which
 * chooses the title. The type is then passed, with hideToolbar set, to a TabLikeFragment placed in
 * the container. Without a type the screen closes at once.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.fragments.TabLikeFragment;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class ResourceFavDetailActivity extends BaseActivity {

    /**
     * Intent extra key, also reused as the fragment argument key.
     */
    public static final String DATA_RESOURCE_TYPE = "dataType";
    @Bind(R.id.fl_container)
    FrameLayout mContainer;

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_fav_detail);
        ButterKnife.bind(this);

        showTitleBack();

        String dataType = getIntent().getStringExtra(DATA_RESOURCE_TYPE);
        // A missing or empty type finishes the screen and returns before any fragment is added.
        if (TextUtils.isEmpty(dataType)) {
            finish();
            return;
        } else {
            // Only "mp3" gets the audio title; any other non-empty value gets the video title.
            setTitle("mp3".equals(dataType) ? "音频收藏" : "视频收藏");
        }

        Fragment fragment = new TabLikeFragment();
        Bundle data = new Bundle();
        data.putString(DATA_RESOURCE_TYPE, dataType);
        data.putBoolean("hideToolbar", true);
        fragment.setArguments(data);

        // replace swaps out whatever sits in fl_container for the new fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).commit();
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
