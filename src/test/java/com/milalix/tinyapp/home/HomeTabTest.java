/*
 * Starts MainActivity fresh in each test and reads the home tab back through its views: the module
 * strip's toggle buttons, the ListView inside the UltimateRecyclerView, and the banner pager.
 * Expected titles come from the stub server's data file, so every assertion compares what the list
 * shows with what the server holds, page by page. Replies arrive over time, so each step is
 * followed by Host.settle or a looper idle long enough for the reply and redraw, and scrollToEnd
 * polls instead of waiting a fixed time. The net-error test stops the stub server and removes the
 * network, restarting the server in a finally block so later tests still reach it.
 */
package com.milalix.tinyapp.home;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.WebViewActivity;
import com.milalix.tinyapp.fragments.TabWebviewFragment;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.models.BannerModel;
import com.milalix.tinyapp.widgets.BannerWidget;
import com.milalix.tinyapp.host.HostRunner;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab as the start opens it: module strip, paged video rows, module pick, net error, banner. */
@RunWith(HostRunner.class)
public class HomeTabTest {

    /**
     * Set by start; every helper reads this field, so start must run first in each test.
     */
    private MainActivity activity;

    /** The start's path too: the main layout's tabs, the titles from the server's data. */
    @Test
    public void browseShowsModulesAndPagesThroughTheServersVideos() throws Exception {
        start();
        // Each of the five tab slots in the main layout must carry a title TextView.
        for (int i = 0; i < 5; i++) {
            int id = new int[]{R.id.tab_0, R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4}[i];
            assertTrue(activity.findViewById(id).findViewById(R.id.tab_title) instanceof TextView);
        }
        assertEquals(Arrays.asList("全部", "经典儿歌", "动画故事", "英语启蒙"), strip());
        List<String> all = serverTitles("mp4");
        // The first page shows 20 videos, and each scroll to the end adds the next 20 until the
        // second scroll reaches the full list.
        assertEquals(all.subList(0, 20), titles(activity));
        View row = row(0);
        assertEquals(all.get(0), ((TextView) row.findViewById(R.id.music_title)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.music_hot)).getText().length() > 0);

        scrollToEnd();
        assertEquals(all.subList(0, 40), titles(activity));
        scrollToEnd();
        assertEquals(all, titles(activity));
        // A third scroll past the end loads nothing new: the app shows a toast and drops the
        // load-more footer, and that drop in the count is the change scrollToEnd waits for.
        scrollToEnd();
        assertEquals(all, titles(activity));
        assertEquals("暂时只有这些资源了哦", toast());
        assertEquals(all.size() + 1, list(activity).getAdapter().getCount()); // the header, no load-more footer

