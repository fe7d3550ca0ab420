package com.milalix.tinyapp.home;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.HotActivitiesActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.WebViewActivity;
import com.milalix.tinyapp.adpters.HotActivitiesAdapter;
import com.milalix.tinyapp.fragments.TabWebviewFragment;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.models.HotActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab's hot activities: the server's list, each row opening its page. */
@RunWith(HostRunner.class)
public class HotActivitiesTest {

    @Test
    public void hotActivitiesListTheServersActivitiesAndOpenTheirPages() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        // Clears the intents queued during start, so the next read is the hot-activities screen.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ll_main_hot_activites).performClick();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HotActivitiesActivity.class.getName(), intent.getComponent().getClassName());
        HotActivitiesActivity activity = Robolectric.buildActivity(HotActivitiesActivity.class, intent).setup().get();
        Host.settle(2000);

        // The list is the first child of the hot-activities container.
        ListView list = (ListView) ((ViewGroup) activity.findViewById(R.id.rl_hot_activities)).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        // Clicking the picture of the second row must open that activity's page.
        list.getChildAt(1).findViewById(R.id.hot_activity_pic).performClick();
        assertPage("http://www.app.example/activity/12");

        // a taobao:// or tmall:// link that no app takes opens as http in WebViewActivity
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes Robolectric fail a start whose intent no activity resolves,
        // so the custom-scheme links cannot open as they are.
        HotActivitiesAdapter adapter = new HotActivitiesAdapter(activity);
        adapter.setData(Arrays.asList(info("taobao://item.taobao.com/1"), info("tmall://detail.tmall.com/2")));
        for (int i = 0; i < 2; i++) {
            // Each position gets a fresh holder, created against a throwaway FrameLayout as its
            // parent.
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
            adapter.onBindViewHolder((HotActivitiesAdapter.ViewHolder) holder, i);
            holder.itemView.findViewById(R.id.hot_activity_state).performClick();
            // Each expected URL keeps the link's host and path and only swaps its scheme for http.
            assertPage(i == 0 ? "http://item.taobao.com/1" : "http://detail.tmall.com/2");
        }
    }

    private static HotActivityInfo info(String link) {
        // Gson builds the model from JSON that sets only activityLink, so every other field keeps
        // its default.
        return new Gson().fromJson("{\"activityLink\":\"" + link + "\"}", HotActivityInfo.class);
    }

    private static void assertPage(String url) {
        // Each call consumes one started intent from the application's queue.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra(TabWebviewFragment.INTENT_DATA_URL));
    }
}
