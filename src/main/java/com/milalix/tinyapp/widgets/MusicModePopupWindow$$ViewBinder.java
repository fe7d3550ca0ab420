/*
 * Generated ButterKnife binder that looks up the mode popup's radio group, the two play-mode
 * buttons, the shutdown container and the four shutdown-timer buttons in the inflated layout and
 * stores them in the popup's fields. `bind` must run before the popup touches any of these fields,
 * and `unbind` clears them again.
 */
package com.milalix.tinyapp.widgets;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class MusicModePopupWindow$$ViewBinder<T extends MusicModePopupWindow>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each `findRequiredView` call throws if the id is absent from the layout, so a missing view
    // fails at bind time.
    view = finder.findRequiredView(source, R.id.rg_play_modes, "field 'modeRadioGroup'");
    target.modeRadioGroup = finder.castView(view, R.id.rg_play_modes, "field 'modeRadioGroup'");
    view = finder.findRequiredView(source, R.id.tb_play_mode_single, "field 'rbSingleMode'");
    target.rbSingleMode = finder.castView(view, R.id.tb_play_mode_single, "field 'rbSingleMode'");
    view = finder.findRequiredView(source, R.id.tb_play_mode_all, "field 'rbAllMode'");
    target.rbAllMode = finder.castView(view, R.id.tb_play_mode_all, "field 'rbAllMode'");
    target.shutDownContainer = finder.findRequiredView(source, R.id.rg_shutdown_modes, "field 'shutDownContainer'");
    // The array order (10, 20, 30, 60) is what the popup relies on when it tags each button with
    // its 1-based position.
    target.rbShutDownModes = ButterKnife.Finder.arrayOf(
        finder.<RadioButton>findRequiredView(source, R.id.tb_play_close_10, "field 'rbShutDownModes'"),
        finder.<RadioButton>findRequiredView(source, R.id.tb_play_close_20, "field 'rbShutDownModes'"),
        finder.<RadioButton>findRequiredView(source, R.id.tb_play_close_30, "field 'rbShutDownModes'"),
        finder.<RadioButton>findRequiredView(source, R.id.tb_play_close_60, "field 'rbShutDownModes'")
    );
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; listeners set on the views stay attached.
    target.modeRadioGroup = null;
    target.rbSingleMode = null;
    target.rbAllMode = null;
    target.shutDownContainer = null;
    target.rbShutDownModes = null;
  }
}
