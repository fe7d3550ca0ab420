package com.milalix.tinyapp.video;

import android.content.Intent;
import android.widget.RadioButton;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.utils.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.Locale;

import static com.milalix.tinyapp.video.PlayVideoTest.idle;
import static com.milalix.tinyapp.video.PlayVideoTest.main;
import static com.milalix.tinyapp.video.PlayVideoTest.toast;
import static com.milalix.tinyapp.video.PlayVideoTest.video;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The daily play-time limit chosen on the Mine tab. CommonUtil.canPlay and the player measure
 * time with Calendar, which the looper's clock doesn't move: the time used up is set in the
 * stored allowance, and a day change in the stored "startTime" day, as the code keeps them.
 */
@RunWith(HostRunner.class)
public class PlayLimitTest {

    /**
     * Choosing 30 minutes, using them up, being refused again the same day, and getting the full
     * allowance back the next day.
     */
    @Test
    public void limitFromMineTab() {
        Intent intent = PlayVideoTest.tapHomeRow(0);
        RadioButton limit30 = (RadioButton) main.findViewById(R.id.rb_limit_30);
        limit30.performClick();
        assertTrue(limit30.isChecked());
        // The choice is stored at once in milliseconds: 30 * 60 * 1000 = 1,800,000.
        assertEquals(30 * 60 * 1000, prefs().getInt("canPLayTime", 0));

        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        video(player).getOnPreparedListener().onPrepared(null);
        assertFalse(player.isFinishing());
        // the allowance is used up: the tick warns, the current video ends, the player closes
        prefs().putInt("canPLayTime", 1);
        // With 1 ms left, one second of looper time lets the player's tick find the allowance used
        // up and warn.
        idle(1);
        assertEquals("今天已经观看30分钟视频，当前视频结束后将停止播放", toast());
        // The warning alone does not close the player; the completion of the current video does.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals("今天视频播放时间已到30分钟，请明天再看吧", toast());
        assertTrue(player.isFinishing());

        // the same day the player closes at once
        player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        assertTrue(player.isFinishing());
        assertEquals("今天视频播放时间已到30分钟，请明天再看吧", toast());

        // a new day gives the chosen 30 minutes again
        prefs().putInt("startTime", day(-1));
        player = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup().get();
        assertFalse(player.isFinishing());
        assertEquals(30 * 60 * 1000, prefs().getInt("canPLayTime", 0));
    }

    /**
     * A partly used hour survives leaving and returning on the same day, but not a change of day.
     */
    @Test
    public void remainderKeptUntilNewDay() {
        Intent intent = PlayVideoTest.tapHomeRow(0);
        main.findViewById(R.id.rb_limit_60).performClick();
        ActivityController<PlayerVideoViewActivity> controller = Robolectric.buildActivity(PlayerVideoViewActivity.class, intent).setup();
        PlayerVideoViewActivity player = controller.get();
        video(player).getOnPreparedListener().onPrepared(null);

        // leaving stores what is left, coming back the same day keeps it
        controller.pause();
        int left = prefs().getInt("canPLayTime", 0);
        // The remainder depends on Calendar time spent in the test, so only a range is checked:
        // above 50 minutes and below the full 60.
        assertTrue(left > 50 * 60 * 1000 && left < 60 * 60 * 1000);
        controller.resume();
        assertEquals(left, prefs().getInt("canPLayTime", 0));

        // the next day the whole hour is back, not yesterday's remainder
        controller.pause();
        // This is stored while paused, so resume reads yesterday's day and refills the allowance.
        prefs().putInt("startTime", day(-1));
        controller.resume();
        assertEquals(60 * 60 * 1000, prefs().getInt("canPLayTime", 0));

        // without loop the player closes too once the allowance is used up
        player.findViewById(R.id.iv_player_loop_toggle).performClick();
        // 1 ms left makes the next tick find the allowance used up.
        prefs().putInt("canPLayTime", 1);
        idle(1);
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals("今天视频播放时间已到60分钟，请明天再看吧", toast());
        assertTrue(player.isFinishing());
    }

    private static SPUtil prefs() {
        return SPUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The day as CommonUtil.canPlay stores it, offset by the given days from today. */
    private static int day(int offset) {
        // calendar.add crosses year ends, so an offset of -1 on the first day of a year gives the
        // last day of the previous year.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.add(Calendar.DAY_OF_YEAR, offset);
        // DAY_OF_YEAR is at most 366, so Y * 1000 + day keeps days distinct; year Y, day 45 gives
        // Y * 1000 + 45.
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
    }
}
