/*
 * Drives SearchActivity both as the home tab opens it and built directly with the mp4 search type,
 * typing into the search field and clicking the search button. Results are checked against the
 * stub server's titles filtered by the keyword, using HomeTabTest's title and list helpers on the
 * search screen's list. The history is read from the child TextViews of the history container. The
 * second test clears AppContext's in-memory history through reflection before reopening, so the
 * new screen must load the history from stored preferences.
 */
package com.milalix.tinyapp.home;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.SearchActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home tab: results from the server acting as home rows, and the search history. */
@RunWith(HostRunner.class)
public class SearchTest {

    /**
     * Replaced by each build or open; the helpers read whichever screen is current.
     */
    private SearchActivity activity;

    @Test
    public void searchListsTheServersMatchesThatPlayAndFavourite() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        main.findViewById(R.id.music_search).performClick();
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        // The home screen passes the search type mp4 as an extra.
        assertEquals("mp4", intent.getStringExtra("searchType"));
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        search("小");
        List<String> expected = new ArrayList<>();
        for (String title : HomeTabTest.serverTitles("mp4")) {
            // Expected matches are every mp4 title on the server that contains the keyword, in the
            // server's order.
            if (title.contains("小")) expected.add(title);
        }
        assertEquals(expected, HomeTabTest.titles(activity));
        assertEquals(expected.size(), HomeTabTest.list(activity).getAdapter().getCount()); // a short page: no load-more footer
        assertEquals(Arrays.asList("小"), history());

        // Clears the queue so the next read is the player intent from the row click.
        shadowOf((Application) RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // The list child at index 1 is taken as the clicked row, and its first child takes the
        // play click.
        View row = HomeTabTest.list(activity).getChildAt(1);
        ((ViewGroup) row).getChildAt(0).performClick();
        Intent play = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayerVideoViewActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the clicked position as startIndex.
        assertEquals(1, play.getIntExtra("startIndex", -1));
        row.findViewById(R.id.music_fav).performClick();
        Host.settle(3000);
        // The row is fetched again after the settle, so the check reads the child now shown.
        row = HomeTabTest.list(activity).getChildAt(1);
        assertEquals(R.drawable.icon_already_fav, icon(row, R.id.music_fav));
    }

    @Test
    public void historyKeepsTenDistinctKeywordsAcrossRestartsSearchesAgainAndClears() throws Exception {
        activity = open();
        // A keyword of only spaces is rejected with a toast and not recorded, and the history
        // panel stays GONE.
        search("  ");
        assertEquals("请输入要搜索的内容", toast());
        assertEquals(new ArrayList<String>(), history());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());

        // Twelve searches: the repeated "k5" adds nothing and keeps its old place, and "k11" makes
        // eleven distinct keywords, so the oldest, "k1", drops out and ten remain, newest first.
        for (String keyword : new String[]{"k1", "小", "k3", "k4", "k5", "k6", "k7", "k8", "k9", "k10", "k5", "k11"}) {
            search(keyword);
        }
        List<String> ten = Arrays.asList("k11", "k10", "k9", "k8", "k7", "k6", "k5", "k4", "k3", "小");
        assertEquals(ten, history());

        // a new process reads the history from the preferences
        Field field = AppContext.class.getDeclaredField("mSearchHistory");
        // Reflection reaches the private in-memory list on the AppContext instance.
        field.setAccessible(true);
        ((List<?>) field.get(AppContext.getInstance())).clear();
        activity = open();
        assertEquals(ten, history());

        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.ll_history_list);
        // Entry 9 is the oldest kept keyword; clicking it fills the field and searches again.
        entries.getChildAt(9).performClick();
        Host.settle(2000);
        assertEquals("小", ((EditText) activity.findViewById(R.id.et_search)).getText().toString());
        // Eight of the stub server's mp4 titles match that keyword.
        assertEquals(8, HomeTabTest.titles(activity).size());

        activity.findViewById(R.id.tv_history_clear).performClick();
        // Clearing also removes the stored copy: after the in-memory list is cleared again, the
        // reopened screen shows no history.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_search_history).getVisibility());
        ((List<?>) field.get(AppContext.getInstance())).clear();
        activity = open();
        assertEquals(new ArrayList<String>(), history());
    }

    private static SearchActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("searchType", "mp4");
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(keyword);
        activity.findViewById(R.id.bt_search).performClick();
        // Keywords that start with k get only 200 ms; the others get 2 s for their results to
        // load.
        Host.settle(keyword.startsWith("k") ? 200 : 2000);
    }

    private List<String> history() {
        List<String> texts = new ArrayList<>();
        ViewGroup entries = (ViewGroup) activity.findViewById(R.id.ll_history_list);
        for (int i = 0; i < entries.getChildCount(); i++) {
            texts.add(((TextView) entries.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String toast() {
        // Assumes a toast has been shown, since the latest toast is read without a null check.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
