/*
 * Shows the about screen. The toolbar is looked up first because showTitleBack and setTitle reach
 * it through getToolbar. The app name and version text are filled in after that.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class AboutActivity extends BaseActivity {

    private CustomToolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must be assigned before showTitleBack and setTitle below, or both would find a null
        // toolbar and skip it.
        mToolbar = (CustomToolbar) findViewById(R.id.tool_bar);
        showTitleBack();
        setTitle("关于我们");
        ((TextView) findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tv_app_version)).setText("版本 " + AppContext.getInstance().getAppVersion());
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }
}
