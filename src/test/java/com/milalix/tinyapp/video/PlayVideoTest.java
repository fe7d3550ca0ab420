/*
 * Tests that start a video from the home list and drive the player in Robolectric. tapHomeRow
 * opens MainActivity, taps a row's thumbnail and keeps the activity and the intent's video list in
 * static fields, which later assertions in this class and in PlayLimitTest read. Each test builds
 * PlayerVideoViewActivity from that intent. The shadowed video view is made ready by calling its
 * prepared and completion listeners directly. idle moves the main looper's clock forward so the
 * player's delayed ticks and timers run.
 */
package com.milalix.tinyapp.video;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.host.Start;
import com.milalix.tinyapp.models.inner.ResourceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playing a video from the home list, the player's controls and its auto-close timer. */
@RunWith(HostRunner.class)
public class PlayVideoTest {

    /**
     * Set by each tapHomeRow call and read through static imports, so tapHomeRow has to run before
     * either field is used; they hold only the latest call's values.
     */
    static MainActivity main;
    static ArrayList<ResourceModel> list;

    @Test
    public void playFromHomeList() throws Exception {
        // Row 1 is used so the index extra has to be carried: the -1 default shows a missing
        // extra, and 0 would also match an unset index.
        Intent intent = tapHomeRow(1);
        assertEquals(1, intent.getIntExtra(PlayerVideoViewActivity.DATA_PLAY_INDEX, -1));
        String title = ((TextView) views(main, R.id.music_title).get(1)).getText().toString();
        assertEquals(title, list.get(1).getTitle());
        for (ResourceModel model : list) {
            assertEquals("mp4", model.getType());
        }
        String resId = list.get(1).getResId();
        // The server may already count uses of this resource, so the check after playback compares
        // against this baseline plus one.
        int used = HostRunner.server().usageCount(resId);

        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        ShadowVideoView video = video(player);
        assertEquals(list.get(1).getPlayUrl(), video.getVideoURIString());
        // The shadow never prepares by itself; calling the listener plays the part of the media
        // becoming ready, which moves the state to START.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertEquals(title, text(player, R.id.tv_video_name));

        // Playback's side effects are checked only after settling: one added use on the server,
        // and a history entry owned by the logged-out user id whose title appears on the main
        // screen.
        Host.settle(1000);
        assertEquals(used + 1, HostRunner.server().usageCount(resId));
        PlayHistory history = CustomDaoHelper.getImpl().getPlayHistory().get(0);
        assertEquals(resId, history.getResourceId());
        assertEquals(CustomDaoHelper.USER_ID_WITHOUT_LOGIN, history.getOwner());
        assertTrue(Start.texts(main.findViewById(R.id.ll_main_play_history)).contains(title));

        player.findViewById(R.id.iv_title_left).performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void playerControls() throws Exception {
        ActivityController<PlayerVideoViewActivity> controller = Robolectric.buildActivity(PlayerVideoViewActivity.class, tapHomeRow(0)).setup();
        PlayerVideoViewActivity player = controller.get();
        ShadowVideoView video = video(player);
        // The duration is set before onPrepared so the seek bar max, read on a later tick, comes
        // out as 60000.
        video.setDuration(60000);
        video.getOnPreparedListener().onPrepared(null);

        player.findViewById(R.id.iv_playe_toggle).performClick();
        assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
        player.findViewById(R.id.iv_playe_toggle).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // next, previous, and next from the last one wraps to the first
        player.findViewById(R.id.iv_player_forward).performClick();
        assertEquals(list.get(1).getPlayUrl(), video.getVideoURIString());
        assertEquals(list.get(1).getTitle(), text(player, R.id.tv_video_name));
        player.findViewById(R.id.iv_player_back).performClick();
        assertEquals(list.get(0).getTitle(), text(player, R.id.tv_video_name));
        // After "back" the player is on index 0, so list.size() forward taps wrap around to it
        // again; with 3 items that is 0→1→2→0.
        for (int i = 0; i < list.size(); i++) {
            player.findViewById(R.id.iv_player_forward).performClick();
        }
        assertEquals(list.get(0).getPlayUrl(), video.getVideoURIString());

        // the seek bar seeks while dragged, and the tick shows the position
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.sb_process);
        // One second of looper time lets the periodic tick run, which sets the seek bar max from
        // the duration.
        idle(1);
        assertEquals(60000, seekBar.getMax());
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        // The drag has to start, set progress and stop in that order. The seek to 30000 ms then
        // shows as "00:30" after the next tick.
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        drag.onStopTrackingTouch(seekBar);
        assertEquals(30000, ((PlayerVideoView) player.findViewById(R.id.vv)).getCurrentPosition());
        idle(1);
        assertEquals("00:30", text(player, R.id.tv_cur));

        // loop off: forward restarts the same video, completion stays on it
        player.findViewById(R.id.iv_player_loop_toggle).performClick();
        // With looping off, forward seeks the current video back to 0 instead of moving on, and
        // completion keeps the same title.
        player.findViewById(R.id.iv_player_forward).performClick();
        assertEquals(0, ((PlayerVideoView) player.findViewById(R.id.vv)).getCurrentPosition());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(list.get(0).getTitle(), text(player, R.id.tv_video_name));
        assertFalse(player.isFinishing());

        // locked: controls and back refuse until unlocked
        player.findViewById(R.id.iv_title_right).performClick();
        // iv_title_right locks the player, so the toggle does nothing and the state stays START.
        player.findViewById(R.id.iv_playe_toggle).performClick();
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        player.findViewById(R.id.iv_title_left).performClick();
        assertEquals("请先解锁", toast());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.iv_title_right).performClick();
        player.findViewById(R.id.iv_title_left).performClick();
        assertTrue(player.isFinishing());

