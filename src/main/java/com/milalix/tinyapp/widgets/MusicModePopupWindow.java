/*
 * One popup window serves two purposes: choosing the play mode, or setting a shutdown timer. The
 * constructor flag picks which section is visible and the popup's height. It inflates the layout,
 * binds the views and reads the current modes from `AudioControllerDelegate` to pre-check buttons.
 * Listeners then write the user's choice back through the same delegate and dismiss the popup.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.audio.MusicPlayService;
import com.milalix.tinyapp.utils.Tools;

public class MusicModePopupWindow extends IPlayerPopupWindow {

  /**
   * The index order must match the binder's array, because each button's tag is its position plus
   * one.
   */
  @Bind({R.id.tb_play_close_10, R.id.tb_play_close_20, R.id.tb_play_close_30, R.id.tb_play_close_60}) RadioButton[] rbShutDownModes;
  @Bind(R.id.rg_play_modes) RadioGroup modeRadioGroup;
  @Bind(R.id.tb_play_mode_single) RadioButton rbSingleMode;
  @Bind(R.id.tb_play_mode_all) RadioButton rbAllMode;
  @Bind(R.id.rg_shutdown_modes) View shutDownContainer;
  View coreView;
  Context mContext;

  public MusicModePopupWindow(Context context, ImageView unfoldImg, int showImgId, int dismissImgId, boolean isModePlaying) {
    super(context, unfoldImg, showImgId, dismissImgId);
    mContext = context;
    coreView = LayoutInflater.from(context).inflate(R.layout.popup_player_mode, null);
    ButterKnife.bind(this, coreView);
    setContentView(coreView);

    int mode = AudioControllerDelegate.getInstance().getPlayingMode();
    // Any mode other than `MODE_ALL` is shown as single mode.
    boolean isAllMode = mode == MusicPlayService.MODE_ALL ? true : false;
    rbAllMode.setChecked(isAllMode);
    rbSingleMode.setChecked(!isAllMode);

    // The listener is attached only after the initial `setChecked` calls, so pre-selecting the
    // current mode does not write it back or dismiss the popup.
    modeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == rbSingleMode.getId()) {
          Toast.makeText(mContext, "单曲模式", Toast.LENGTH_SHORT).show();
          AudioControllerDelegate.getInstance().updatePlayingMode(MusicPlayService.MODE_SINGLE);
          dismiss();
        } else {
          AudioControllerDelegate.getInstance().updatePlayingMode(MusicPlayService.MODE_ALL);
          Toast.makeText(mContext, "顺序循环", Toast.LENGTH_SHORT).show();
          dismiss();
        }
      }
    });

    // Clicking the already selected shutdown timer turns it off
    View.OnClickListener shutDownListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The tag is the `Integer` set in the loop below, unboxed to a 1-based button position.
        int mode = (int) v.getTag();
        if (AudioControllerDelegate.getInstance().getShutDownMode() == mode) {
          AudioControllerDelegate.getInstance().updateShutDownMode(MusicPlayService.SHUTDOWN_NONE);
        } else {
          AudioControllerDelegate.getInstance().updateShutDownMode(mode);
        }

        dismiss();
      }
    };

    int index = 0;
    for (RadioButton rb : rbShutDownModes) {
      rb.setOnClickListener(shutDownListener);
      // Pre-increment gives the four buttons tags 1, 2, 3 and 4, which are used directly as
      // shutdown-mode values.
      rb.setTag(++index);
      // All buttons start unchecked; only the stored mode is re-checked below.
      rb.setChecked(false);
    }
    mode = AudioControllerDelegate.getInstance().getShutDownMode();
    if (mode != MusicPlayService.SHUTDOWN_NONE) {
      // This assumes any stored shutdown mode other than `SHUTDOWN_NONE` is within 1..4. For
      // example, mode 3 checks `rbShutDownModes[2]`, the 30 button.
      rbShutDownModes[mode - 1].setChecked(true);
    }
    setWidth(Tools.getPixelByDip(context, 200));
    // The play-mode section gets 100dp and the shutdown section 300dp.
    setHeight(Tools.getPixelByDip(context, isModePlaying ? 100 : 300));
    ColorDrawable cdw = new ColorDrawable(80000000);
    setBackgroundDrawable(cdw);
    // Focusable plus outside-touchable lets a tap outside the popup dismiss it.
    setFocusable(true);
    setOutsideTouchable(true);
    if (isModePlaying) {
      modeRadioGroup.setVisibility(View.VISIBLE);
      shutDownContainer.setVisibility(View.GONE);
    } else {
      modeRadioGroup.setVisibility(View.GONE);
      shutDownContainer.setVisibility(View.VISIBLE);

    }
  }
}
