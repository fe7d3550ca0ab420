/*
 * Binds the four RadioButtons of a VideoClosePopupWindow from its content view into
 * rbShutDownModes, in the fixed order 10, 20, 30, 60, and clears the array on unbind.
 */
package com.milalix.tinyapp.widgets;

import android.widget.RadioButton;

import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;

public class VideoClosePopupWindow$$ViewBinder<T extends VideoClosePopupWindow> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This order must match VideoCloseMode indexes 1 to 4, because the popup tags each button with
    // its position plus one and checks rbShutDownModes[index - 1].
    target.rbShutDownModes = ButterKnife.Finder.arrayOf(new RadioButton[]{
        (RadioButton) finder.findRequiredView(source, R.id.tb_play_close_10, "field 'rbShutDownModes'"),
        (RadioButton) finder.findRequiredView(source, R.id.tb_play_close_20, "field 'rbShutDownModes'"),
        (RadioButton) finder.findRequiredView(source, R.id.tb_play_close_30, "field 'rbShutDownModes'"),
        (RadioButton) finder.findRequiredView(source, R.id.tb_play_close_60, "field 'rbShutDownModes'")});
  }

  @Override public void unbind(T target) {
    target.rbShutDownModes = null;
  }
}
