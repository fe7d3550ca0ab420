/*
 * startActivity packs the change log, version name and download URL into extras, and onCreate
 * shows the first two. Each of the three buttons finishes the screen. Update posts
 * NewVersionDownloadEvent with the URL for a subscriber to act on. Skip stores the version name in
 * AppContext as a version not to be notified about. Later does nothing more.
 */
package com.milalix.tinyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.NewVersionDownloadEvent;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.CustomToolbar;

import de.greenrobot.event.EventBus;

/**
 * Offers a new version: update (MainActivity downloads it), skip this version, or later.
 */
public class VersionPromptActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These keys are written in startActivity and read in onCreate and onClick, so a renamed key
     * must change on both sides.
     */
    private static final String EXTRA_CHANGE_LOG = "changeLog";
    private static final String EXTRA_VERSION_NAME = "versionName";
    private static final String EXTRA_DOWNLOAD_URL = "downloadUrl";

    public static void startActivity(Context context, String changeLog, String versionName, String downloadUrl) {
        Intent intent = Tools.getIntent(context, VersionPromptActivity.class);
        intent.putExtra(EXTRA_CHANGE_LOG, changeLog);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        intent.putExtra(EXTRA_DOWNLOAD_URL, downloadUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_prompt);
        ((TextView) findViewById(R.id.tv_version_name)).setText("发现新版本 " + getIntent().getStringExtra(EXTRA_VERSION_NAME));
        ((TextView) findViewById(R.id.tv_change_log)).setText(getIntent().getStringExtra(EXTRA_CHANGE_LOG));
        findViewById(R.id.bt_update).setOnClickListener(this);
        findViewById(R.id.bt_skip).setOnClickListener(this);
        findViewById(R.id.bt_later).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_update) {
            // Nothing is downloaded here; the URL travels in the event to whichever subscriber is
            // registered for it.
            EventBus.getDefault().post(new NewVersionDownloadEvent(getIntent().getStringExtra(EXTRA_DOWNLOAD_URL)));
        } else if (v.getId() == R.id.bt_skip) {
            // Stores the version name, not the URL, so the choice is kept per version name.
            AppContext.getInstance().setNoNeedNotifiedVersion(getIntent().getStringExtra(EXTRA_VERSION_NAME));
        }
        // Runs for all three buttons, so "later" simply closes the prompt.
        finish();
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }
}
