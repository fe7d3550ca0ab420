/*
 * Robolectric tests that start MainActivity, open PodcastResourcesActivity for module 301 and tap
 * a row to start audio, then drive the shared MusicPlayService through the player bar, its popups,
 * broadcasts and AudioControllerDelegate. Every MediaPlayer shadow created is recorded in players,
 * and player() treats the newest one as the player in use. Time moves only when the test runs the
 * main looper through idle, or waits through Host.settle, so each action is followed by one of
 * them before its result is checked. Together the assertions fit a three-track list ordered 小红帽,
 * 白雪公主, 丑小鸭, where next and previous wrap at the ends.
 */
package com.milalix.tinyapp.audio;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.PodcastResourcesActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.YxtApplication;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.models.inner.ResourceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Audio played in the bound MusicPlayService from the podcast screen, driven by its player bar. */
@RunWith(HostRunner.class)
public class AudioPlayTest {

    /**
     * Filled in creation order by the create listener set in openPodcastAndTap; the last entry is
     * read as the current player.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    /**
     * Kept so the first test can compare the home screen's player bar with the podcast screen's.
     */
    private MainActivity main;

    /** Starts the app, then opens the podcast module 301 as its grid cell does, and taps a row. */
    private PodcastResourcesActivity openPodcastAndTap(String title) throws Exception {
        // Set before any activity starts, so the player created by the first playback is recorded
        // too.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // MainActivity is built first; the first test later reads its player bar, which exists
        // before the service is bound.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        ResourceModule module = new ResourceModule();
        module.setId(301);
        module.setModuleName("故事电台");
        // The module travels as JSON from the app's Gson instance under the "module" extra, the
        // form in which the activity reads it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PodcastResourcesActivity.class)
                .putExtra("module", AppContext.getInstance().getGsonInstance().toJson(module));
        PodcastResourcesActivity activity = Robolectric.buildActivity(PodcastResourcesActivity.class, intent).setup().get();
        Host.settle(1500);
        // Searches the whole decor view, so the row is found wherever the list places it.
        tap(activity.getWindow().getDecorView(), title);
        return activity;
    }