        // the row's icons show its download and favourite state
        list(activity).setSelection(0);
        // Jumping back to the top lets row(0) read the first video row from the children now on
        // screen.
        Host.settle(300);
        assertEquals(R.drawable.icon_not_fav, icon(row(0), R.id.music_fav));
        assertEquals(R.drawable.icon_download, icon(row(0), R.id.music_download));
        row(0).findViewById(R.id.music_fav).performClick();
        // 3000 ms covers the favourite request and the refresh of the row's icon.
        Host.settle(3000);
        assertEquals(R.drawable.icon_already_fav, icon(row(0), R.id.music_fav));
    }

    @Test
    public void pickingAModuleReloadsTheListWithItsVideosOnly() throws Exception {
        start();
        // Module 102's titles are all shown with no scroll, so that module fits on one page.
        clickStrip("动画故事");
        assertEquals(serverTitles("mp4", "102"), titles(activity));

        // The more button opens a popup holding a grid with the same module id, found through the
        // application shadow's latest popup.
        activity.findViewById(R.id.iv_type_more).performClick();
        Host.settle(300);
        PopupWindow popup = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ViewGroup grid = (ViewGroup) popup.getContentView().findViewById(R.id.gv_modules);
        toggle(grid, "经典儿歌").performClick();
        Host.settle(1500);
        // Picking a module in the popup also closes it.
        assertTrue(!popup.isShowing());
        List<String> module101 = serverTitles("mp4", "101");
        // Module 101 needs one scroll to show all its titles: the first 20 show before it and the
        // whole list after it.
        assertEquals(module101.subList(0, 20), titles(activity));
        scrollToEnd();
        assertEquals(module101, titles(activity));

        // Choosing the all-modules entry returns to the first page of the unfiltered list.
        clickStrip("全部");
        assertEquals(serverTitles("mp4").subList(0, 20), titles(activity));
    }

    @Test
    public void netErrorShowsItsViewAndRetryLoadsOnceTheServerIsBack() throws Exception {
        // The server is stopped before start, so the first load fails.
        HostRunner.server().stop();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so the online state can be restored after the offline
        // phase.
        NetworkInfo network = cm.getActiveNetworkInfo();
        try {
            start();
            // the server alone down only toasts; the view shows when the device is offline too
            assertEquals(View.GONE, activity.findViewById(R.id.ll_neterror).getVisibility());
            assertEquals("请稍后重试", toast());
            // Clearing the active network makes the app see the device as offline on the next
            // retry.
            shadowOf(cm).setActiveNetworkInfo(null);
            activity.findViewById(R.id.bt_retry).performClick();
            Host.settle(3000);
        } finally {
            // Restarting in finally keeps the server up for later tests even if an assertion above
            // fails.
            HostRunner.server().restart();
        }
        View error = activity.findViewById(R.id.ll_neterror);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("请稍后重试", toast());

        // Restoring the saved network lets the next retry reach the restarted server.
        shadowOf(cm).setActiveNetworkInfo(network);
        activity.findViewById(R.id.bt_retry).performClick();
        Host.settle(3000);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(Arrays.asList("全部", "经典儿歌", "动画故事", "英语启蒙"), strip());
        assertEquals(serverTitles("mp4").subList(0, 20), titles(activity));

        activity.findViewById(R.id.bt_view_downloaded).performClick();
        Host.settle(300);
        // The button for downloaded videos switches the home pager to index 2.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.activity_home_viewpager)).getCurrentItem());
    }

    @Test
    public void bannerTurnsEveryThreeSecondsAndOpensItsLink() throws Exception {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_ads);
        assertTrue(pager.isShown());
        // Two indicator points match the server's two banners.
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_points)).getChildCount());
        int first = pager.getCurrentItem();
        // Each 3.1 s idle of the main looper moves one page, so two idles move the pager from
        // first to first + 2.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 1, pager.getCurrentItem());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(first + 2, pager.getCurrentItem());

        // the server's banners open with type 2, a plain view of their link
        page(pager, 2).performClick();
        // Banner pages carry their tag as the view tag; page finds tag 2 among the pager's current
        // children.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.app.example/activity/2", intent.getDataString());

        // types 1 and 3 open a web link that is no Taobao link in WebViewActivity
        BannerModel model = new BannerModel();
        // A model built here replaces the server's banners to cover open type 3.
        model.setTag(1);
        model.setOpenType(3);
        model.setLink("http://www.app.example/activity/1");
        ((BannerWidget) activity.findViewById(R.id.vp_ads).getParent().getParent()).setBannerData(new ArrayList<>(Arrays.asList(model)));
        // The BannerWidget is reached two parents up from the pager; the settle lets the new page
        // be laid out before it is looked up.
        Host.settle(300);
        page(pager, 1).performClick();
        intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.app.example/activity/1", intent.getStringExtra(TabWebviewFragment.INTENT_DATA_URL));
    }

    /**
     * Builds the activity through its whole lifecycle and settles 3 s so the modules, the first
     * page and the banners arrive.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
    }

    static ListView list(Activity activity) {
        // The ListView is taken as the first child of the UltimateRecyclerView's inner
        // mRecyclerView field; the cast fails if that child is not a ListView.
        return (ListView) ((UltimateRecyclerView) activity.findViewById(R.id.music_list)).mRecyclerView.getChildAt(0);
    }

    /** The titles of all rows, as the list would show them. */
    static List<String> titles(Activity activity) {
        // The adapter builds a fresh view for every position, so off-screen rows count too; views
        // without a title, such as the header, are skipped.
        ListView list = list(activity);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.music_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** The n-th video row on screen. */
    private View row(int n) {
        ListView list = list(activity);
        for (int i = 0; i < list.getChildCount(); i++) {
            // n counts down only on video rows, and the post-decrement means the row where n is 0
            // is returned, so row(0) is the first video row.
            if (list.getChildAt(i).findViewById(R.id.music_title) != null && n-- == 0) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + n);
    }

    /** Scrolls to the end and waits until the list changes (the next page, or the footer goes). */
    private void scrollToEnd() {
        // Selecting the last position starts the next load; the loop polls every 200 ms for at
        // most 50 rounds, 10 s in all, and stops once the adapter count differs.
        int count = list(activity).getAdapter().getCount();
        list(activity).setSelection(count - 1);
        for (int i = 0; i < 50 && list(activity).getAdapter().getCount() == count; i++) {
            Host.settle(200);
        }
    }

    private List<String> strip() {
        List<String> names = new ArrayList<>();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gv_modules);
        for (int i = 0; i < grid.getChildCount(); i++) {
            // Each child of the strip is expected to hold a module_name TextView.
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.module_name)).getText().toString());
        }
        return names;
    }

    private void clickStrip(String name) {
        toggle((ViewGroup) activity.findViewById(R.id.gv_modules), name).performClick();
        Host.settle(1500);
    }

    /**
     * Matches a module by its exact text and throws when none matches, so a renamed module fails
     * here.
     */
    private static ToggleButton toggle(ViewGroup grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ToggleButton button = (ToggleButton) grid.getChildAt(i).findViewById(R.id.module_name);
            if (button.getText().toString().equals(name)) {
                return button;
            }
        }
        throw new AssertionError("no module " + name);
    }

    private static View page(ViewPager pager, int tag) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // A null tag or one that is not an Integer never equals the boxed value, so such pages
            // are passed over.
            if (Integer.valueOf(tag).equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no banner " + tag);
    }

    private static int icon(View row, int id) {
        // The drawable shadow records the resource id the drawable was created from, so icons
        // compare by resource.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // Returns null when no toast has been shown, otherwise the text of the latest toast's
        // view.
        return ShadowToast.getLatestToast() == null ? null : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The titles the server holds, in its order: of the type, and of the module if one is given. */
    static List<String> serverTitles(String type, String... module) throws Exception {
        // The stub server's data file is read by a relative path, so the tests must run from the
        // directory that holds the stubs folder.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/server/server/data.json"), JsonObject.class);
        List<String> titles = new ArrayList<>();
        for (JsonElement g : data.getAsJsonArray("resourceGroups")) {
            JsonObject group = g.getAsJsonObject();
            // With no module argument every group of the type counts; with one, only groups whose
            // moduleId equals the first argument count, as in serverTitles("mp4", "101").
            if (group.get("type").getAsString().equals(type)
                    && (module.length == 0 || group.get("moduleId").getAsString().equals(module[0]))) {
                for (JsonElement title : group.getAsJsonArray("titles")) {
                    titles.add(title.getAsString());
                }
            }
        }
        return titles;
    }
}
