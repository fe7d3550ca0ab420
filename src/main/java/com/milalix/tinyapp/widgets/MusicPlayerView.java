/*
 * Compact music player bar. It shows the current track title, elapsed and total time, a seek bar,
 * and buttons for play/pause, next, favourite, play mode, shutdown timer and track list. It
 * registers itself as a music callback with `AudioControllerDelegate` and on the `EventBus`, and
 * the delegate's callbacks push duration, progress, buffering and pause/stop changes into the
 * views. Each popup button dismisses any previous instance and builds a fresh popup, shown just
 * above the bar near the screen's right edge. Registrations are dropped on detach and restored on
 * reattach.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.audio.IMusicCallback;
import com.milalix.tinyapp.audio.MusicPlayService;
import com.milalix.tinyapp.events.OnMusicServiceStart;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class MusicPlayerView extends FrameLayout implements IMusicCallback {

  View coreView;

  @Bind(R.id.tv_time_cur) TextView tvCurTime;
  @Bind(R.id.tv_time_sum) TextView tvTotalTime;

  @Bind(R.id.music_name) TextView musicName;
  @Bind(R.id.sb_progress) SeekBar seekBar;
  @Bind(R.id.iv_play_set_star) ImageView ivStar;
  @Bind(R.id.iv_play_switch) ImageView ivPlaySwitch;
  @Bind(R.id.iv_play_set_shutdown) ImageView ivPlayShutDown;
  @Bind(R.id.iv_play_timesetting) ImageView ivTimeSetting;
  @Bind(R.id.iv_musiclist) ImageView ivMusicList;


  /**
   * At most one instance of each popup is kept, so the bar can dismiss it before replacing it or
   * when the bar is hidden.
   */
  PopupWindow starPop, musicListPop, shutDownPop, modePop;
  /**
   * This flag is true only between touch start and stop on the seek bar, which separates user
   * drags from progress updates pushed by the player.
   */
  private boolean isDraging = false;

  public MusicPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MusicPlayerView(Context context) {
    this(context, null);
  }

  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    // Hiding the bar with `GONE` closes every open popup so none floats over a hidden bar.
    // `INVISIBLE` leaves them open.
    if (visibility == View.GONE) {
      if (starPop != null) {
        starPop.dismiss();
      }
      if (modePop != null) {
        modePop.dismiss();
      }
      if (musicListPop != null) {
        musicListPop.dismiss();
      }
      if (shutDownPop != null) {
        shutDownPop.dismiss();
      }
    }
  }

  private void init(Context context) {
    coreView = LayoutInflater.from(context).inflate(R.layout.layout_music_player, this, true);
    ButterKnife.bind(coreView, this);

    // Registration here runs once per construction; `onAttachedToWindow` skips re-registering
    // while `EventBus` still holds this view.
    AudioControllerDelegate.getInstance().registMusicCallback(this);
    EventBus.getDefault().register(this);

    // Shows the title and play/pause icon for any track already loaded before the view was
    // created.
    updateMusicInfo();
    seekBar.setPadding(Tools.getPixelByDip(context, 5), 0, Tools.getPixelByDip(context, 5), 0);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Seeking only while dragging keeps `updateCurView`'s `setProgress` calls from sending
        // seeks back to the player.
        if (isDraging) {
          AudioControllerDelegate.getInstance().seekTo(progress);
        }
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
        isDraging = true;
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
        isDraging = false;
      }
    });

    // If reading the mode throws, the icon falls back to the `MODE_ALL` image.
    int mode = MusicPlayService.MODE_ALL;
    try {
      mode = AudioControllerDelegate.getInstance().getPlayingMode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    ivPlayShutDown.setImageResource(
        mode == MusicPlayService.MODE_ALL ? R.drawable.ting_play_mode_gray : R.drawable.ting_play_single_recycle);
  }

  /**
   * init registers the bar once; it lets go of both registrations when it leaves the window and
   * takes them again if it is attached once more.
   */
  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The `EventBus` registration stands in for both registrations, since they are added and
    // removed together.
    if (!EventBus.getDefault().isRegistered(this)) {
      AudioControllerDelegate.getInstance().registMusicCallback(this);
      EventBus.getDefault().register(this);
      updateMusicInfo();
    }
  }

  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    AudioControllerDelegate.getInstance().unregistMusicCallback(this);
    EventBus.getDefault().unregister(this);
  }

  /**
   * Converts milliseconds to mm:ss, or hh:mm:ss once an hour is reached. For example, 185000 gives
   * 185 s, which shows as "03:05", and 3725000 gives "01:02:05".
   */
  private String generateTime(int time) {
    int totalSeconds = time / 1000;
    int seconds = totalSeconds % 60;
    int minutes = totalSeconds / 60 % 60;
    int hours = totalSeconds / 3600;

    return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
        : String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
  }

  @OnClick(R.id.iv_play_next) void playNext() {

    AudioControllerDelegate.getInstance().next();
  }

  @OnClick(R.id.iv_play_switch) void actResumeOrStop() {
    AudioControllerDelegate.getInstance().actResumeOrStop();
  }

  @OnClick(R.id.iv_musiclist) void showMusicList() {
    if (musicListPop != null) {
      musicListPop.dismiss();
    }

    // The list popup is placed flush with the screen's right edge at x = left + screenWidth −
    // popupWidth, and directly above the bar.
    musicListPop = new MusicListPopupWindow(getContext(), ivMusicList, R.drawable.ting_play_list,
        R.drawable.ting_play_list_white);
    int[] location = new int[2];
    getLocationOnScreen(location);
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    AppLog.error("xxxxxxxxx",
        "哎呀我去->" + location[0] + "," + location[1] + "," + musicListPop.getWidth() + "," + width);

    musicListPop.showAtLocation(this, Gravity.NO_GRAVITY,
        location[0] + (width - musicListPop.getWidth()), location[1] - musicListPop.getHeight());
  }

  @OnClick(R.id.iv_play_set_shutdown) void showModeChangePop() {
    if (modePop != null) {
      modePop.dismiss();
    }

    // The mode is read only to choose the popup's dismiss icon, falling back to `MODE_ALL` on
    // failure.
    int mode = MusicPlayService.MODE_ALL;
    try {
      mode = AudioControllerDelegate.getInstance().getPlayingMode();
    } catch (Exception e) {
      e.printStackTrace();
    }
    modePop = new MusicModePopupWindow(getContext(), ivPlayShutDown,
        R.drawable.ting_cycle_all_checked,
        mode != MusicPlayService.MODE_ALL ? R.drawable.ting_play_mode_gray : R.drawable.ting_play_single_recycle, true);
    // Closed with or without a change, the button shows the mode then in force, as init does.
    modePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override public void onDismiss() {
        ivPlayShutDown.setImageResource(AudioControllerDelegate.getInstance().getPlayingMode() == MusicPlayService.MODE_ALL
            ? R.drawable.ting_play_mode_gray : R.drawable.ting_play_single_recycle);
      }
    });
    int[] location = new int[2];
    getLocationOnScreen(location);
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    AppLog.error("xxxxxxxxx",
        "哎呀我去->" + location[0] + "," + location[1] + "," + modePop.getWidth() + "," + width);
    // Right-aligned 30dp from the screen edge and placed above the bar. For example, with the bar
    // at (0, 1500), a screen 1080 px wide, density 3 (a 600 px wide, 300 px tall popup) and 30dp =
    // 90 px, the popup lands at (390, 1200).
    modePop.showAtLocation(this, Gravity.NO_GRAVITY,
        location[0] + (width - modePop.getWidth() - Tools.getPixelByDip(getContext(), 30)),
        location[1] - modePop.getHeight());
  }

  @OnClick(R.id.iv_play_timesetting) void showTimeSettingPop() {
    if (shutDownPop != null) {
      shutDownPop.dismiss();
    }

    // The trailing `false` opens the shutdown-timer section, and the same icon is used for both
    // the shown and dismissed states.
    shutDownPop = new MusicModePopupWindow(getContext(), ivTimeSetting,
        R.drawable.ting_play_time_setting, R.drawable.ting_play_time_setting, false);
    int[] location = new int[2];
    getLocationOnScreen(location);
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    int width = wm.getDefaultDisplay().getWidth();
    AppLog.error("xxxxxxxxx",
        "哎呀我去->" + location[0] + "," + location[1] + "," + shutDownPop.getWidth() + "," + width);
    shutDownPop.showAtLocation(this, Gravity.NO_GRAVITY,
        location[0] + (width - shutDownPop.getWidth() - Tools.getPixelByDip(getContext(), 30)),
        location[1] - shutDownPop.getHeight());
  }

  @OnClick(R.id.iv_play_set_star) void showStarDownloadPop() {
    if (starPop != null) {
      starPop.dismiss();
    }

    // The favourite popup opens only when a track is loaded. Otherwise the tap only closes any
    // previous one.
    if (AudioControllerDelegate.getInstance().getCurrentAudioInfo() != null) {

      starPop = new MusicStarPopupWindow(getContext(), ivStar, R.drawable.ting_star_checked,
          R.drawable.ting_star);
      int[] location = new int[2];
      getLocationOnScreen(location);
      WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
      int width = wm.getDefaultDisplay().getWidth();
      AppLog.error("xxxxxxxxx",
          "哎呀我去->" + location[0] + "," + location[1] + "," + starPop.getWidth() + "," + width);
      // This uses a 100dp right margin instead of 30dp, so it sits further left than the mode and
      // timer popups.
      starPop.showAtLocation(this, Gravity.NO_GRAVITY,
          location[0] + (width - starPop.getWidth() - Tools.getPixelByDip(getContext(), 100)),
          location[1] - starPop.getHeight());
    }
  }

  @Override public void onMusicPrepared(int max) {
    // A newly prepared track resets progress to zero with the new duration and refreshes the title
    // and play icon.
    updateCurView(max, 0);
    updateMusicInfo();
  }

  @Override public void onProgressChanged(int max, int progress) {
    updateCurView(max, progress);
  }

  @Override public void onSecondaryProgress(int progress) {
    AppLog.error("xxxxxxxxx", "变化了哦---》" + progress);
    // The incoming value is a percentage of the seek bar's max. For example, max 200000 and 50
    // give a secondary progress of 100000.
    seekBar.setSecondaryProgress(seekBar.getMax() * progress / 100);
  }

  @Override public void onMusicPause() {
    ivPlaySwitch.setImageResource(R.drawable.ting_play_play);
  }

  @Override public void onMusicStop() {
    ivPlaySwitch.setImageResource(R.drawable.ting_play_play);
    // Stopping zeroes the bar and shows "00:00" for both times.
    updateCurView(0, 0);
    musicName.setText("");
  }

  /**
   * Max and progress are milliseconds, and they feed both the seek bar and the time labels.
   */
  private void updateCurView(int max, int progress) {
    seekBar.setMax(max);
    seekBar.setProgress(progress);
    tvTotalTime.setText(generateTime(max));
    tvCurTime.setText(generateTime(progress));
  }

  private void updateMusicInfo() {
    try {
      ResourceModel audio = AudioControllerDelegate.getInstance().getCurrentAudioInfo();
      AppLog.error("xxxxxxx", "audio--->" + (audio == null));
      // A null track or an empty title both clear the name.
      if (audio != null && !TextUtils.isEmpty(audio.getTitle()))
        musicName.setText(audio.getTitle());
      else musicName.setText("");
      // The icon follows the delegate's playing state: the pause image while playing, the play
      // image otherwise.
      ivPlaySwitch.setImageResource(
          AudioControllerDelegate.getInstance().isMusicPlaying() ? R.drawable.ting_play_pause
              : R.drawable.ting_play_play);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * `EventBus` calls this when the service reports it has started, and the view registers as the
   * delegate's callback again.
   */
  public void onEvent(OnMusicServiceStart onMusicServiceStart) {
    AudioControllerDelegate.getInstance().registMusicCallback(this);
  }

  /**
   * A track change refreshes the title and play/pause icon, while progress waits for the next
   * callback.
   */
  public void onEvent(OnPlayingMusicChanged event) {
    updateMusicInfo();
  }
}