    @Test
    public void podcastRowPlaysInBoundServiceAndBarDrivesIt() throws Exception {
        PodcastResourcesActivity activity = openPodcastAndTap("白雪公主");
        YxtApplication app = (YxtApplication) RuntimeEnvironment.getApplication();
        MusicPlayService service = app.getMusicPlayService();
        // A second lookup returns the same instance, so every screen works with one service.
        assertSame(service, app.getMusicPlayService());
        assertTrue(service.isMusicPlaying());
        assertEquals("白雪公主", service.getCurrentAudioInfo().getTitle());
        // The playback just started created the newest player, so it is taken from the end of the
        // list.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // The data source is the track's play URL, since nothing has been downloaded yet.
        assertEquals(DataSource.toDataSource(service.getCurrentAudioInfo().getPlayUrl()), player.getDataSource());
        List<PlayHistory> history = CustomDaoHelper.getImpl().getPlayHistory();
        // The track just played is the first entry of the stored history.
        assertEquals("白雪公主", history.get(0).getName());
        Host.settle(1000);
        // After a further second, the runner's server has counted exactly one usage report for the
        // track's resource id.
        assertEquals(1, HostRunner.server().usageCount(service.getCurrentAudioInfo().getResId()));

        View bar = activity.findViewById(R.id.music_player_view);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("白雪公主", ((TextView) bar.findViewById(R.id.music_name)).getText().toString());
        // taken off the screen the bar lets go of the bus, and takes it again when back
        ViewGroup parent = (ViewGroup) bar.getParent();
        // Detaching the bar from its parent is what makes it leave the event bus; adding it back
        // registers it again.
        parent.removeView(bar);
        assertFalse(EventBus.getDefault().isRegistered(bar));
        parent.addView(bar);
        assertTrue(EventBus.getDefault().isRegistered(bar));
        // The same switch pauses a started player and starts a paused one; click idles 100 ms
        // after each tap.
        click(bar, R.id.iv_play_switch);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        click(bar, R.id.iv_play_switch);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Next moves from 白雪公主 to the following track in the list.
        click(bar, R.id.iv_play_next);
        assertEquals("丑小鸭", ((TextView) bar.findViewById(R.id.music_name)).getText().toString());
        SeekBar seekBar = (SeekBar) bar.findViewById(R.id.sb_progress);
        // A drag is acted out by calling the bar's own listener around setProgress; the progress
        // is in milliseconds, so 30000 is 30 s.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(seekBar);
        seekBar.setProgress(30000);
        drag.onStopTrackingTouch(seekBar);
        // After a second the current time reads 00:3x; the prefix check accepts anything from
        // 00:30 to 00:39.
        idle(1000);
        assertTrue(((TextView) bar.findViewById(R.id.tv_time_cur)).getText().toString().startsWith("00:3"));
        // the home screen's bar, made before the service was bound, follows the playback too
        assertEquals(((TextView) bar.findViewById(R.id.tv_time_sum)).getText().toString(),
                ((TextView) main.findViewById(R.id.music_player_view).findViewById(R.id.tv_time_sum)).getText().toString());

        // completion moves on in order, wrapping to the first
        idle(Host.MEDIA_DURATION + 1000);
        // Idling past the track's length completes 丑小鸭, the last track, and playback wraps to 小红帽,
        // the first.
        assertEquals("小红帽", ((TextView) bar.findViewById(R.id.music_name)).getText().toString());

        // an error while playing stops audio as a failed start does
        player().invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        // Raising the error listener on the current player ends playback and hides the bar, as a
        // failed start does.
        Host.settle(500);
        assertFalse(service.isMusicPlaying());
        assertEquals(View.GONE, bar.getVisibility());

        // a track that can't be opened: MainActivity asks for storage and stops audio
        String url = "http://www.tinyapp.example/rest/android/course/downloadResource?resourceID=51";
        // The exception is tied to this one data source, so only a track that opens this URL fails
        // when the player is given it.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new IOException("denied"));
        tap(activity.getWindow().getDecorView(), "白雪公主");
        Host.settle(500);
        assertFalse(service.isMusicPlaying());
        // The failed start empties the service's playlist as well as stopping it.
        assertTrue(service.getAudioList().isEmpty());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void barPopupsPickTrackModeStarAndSleepTimer() throws Exception {
        PodcastResourcesActivity activity = openPodcastAndTap("白雪公主");
        View bar = activity.findViewById(R.id.music_player_view);
        TextView name = (TextView) bar.findViewById(R.id.music_name);

        // the playlist: tapping an entry plays it
        click(bar, R.id.iv_musiclist);
        // The popup is taken as the latest one the shadow application has seen, here the playlist
        // opened by the click.
        View list = popup().getContentView();
        // The popup's list is never laid out by a window, so it is measured and laid out by hand
        // to create its rows before tap searches them.
        layout(list);
        tap(list, "小红帽");
        assertEquals("小红帽", name.getText().toString());
        // Choosing a track closes the playlist popup.
        assertFalse(popup().isShowing());

        // single mode: completion plays the same track again
        click(bar, R.id.iv_play_set_shutdown);
        popup().getContentView().findViewById(R.id.tb_play_mode_single).performClick();
        assertEquals(MusicPlayService.MODE_SINGLE, AudioControllerDelegate.getInstance().getPlayingMode());
        // In single mode the completed track is started again rather than followed by the next
        // one.
        idle(Host.MEDIA_DURATION + 1000);
        assertEquals("小红帽", name.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // the star: favourite the playing item
        click(bar, R.id.iv_play_set_star);
        popup().getContentView().findViewById(R.id.tb_music_star).performClick();
        // The playing track becomes the first entry of the favourites list.
        assertEquals("小红帽", AppContext.getInstance().getResourceFavList().get(0).getTitle());

        // its download: the file arrives, and the replay plays it from there
        click(bar, R.id.iv_play_set_star);
        popup().getContentView().findViewById(R.id.tb_music_download).performClick();
        Host.settle(100);
        DownloadTask task = CustomDaoHelper.getImpl().get(0);
        assertEquals("小红帽", task.getName());
        // Polls in 50 ms steps, up to 200 times (10 s), until the download store lists a finished
        // task.
        for (int i = 0; i < 200 && CustomDaoHelper.getImpl().getDownloadedTasks().isEmpty(); i++) Host.settle(50);
        File file = new File(task.getSavePath());
        assertTrue(file.exists());
        idle(Host.MEDIA_DURATION + 1000);
        // The replay that follows completion in single mode opens the downloaded file's path
        // instead of the URL.
        assertEquals(DataSource.toDataSource(file.getPath()), player().getDataSource());

        // the sleep timer stops playback when it runs out
        click(bar, R.id.iv_play_timesetting);
        // SHUTDOWN_10 arms a ten-minute sleep timer.
        popup().getContentView().findViewById(R.id.tb_play_close_10).performClick();
        assertEquals(MusicPlayService.SHUTDOWN_10, AudioControllerDelegate.getInstance().getShutDownMode());
        // Nine minutes in, playback is still running.
        idle(9 * 60 * 1000);
        assertTrue(AudioControllerDelegate.getInstance().isMusicPlaying());
        // the timer counts 300 ms ticks, which run a little late
        idle(2 * 60 * 1000);
        // By eleven minutes in total, the timer has fired, playback has stopped and the bar is
        // hidden.
        assertFalse(AudioControllerDelegate.getInstance().isMusicPlaying());
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void receiverActionsWrapAtTheEndsAndSecondTimerTapCancels() throws Exception {
        PodcastResourcesActivity activity = openPodcastAndTap("小红帽");
        TextView name = (TextView) activity.findViewById(R.id.music_name);
        // Previous from 小红帽, the first track, wraps to 丑小鸭, the last.
        broadcast(AudioPlayBroadcastReceiver.INTENT_PRE_MUSIC);
        assertEquals("丑小鸭", name.getText().toString());
        broadcast(AudioPlayBroadcastReceiver.INTENT_NEXT_MUSIC);
        assertEquals("小红帽", name.getText().toString());
        broadcast(AudioPlayBroadcastReceiver.INTENT_PLAY_PAUSE_MUSIC);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player().getState());
        broadcast(AudioPlayBroadcastReceiver.INTENT_PLAY_PAUSE_MUSIC);
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        // the same timer tapped again is cancelled
        View bar = activity.findViewById(R.id.music_player_view);
        // Picking the same timer twice arms it and then cancels it, leaving SHUTDOWN_NONE.
        for (int i = 0; i < 2; i++) {
            click(bar, R.id.iv_play_timesetting);
            popup().getContentView().findViewById(R.id.tb_play_close_10).performClick();
        }
        assertEquals(MusicPlayService.SHUTDOWN_NONE, AudioControllerDelegate.getInstance().getShutDownMode());
        // With the timer cancelled, eleven minutes pass and playback goes on.
        idle(11 * 60 * 1000);
        assertTrue(AudioControllerDelegate.getInstance().isMusicPlaying());

        broadcast(AudioPlayBroadcastReceiver.INTENT_STOP_MUSIC);
        assertFalse(AudioControllerDelegate.getInstance().isMusicPlaying());
        assertEquals(View.GONE, bar.getVisibility());
        // Stopping also clears the track name to an empty string.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void listSetWithoutStartPlaysOnDemand() throws Exception {
        PodcastResourcesActivity activity = openPodcastAndTap("白雪公主");
        View bar = activity.findViewById(R.id.music_player_view);
        AudioControllerDelegate audio = AudioControllerDelegate.getInstance();
        List<ResourceModel> list = new ArrayList<>(audio.getAudioList());

        // paused, then a list given at its last track: play prepares that track
        click(bar, R.id.iv_play_switch);
        // The false flag stores the list and index without starting playback; here the index is 2,
        // the last track.
        audio.updatePlayList(list, 2, false);
        // Play with nothing prepared prepares and starts the track at the stored index.
        click(bar, R.id.iv_play_switch);
        assertPlaying(list.get(2));

        // after a stop there is no player: play, a seek and the sleep timer still work
        broadcast(AudioPlayBroadcastReceiver.INTENT_STOP_MUSIC);
        audio.updatePlayList(list, 1, false);
        click(bar, R.id.iv_play_switch);
        assertPlaying(list.get(1));
        broadcast(AudioPlayBroadcastReceiver.INTENT_STOP_MUSIC);
        audio.updatePlayList(list, 2, false);
        // A seek with no player in place still opens the stored track and starts it.
        audio.seekTo(30000);
        idle(100);
        assertPlaying(list.get(2));
        broadcast(AudioPlayBroadcastReceiver.INTENT_STOP_MUSIC);
        audio.updatePlayList(list, 0, false);
        audio.updateShutDownMode(MusicPlayService.SHUTDOWN_10);
        // The timer runs out and resets to SHUTDOWN_NONE even though nothing was playing.
        idle(11 * 60 * 1000);
        assertEquals(MusicPlayService.SHUTDOWN_NONE, audio.getShutDownMode());

        // destroyed, the service lets its player go
        audio.updatePlayList(list, 0, true);
        idle(100);
        audio.getMusicPlayerService().onDestroy();
        // onDestroy releases the player, which moves it to the END state.
        assertEquals(ShadowMediaPlayer.State.END, player().getState());
    }

    /**
     * Checks both the source the newest player was given and that it was started.
     */
    private void assertPlaying(ResourceModel track) {
        assertEquals(DataSource.toDataSource(track.getPlayUrl()), player().getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());
    }

    private static void broadcast(String action) {
        // The 100 ms idle that follows lets the receiver run before the caller checks the result.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        idle(100);
    }

    private ShadowMediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Exact specs of 600 by 900 px make the popup's content create its rows.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 900);
    }

    /** Clicks and lets the looper run, as ButterKnife takes one click per frame. */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle(100);
    }

    /**
     * Advances the main looper's clock by millis, running every task that falls due in that time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the row that shows the text. */
    private static void tap(View root, String text) {
        // Starts at the text view and climbs the parents until it reaches the first view with a
        // click listener, the row that handles the tap.
        View row = findText(root, text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performClick();
        idle(100);
    }

    /**
     * Depth-first search in child order for a TextView whose whole text equals text; the first
     * match wins, and null means none was found.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
