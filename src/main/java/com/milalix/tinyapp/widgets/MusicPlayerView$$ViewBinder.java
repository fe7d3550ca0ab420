/*
 * Generated ButterKnife binder for the player bar. It fills the bar's text, seek-bar and image
 * fields from the inflated layout and routes clicks on six image views to the view's handler
 * methods. Five of these views are also stored as fields, while the next-track button only gets a
 * click handler. `unbind` nulls the stored fields but leaves the click listeners in place.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;

public class MusicPlayerView$$ViewBinder<T extends MusicPlayerView>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` throws with the given description if the id is missing, and `castView`
    // casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_time_cur, "field 'tvCurTime'");
    target.tvCurTime = finder.castView(view, R.id.tv_time_cur, "field 'tvCurTime'");
    view = finder.findRequiredView(source, R.id.tv_time_sum, "field 'tvTotalTime'");
    target.tvTotalTime = finder.castView(view, R.id.tv_time_sum, "field 'tvTotalTime'");
    view = finder.findRequiredView(source, R.id.music_name, "field 'musicName'");
    target.musicName = finder.castView(view, R.id.music_name, "field 'musicName'");
    view = finder.findRequiredView(source, R.id.sb_progress, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.sb_progress, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.iv_play_set_star, "field 'ivStar' and method 'showStarDownloadPop'");
    target.ivStar = finder.castView(view, R.id.iv_play_set_star, "field 'ivStar'");
    // `DebouncingOnClickListener` suppresses rapid repeat clicks, so one quick double tap does not
    // open two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showStarDownloadPop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_switch, "field 'ivPlaySwitch' and method 'actResumeOrStop'");
    target.ivPlaySwitch = finder.castView(view, R.id.iv_play_switch, "field 'ivPlaySwitch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.actResumeOrStop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_set_shutdown, "field 'ivPlayShutDown' and method 'showModeChangePop'");
    target.ivPlayShutDown = finder.castView(view, R.id.iv_play_set_shutdown, "field 'ivPlayShutDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showModeChangePop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_play_timesetting, "field 'ivTimeSetting' and method 'showTimeSettingPop'");
    target.ivTimeSetting = finder.castView(view, R.id.iv_play_timesetting, "field 'ivTimeSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeSettingPop();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_musiclist, "field 'ivMusicList' and method 'showMusicList'");
    target.ivMusicList = finder.castView(view, R.id.iv_musiclist, "field 'ivMusicList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showMusicList();
      }
    });
    // The next-track button has a handler but no field, so it is not touched in `unbind`.
    view = finder.findRequiredView(source, R.id.iv_play_next, "method 'playNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields is all `unbind` does; any popup still holding these views keeps its own
    // references.
    target.tvCurTime = null;
    target.tvTotalTime = null;
    target.musicName = null;
    target.seekBar = null;
    target.ivStar = null;
    target.ivPlaySwitch = null;
    target.ivPlayShutDown = null;
    target.ivTimeSetting = null;
    target.ivMusicList = null;
  }
}
