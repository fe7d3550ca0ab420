/*
 * Drives the home screen, the favourites screen and the history screen through clicks, and checks
 * each outcome in two places: what the views show, and the rows read back from the app's database
 * through a second DAO session. Every click goes through click, which asserts the click was
 * handled and then lets the looper settle for 100 ms, so later reads see the app's reaction. Each
 * started screen is taken from the shadow's next-started queue and built by Robolectric with that
 * intent. played does this for the player and returns the URI its video view was given, and
 * historyInDb turns an owner's history into one comma-joined, newest-first string so a whole
 * ordering compares in one assertion.
 */
package com.milalix.tinyapp.history;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.PlayHistoryActivity;
import com.milalix.tinyapp.activities.ResourceFavDetailActivity;
import com.milalix.tinyapp.daos.DaoMaster;
import com.milalix.tinyapp.daos.DaoSession;
import com.milalix.tinyapp.daos.PlayHistoryDao;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.daos.models.ResourceLike;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;


import static com.milalix.tinyapp.download.DownloadJobTest.find;
import static com.milalix.tinyapp.download.DownloadJobTest.row;
import static com.milalix.tinyapp.download.DownloadJobTest.shownRes;
import static com.milalix.tinyapp.download.DownloadJobTest.start;
import static com.milalix.tinyapp.download.DownloadJobTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites and play history, as the home rows, the Mine tab and their full screens show them. */
@RunWith(HostRunner.class)
public class FavouriteHistoryJobTest {

    @Test
    public void heartFavouritesShowsOnMineAndFavScreenPlaysAndUnfavourites() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The title is captured before the click so the saved like, the Mine slot and the
        // favourites screen can all be compared against the same value.
        String title = text(find(root, R.id.music_title).get(2));
        ImageView heart = (ImageView) find(root, R.id.music_fav).get(2);
        // The third home row must start unfavoured, or the click below would unfavourite instead
        // of favouriting.
        assertEquals(R.drawable.icon_not_fav, shownRes(heart));
        click(heart);
        assertEquals("收藏成功", toast());
        // The heart is looked up again rather than reusing the old reference, so the check reads
        // whatever view the list shows at index 2 after the click.
        assertEquals(R.drawable.icon_already_fav, shownRes((ImageView) find(root, R.id.music_fav).get(2)));
        // One click must store exactly one like; a second insert for the same video would make the
        // size 2.
        List<ResourceLike> likes = db().getResourceLikeDao().loadAll();
        assertEquals(1, likes.size());
        assertEquals(title, likes.get(0).getName());
        // ll_fav_0 is the first favourite slot on the Mine tab, and it must show the same title as
        // the stored like.
        assertEquals(title, text(activity.findViewById(R.id.ll_fav_0).findViewById(R.id.text)));

        // the favourites screen lists it and plays it
        click(activity.findViewById(R.id.ll_main_my_fav));
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once and the next call sees the following start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResourceFavDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The favourites screen is built from the captured intent, as the system would start it,
        // then settled so its list can load.
        ResourceFavDetailActivity favs = Robolectric.buildActivity(ResourceFavDetailActivity.class, intent).setup().get();
        Host.settle(100);
        View favRoot = favs.getWindow().getDecorView();
        assertEquals(title, text(find(favRoot, R.id.music_title).get(0)));
        click(row(find(favRoot, R.id.music_title).get(0)));
        // Playback is tied to the stored like by its resource id at the end of the player's URI,
        // not by the title.
        assertTrue(played(shadowOf(favs).getNextStartedActivity()).endsWith("resourceID=" + likes.get(0).getResourceId()));