        // closed, it leaves no ticks running on its labels
        controller.pause().stop().destroy();
        ((TextView) player.findViewById(R.id.tv_cur)).setText("");
        idle(2);
        assertEquals("", text(player, R.id.tv_cur));
    }

    @Test
    public void autoCloseTimer() throws Exception {
        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, tapHomeRow(0)).setup().get();
        video(player).getOnPreparedListener().onPrepared(null);

        // choosing the active mode again cancels it
        chooseCloseMode(player, R.id.tb_play_close_20);
        assertEquals("20分钟后自动关闭播放", toast());
        chooseCloseMode(player, R.id.tb_play_close_20);
        assertEquals("取消自动关闭", toast());
        // 21 minutes is past the 20-minute choice, so the player staying open shows the second tap
        // cancelled the timer.
        idle(21 * 60);
        assertFalse(player.isFinishing());

        chooseCloseMode(player, R.id.tb_play_close_10);
        assertEquals("10分钟后自动关闭播放", toast());
        // 595 s leaves the player open and 605 s closes it, so the 10-minute timer fires in that
        // window.
        idle(10 * 60 - 5);
        assertFalse(player.isFinishing());
        idle(10);
        assertTrue(player.isFinishing());
    }

    private static void chooseCloseMode(PlayerVideoViewActivity player, int id) {
        // The button opens a popup window, and the chosen option is clicked inside the latest
        // popup's content view.
        player.findViewById(R.id.iv_player_shutdownmode).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Opens MainActivity and taps the thumbnail of a home row; returns the intent it started. */
    static Intent tapHomeRow(int row) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows must be on screen before views() searches for thumbnails; get(row) throws if fewer
        // rows exist.
        Host.settle(3000);
        views(main, R.id.music_thumb).get(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The same list the player gets as an extra, so tests check URLs and titles against it.
        list = (ArrayList<ResourceModel>) intent.getSerializableExtra(PlayerVideoViewActivity.DATA_VIDEO_LIST);
        return intent;
    }

    static ShadowVideoView video(PlayerVideoViewActivity player) {
        return shadowOf((PlayerVideoView) player.findViewById(R.id.vv));
    }

    static void idle(int seconds) {
        // Runs every delayed post that falls due within the given span of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The latest toast's text, AlertMessage's TextView toasts included. */
    static String toast() {
        // A toast must already have been shown; with none, getLatestToast gives null and getView
        // throws.
        Toast toast = ShadowToast.getLatestToast();
        return toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    static List<View> views(android.app.Activity activity, int id) {
        List<View> found = new ArrayList<>();
        // The search starts at the decor view, so every view in the activity's window is found,
        // including list rows.
        collect(activity.getWindow().getDecorView(), id, found);
        return found;
    }

    private static void collect(View view, int id, List<View> found) {
        // A preorder depth-first walk, so matches come out in layout order and index n is the n-th
        // row on screen.
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }
}
