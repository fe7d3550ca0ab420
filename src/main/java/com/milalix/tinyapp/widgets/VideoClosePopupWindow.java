/*
 * Builds a 200x200 dip popup with four radio buttons, each mapped to a VideoCloseMode that holds
 * an index and a duration in seconds. The constructor inflates the layout and binds the buttons.
 * It then tags them 1 to 4 and checks the one matching the mode stored in AppContext. A click
 * turns its tag back into a mode, switches to NONE if that mode is already active, passes the
 * result to the callback and dismisses the popup; the popup itself does not write the mode to
 * AppContext.
 */
package com.milalix.tinyapp.widgets;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.utils.Tools;

public class VideoClosePopupWindow extends IPlayerPopupWindow {

    View coreView;

    @Bind({R.id.tb_play_close_10, R.id.tb_play_close_20, R.id.tb_play_close_30, R.id.tb_play_close_60})
    RadioButton[] rbShutDownModes;


    Context mContext;

    CloseChangeCallback callback;

    public VideoClosePopupWindow(Context context, ImageView stateImage, int showImgRes, int dismissImgRes, final CloseChangeCallback callback) {
        super(context, stateImage, showImgRes, dismissImgRes);
        this.callback = callback;
        mContext = context;
        coreView = LayoutInflater.from(context).inflate(R.layout.popup_video_close_mode, null);
        // Must run before the loop below, since rbShutDownModes is only filled by this bind call.
        ButterKnife.bind(this, coreView);
        setContentView(coreView);

        View.OnClickListener shutDownListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = (int) v.getTag();
                // Tags run 1 to 4 as set in the loop below, so from always finds a mode here; for
                // example the third button's tag 3 gives CLOSE_30.
                VideoCloseMode shutDownMode = VideoCloseMode.from(mode);
                // clicking the already active mode turns it off
                if (shutDownMode == AppContext.getInstance().getVideoCloseMode()) {
                    shutDownMode = VideoCloseMode.NONE;
                }
                if (callback != null) {
                    callback.onModeChanged(shutDownMode);
                }
                dismiss();
            }
        };
        int index = 0;
        for (RadioButton rb : rbShutDownModes) {
            rb.setOnClickListener(shutDownListener);
            // Pre-increment gives tags 1, 2, 3, 4, matching the enum indexes of CLOSE_10 through
            // CLOSE_60.
            rb.setTag(++index);
            rb.setChecked(false);
        }
        VideoCloseMode curMode = AppContext.getInstance().getVideoCloseMode();
        if (curMode == null) {
            curMode = VideoCloseMode.NONE;
        }
        // NONE has index 0 and no button, so it is skipped; any other mode checks button
        // getIndex() - 1, e.g. CLOSE_60 with index 4 checks the fourth button.
        if (curMode != VideoCloseMode.NONE) {
            rbShutDownModes[curMode.getIndex() - 1].setChecked(true);
        }

        setWidth(Tools.getPixelByDip(context, 200));
        setHeight(Tools.getPixelByDip(context, 200));
        ColorDrawable cdw = new ColorDrawable(80000000);
        setBackgroundDrawable(cdw);
        setFocusable(true);
        setOutsideTouchable(true);
    }


    public interface CloseChangeCallback {
        void onModeChanged(VideoCloseMode mode);

    }

    public enum VideoCloseMode {
        NONE(0, -1, null),
        CLOSE_10(1, 10 * 60, "10分钟"),
        CLOSE_20(2, 20 * 60, "20分钟"),
        CLOSE_30(3, 30 * 60, "30分钟"),
        CLOSE_60(4, 60 * 60, "1小时");

        int index;
        int seconds;
        String desc;

        VideoCloseMode(int index, int seconds, String desc) {
            this.index = index;
            this.seconds = seconds;
            this.desc = desc;
        }

        /**
         * Linear lookup by index; returns null when no mode has it, e.g. from(5).
         */
        public static VideoCloseMode from(int index) {
            for (VideoCloseMode mode : VideoCloseMode.values()) {
                if (mode.getIndex() == index) {
                    return mode;
                }
            }
            return null;
        }

        public int getIndex() {
            return index;
        }

        public int getSeconds() {
            return seconds;
        }

        public String getDesc() {
            return desc;
        }
    }

}