        // Unfavouriting goes through the home row's heart while the favourites screen is still
        // open, so both screens must follow the change.
        click(find(root, R.id.music_fav).get(2));
        assertEquals("取消收藏成功", toast());
        assertEquals(0, db().getResourceLikeDao().loadAll().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_my_favs_none).getVisibility());
        // With no favourites the empty view shows and the first slot is hidden with INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_fav_0).getVisibility());
        // The already open favourites screen drops its row without being rebuilt.
        assertEquals(0, find(favRoot, R.id.music_title).size());
    }

    @Test
    public void everyPlayAddsOrRedatesHistoryNewestFirstAndTheMineSlotsReplay() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        String first = text(find(root, R.id.music_title).get(0));
        String second = text(find(root, R.id.music_title).get(1));
        // Playing the first row and then the second gives two history rows, and the later play
        // sorts first.
        click(row(find(root, R.id.music_title).get(0)));
        // Each start is consumed through played, so the next getNextStartedActivity returns the
        // next play and not this one.
        played(shadowOf(activity).getNextStartedActivity());
        click(row(find(root, R.id.music_title).get(1)));
        played(shadowOf(activity).getNextStartedActivity());
        // Worked order: plays of A then B read back as "B,A" under owner -10086, because
        // historyInDb sorts by PlayDate descending.
        assertEquals(second + "," + first, historyInDb("-10086"));
        assertEquals(second, text(activity.findViewById(R.id.ll_history_0).findViewById(R.id.text)));

        // replaying the older one from its Mine slot re-dates its row
        click(activity.findViewById(R.id.ll_history_1));
        // Replaying A from the second Mine slot re-dates its row instead of adding one, so the
        // string becomes "A,B" and still holds two names.
        String url = played(shadowOf(activity).getNextStartedActivity());
        assertEquals(first + "," + second, historyInDb("-10086"));
        assertEquals(first, text(activity.findViewById(R.id.ll_history_0).findViewById(R.id.text)));
        // The slot plays the URL stored on that history row; greenDAO's unique() also fails if the
        // name has more than one row.
        assertEquals(db().getPlayHistoryDao().queryBuilder().where(PlayHistoryDao.Properties.Name.eq(first)).unique().getUrl(), url);
    }

    @Test
    public void historyScreenReplaysAndDeletesAndLoginDropsTheAnonymousHistory() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // Three plays give a three-row history; the history screen lists them newest first, so
        // index 2 holds the oldest.
        for (int i = 0; i < 3; i++) {
            click(row(find(root, R.id.music_title).get(i)));
            played(shadowOf(activity).getNextStartedActivity());
        }
        click(activity.findViewById(R.id.ll_main_play_history));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayHistoryActivity.class.getName(), intent.getComponent().getClassName());
        PlayHistoryActivity history = Robolectric.buildActivity(PlayHistoryActivity.class, intent).setup().get();
        Host.settle(100);
        View hRoot = history.getWindow().getDecorView();
        List<View> rows = find(hRoot, R.id.tv_app_name);
        assertEquals(3, rows.size());
        String oldest = text(rows.get(2));
        click(row(rows.get(2)));
        played(shadowOf(history).getNextStartedActivity());
        // Replaying the oldest entry from the history screen moves it to the front of the stored
        // order.
        assertTrue(historyInDb("-10086").startsWith(oldest + ","));

        // delete mode: select two rows and delete them
        click(history.getToolbar().getRightButton());
        // In delete mode, clicks on rows 0 and 1 select them, and the delete button then removes
        // both, leaving one row.
        click(row(find(hRoot, R.id.tv_app_name).get(0)));
        click(row(find(hRoot, R.id.tv_app_name).get(1)));
        click(find(hRoot, R.id.bt_delete).get(0));
        assertEquals(1, find(hRoot, R.id.tv_app_name).size());
        String left = text(find(hRoot, R.id.tv_app_name).get(0));
        // The deletion reaches the database: the only name left under owner -10086 is the one
        // still shown.
        assertEquals(left, historyInDb("-10086"));

        // after login the not-logged-in history goes, and plays belong to the user
        click(activity.findViewById(R.id.bt_login));
        // The login screen is built from the intent the login button started, and its two fields
        // are filled as typed input.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.tv_login_username)).setText("13800000000");
        ((EditText) login.findViewById(R.id.tv_login_password)).setText("123456");
        click(login.findViewById(R.id.login_btn));
        // The longer settle lets the login reply from the test server arrive and be applied.
        Host.settle(2000);
        // The empty string means no history rows remain under owner -10086 after login.
        assertEquals("", historyInDb("-10086"));
        // After login the Mine tab's history entry becomes GONE, while the history slots below
        // still update.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_main_play_history).getVisibility());
        click(row(find(root, R.id.music_title).get(0)));
        played(shadowOf(activity).getNextStartedActivity());
        // New plays are stored under the userID the test server holds for that account, not under
        // owner -10086.
        assertEquals(text(find(root, R.id.music_title).get(0)), historyInDb(HostRunner.server().user("13800000000").userID));
        assertEquals(text(find(root, R.id.music_title).get(0)), text(activity.findViewById(R.id.ll_history_0).findViewById(R.id.text)));
    }

    /** Starts the player as asked and returns what its video view plays. */
    static String played(Intent intent) {
        // Fails at once if the click started anything other than the player.
        assertEquals(PlayerVideoViewActivity.class.getName(), intent.getComponent().getClassName());
        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        // A 50 ms settle lets the player's setup hand its URI to the video view before the shadow
        // is read.
        Host.settle(50);
        // The VideoView shadow records the URI string the player set, which is returned as the
        // played URL.
        String url = shadowOf((VideoView) player.findViewById(R.id.vv)).getVideoURIString();
        player.finish();
        return url;
    }

    /** The owner's history names, newest first, read back from the database. */
    static String historyInDb(String owner) {
        StringBuilder names = new StringBuilder();
        for (PlayHistory h : db().getPlayHistoryDao().queryBuilder().where(PlayHistoryDao.Properties.Owner.eq(owner))
                .orderDesc(PlayHistoryDao.Properties.PlayDate).list()) {
            // Names are joined with a comma before every name except the first; an owner with no
            // rows gives the empty string.
            names.append(names.length() > 0 ? "," : "").append(h.getName());
        }
        return names.toString();
    }

    /**
     * Opened on the first call to db() and reused by every later call.
     */
    private static DaoSession session;

    /** The app's database, opened beside the app's own connection. */
    static DaoSession db() {
        if (session == null) {
            // The database name must match the app's, or queries here would read an empty database
            // and not the app's rows.
            session = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "cmusic", null)
                    .getWritableDatabase()).newSession();
        }
        return session;
    }

    static void click(View view) {
        // Asserts that a listener handled the click, so a view with no listener fails here rather
        // than at a later check.
        assertTrue(view.performClick());
        // Settling after each click lets posted work and server replies land before the next
        // assertion.
        Host.settle(100);
    }

    static String text(View view) {
        // The cast is unchecked, so the view must be a TextView.
        return ((TextView) view).getText().toString();
    }
}
