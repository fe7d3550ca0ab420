/*
 * Starters put the title, URL and jump-out flag in extras. onCreate turns them into a
 * TabWebviewFragment on first creation, or takes the instance the fragment manager restored. Back
 * presses are offered to the fragment first.
 */
package com.milalix.tinyapp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.fragments.TabWebviewFragment;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.CustomToolbar;

/**
 * Shows one web page in a TabWebviewFragment (which has its own toolbar and bottom controller);
 * the back key first goes back in the page history.
 */
public class WebViewActivity extends BaseActivity {

    private TabWebviewFragment mFragment;

    public static void startActivity(Context context, String title, String url) {
        // The two-argument form passes false for the jump-out flag.
        startActivity(context, title, url, false);
    }

    public static void startActivity(Context context, String title, String url, boolean needTaobaoJumpout) {
        Intent intent = Tools.getIntent(context, WebViewActivity.class);
        intent.putExtra(TabWebviewFragment.INTENT_DATA_TITLE, title);
        intent.putExtra(TabWebviewFragment.INTENT_DATA_URL, url);
        intent.putExtra(TabWebviewFragment.INTENT_NEED_TAOBAO_JUMPOUT, needTaobaoJumpout);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // After recreation the restored fragment is found here, so mFragment refers to the live
        // instance rather than a new one.
        mFragment = (TabWebviewFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (mFragment == null) {
            Intent intent = getIntent();
            mFragment = TabWebviewFragment.newInstance(intent.getStringExtra(TabWebviewFragment.INTENT_DATA_TITLE), false,
                    intent.getStringExtra(TabWebviewFragment.INTENT_DATA_URL),
                    intent.getBooleanExtra(TabWebviewFragment.INTENT_NEED_TAOBAO_JUMPOUT, false), true);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, mFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // If the fragment's view does not exist yet, or handleBackKeyDown returns false, the
        // activity handles back itself. Otherwise the fragment has used the key.
        if (mFragment.getView() == null || !mFragment.handleBackKeyDown()) {
            super.onBackPressed();
        }
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }
}
