/*
 * Plays a list of ResourceModel videos full screen in landscape, with overlay controls for
 * play/pause, previous/next, loop mode, seeking, a screen lock and an auto-close timer. onCreate
 * reads the list and start index from the Intent, binds the views and listeners, then starts two
 * self-repeating handler messages. Message 1 refreshes the time labels and seek bar each second
 * and enforces a daily viewing allowance kept in SPUtil; message 2 hides the overlays after
 * inactivity. Position, index and playing state survive pause, resume and recreation through the
 * static SnapShotOfVideoPlay fields, while a separate countdown runnable finishes the activity
 * when the chosen close mode's seconds run out.
 */
package com.milalix.tinyapp.video;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.BaseActivity;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.CommonUtil;
import com.milalix.tinyapp.utils.SPUtil;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.milalix.tinyapp.widgets.VideoClosePopupWindow;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlayerVideoViewActivity extends BaseActivity {

    /**
     * Intent extra keys: the list must be a Serializable ArrayList of ResourceModel, and the index
     * selects the first item to play.
     */
    public static final String DATA_VIDEO_LIST = "playerVideoInfos";
    public static final String DATA_PLAY_INDEX = "startIndex";

    /**
     * Wall-clock millis when the viewing allowance last started counting, set in onResume; message
     * 1 and onPause subtract it from the current time to get the elapsed viewing time.
     */
    long startTime = 0;

    private ImageView ivBack;
    private ImageView ivLock;

    private PlayerVideoView videoView;
    private FrameLayout flTopView;
    private FrameLayout flBottomView;

    private TextView tvVideoNameShow;

    private TextView tvCurTimeShow;
    private TextView tvSumTimeShow;

    private SeekBar sbProcess;

    private ImageView ivPlayerToggle;
    private ImageView ivPlayerForwrad;
    private ImageView ivPlayerBack;
    private ImageView ivPlayerLoopToggle;

    // 是否正在拖动进度条。
    boolean isDraging = false;

    /**
     * Playlist being played; getPlayerInfoData replaces it with the Intent's list, and index
     * selects the current entry, wrapping at both ends when stepping in loop mode.
     */
    private List<ResourceModel> playerVideoInfos = new ArrayList<>();
    private int index = 0;

    /**
     * Single loading dialog reused by showLoadingDialog; created on first show and dismissed in
     * onDestroy.
     */
    private ProgressDialog loadDialog;

    // 是否是循环播放
    private boolean isLooperPalyer = true;

    /**
     * Set once the daily allowance is used up, or in onPause once the remaining time has been
     * saved; while set, message 1 stops deducting time and the completion listener closes the
     * activity instead of advancing.
     */
    private boolean stopPlay = false;

    /**
     * Formats a millisecond position as mm:ss, or hh:mm:ss once it reaches an hour; e.g. 3725000
     * ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, shown as 01:02:05.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds) : String
                .format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags are set before super.onCreate and setContentView, so the activity starts
        // full screen and keeps the screen on while shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // A fresh launch (no saved state, or state not marked by onSaveInstanceState) resets the
        // static snapshot so a previous session's position and index are not reused; after
        // recreation the snapshot is kept so playback returns to where it stopped.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("onSave")) {
            SnapShotOfVideoPlay.playPosition = 0;
            SnapShotOfVideoPlay.isPlaying = true;
            SnapShotOfVideoPlay.playIndex = 0;
        }
        setContentView(R.layout.activity_player_video_view);
        // Pauses playback in the shared audio controller so it does not play over the video.
        AudioControllerDelegate.getInstance().pause();
        // Order matters: the list and index must be loaded before initView sets the title, and the
        // views must be bound before listeners are attached and before message 1 reads them.
        getPlayerInfoData();
        initView();
        initViewListener();
        handler.sendEmptyMessage(1);
        // The video view's tag holds the last interaction time in millis; message 2 casts it to
        // Long and compares against it, so it has to be set before message 2 is handled.
        videoView.setTag(System.currentTimeMillis());
        palyVideoByPath(savedInstanceState);
        handler.sendEmptyMessage(2);
        Log.i("PlayerVideoViewActivity", "onCreate");
        // Restarts the auto-close countdown with the mode stored in AppContext, so a timer chosen
        // earlier also applies to this screen.
        resetShutDownDiscount(AppContext.getInstance()
                .getVideoCloseMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The refresh and hide messages and the auto-close countdown all run on this handler, so
        // clearing it stops every one of them against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        if (loadDialog != null) {
            loadDialog.dismiss();
        }
    }

    private static final Handler shutDownHandler = new Handler();
    /**
     * Tick interval in ms for the auto-close countdown; each tick subtracts this from the
     * remaining time.
     */
    private static final int CHECK_DURATION = 1000;

    /**
     * A non-zero snapshot index wins over the Intent's index so a recreated activity returns to
     * the video it was on; a snapshot index of 0 cannot be told apart from none, so the Intent
     * value is used then. Any exception, such as a failed cast of the list, is only logged and
     * leaves the default empty list.
     */
    private void getPlayerInfoData() {
        try {
            Intent fromIntent = getIntent();
            if (fromIntent != null) {
                Serializable videoList = fromIntent.getSerializableExtra(DATA_VIDEO_LIST);
                if (SnapShotOfVideoPlay.playIndex != 0) {
                    index = SnapShotOfVideoPlay.playIndex;
                } else {
                    index = fromIntent.getIntExtra(DATA_PLAY_INDEX, 0);
                }
                if (videoList != null) {
                    playerVideoInfos = (ArrayList<ResourceModel>) videoList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Keeps the field non-null so later size() and get() calls see a list.
            if (playerVideoInfos == null) {
                playerVideoInfos = new LinkedList<>();
            }
        }
    }

    /**
     * While true, the back, loop, previous, next, play and seek-bar controls only show a toast
     * instead of acting; tapping the video still toggles the overlays.
     */
    private boolean isLocked = false;

    /**
     * Dereferences the views bound by initView, so it must run after it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initViewListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                } else {
                    finish();
                }
            }
        });
        // The icon is chosen from the state before the flip, then the flag is inverted.
        ivLock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    ivLock.setImageResource(R.drawable.screen_unlock);
                } else {
                    ivLock.setImageResource(R.drawable.screen_lock);
                }
                isLocked = !isLocked;
            }
        });
        // Loop mode decides both what completion does and whether next/previous change videos or
        // just restart the current one.
        ivPlayerLoopToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                } else {
                    isLooperPalyer = !isLooperPalyer;
                    if (isLooperPalyer) {
                        ivPlayerLoopToggle.setImageResource(R.drawable.ting_play_single_recycle);
                    } else {
                        ivPlayerLoopToggle.setImageResource(R.drawable.ting_play_mode_gray);
                    }
                }
            }
        });
        // Only in loop mode does completion advance to the next item, wrapping from the last index
        // back to 0. Once stopPlay is set by the viewing limit, the current video is allowed to
        // finish, and then the activity shows the limit message and closes, in either mode.
        videoView.setOnCompletionListener(new OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                if (isLooperPalyer || stopPlay) {
                    if (stopPlay) {
                        // limitType picks which message is shown; any other value shows none, but
                        // the activity still finishes.
                        switch (SPUtil.getInstance(PlayerVideoViewActivity.this).getInt("limitType", 0)) {
                        case 0:
                            AlertMessage.show(PlayerVideoViewActivity.this, "今天视频播放时间已到30分钟，请明天再看吧");
                            break;
                        case 1:
                            AlertMessage.show(PlayerVideoViewActivity.this, "今天视频播放时间已到60分钟，请明天再看吧");
                            break;
                        case 2:
                            AlertMessage.show(PlayerVideoViewActivity.this, "今天视频播放时间已到120分钟，请明天再看吧");
                            break;
                        }
                        finish();
                    } else {
                        // Example: with 3 items and index 2, completion makes index 3, which
                        // equals the size and wraps to 0.
                        index++;
                        if (index == playerVideoInfos.size()) {
                            index = 0;
                        }
                        // Null means no saved state; the new URI is set and the loading dialog
                        // stays up until the video is prepared.
                        palyVideoByPath(null);
                    }
                }
            }
        });

        // Returning true reports the error as handled; only the extra code is logged and playback
        // is left as it is.
        videoView.setOnErrorListener(new OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.error("MediaError", extra + "");
                return true;
            }
        });
        // Next: in loop mode steps forward with the same wrap-around as completion; otherwise
        // restarts the current video from 0.
        ivPlayerForwrad.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                } else {
                    if (isLooperPalyer) {
                        index++;
                        if (index == playerVideoInfos.size()) {
                            index = 0;
                        }
                        palyVideoByPath(null);
                    } else {
                        videoView.seekTo(0);
                    }
                }
            }
        });
        // Previous: steps back and wraps to the last item; the inner check keeps index at 0 for an
        // empty list, where size() - 1 would give -1.
        ivPlayerBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                } else {
                    if (isLooperPalyer) {
                        index--;
                        if (index < 0) {
                            index = playerVideoInfos.size() - 1;
                            if (index < 0) {
                                index = 0;
                            }
                        }
                        palyVideoByPath(null);
                    } else {
                        videoView.seekTo(0);
                    }
                }
            }
        });

        // Decides from the player's real playing state rather than the icon, and records the
        // result in the snapshot so onResume restores it.
        ivPlayerToggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                } else {
                    boolean isPlaying = videoView.isPlaying();
                    if (isPlaying) {
                        PlayerVideoViewActivity.this.ivPlayerToggle
                                .setImageResource(R.drawable.player_play);
                        videoView.pause();
                        SnapShotOfVideoPlay.isPlaying = false;
                    } else {
                        PlayerVideoViewActivity.this.ivPlayerToggle
                                .setImageResource(R.drawable.player_pause);
                        videoView.start();
                        SnapShotOfVideoPlay.isPlaying = true;
                    }
                }
            }
        });
        // Touches that reach the bar itself refresh the interaction time, keeping the overlays
        // visible, and returning true consumes them there.
        flBottomView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoView.setTag(System.currentTimeMillis());
                return true;
            }
        });
        // Same as the bottom bar: refreshes the interaction time and consumes the touch.
        flTopView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoView.setTag(System.currentTimeMillis());
                return true;
            }
        });
        // Any touch refreshes the interaction time, and a down event toggles both overlays
        // together; returning false lets the view's own touch handling continue.
        videoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                videoView.setTag(System.currentTimeMillis());
                if (v == videoView) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        if (flBottomView.getVisibility() == View.GONE) {
                            flBottomView.setVisibility(View.VISIBLE);
                            flTopView.setVisibility(View.VISIBLE);
                        } else {
                            flBottomView.setVisibility(View.GONE);
                            flTopView.setVisibility(View.GONE);
                        }
                    }
                }
                return false;
            }
        });
        try {
            // The reflective lookup throws NoSuchMethodException when the view class has no such
            // public method, which skips the listener instead of failing.
            videoView.getClass().getMethod("setOnInfoListener", OnInfoListener.class);
            videoView.setOnInfoListener(new OnInfoListener() {

                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    // Buffering start shows the loading dialog; buffering end hides it only while
                    // playback is running, so it stays up if the video is paused or not yet
                    // started.
                    switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoadingDialog();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if (videoView.isPlaying()) {
                            hidenDialog();
                        }
                        break;
                    default:
                        break;
                    }
                    return false;
                }
            });
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // Returning true while locked consumes the touch so the bar cannot be dragged; otherwise
        // the bar handles it normally.
        sbProcess.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isBlock = false;
                if (isLocked) {
                    Toast.makeText(PlayerVideoViewActivity.this, "请先解锁", Toast.LENGTH_SHORT).show();
                    isBlock = true;
                }
                return isBlock;
            }
        });
        // Only user drags seek: message 1 sets progress every second, which also fires
        // onProgressChanged, and isDraging keeps those updates from seeking. Progress is in
        // milliseconds because the max is the duration.
        sbProcess.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isDraging = false;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isDraging = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (isDraging) {
                    videoView.seekTo(progress);
                }
            }
        });
        // Rebuilds the close-mode popup on each tap, dismissing any old one first, and places it
        // near the bottom-right: x is the screen width minus the popup width minus 10 dp, y the
        // screen height minus its height minus 60 dp; message 2 also dismisses it after
        // inactivity.
        ivShutDownMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (shutDownPopup != null) {
                    shutDownPopup.dismiss();
                }
                shutDownPopup = new VideoClosePopupWindow(PlayerVideoViewActivity.this, ivShutDownMode,
                        R.drawable.ting_play_time_setting, R.drawable.ting_play_time_setting,
                        closeChangeCallback);
                final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                int height = wm.getDefaultDisplay().getHeight();
                int width = wm.getDefaultDisplay().getWidth();
                shutDownPopup.showAtLocation(
                        ivShutDownMode,
                        Gravity.NO_GRAVITY,
                        width - shutDownPopup.getWidth() - Tools.getPixelByDip(PlayerVideoViewActivity.this, 10),
                        height - shutDownPopup.getHeight() - Tools.getPixelByDip(PlayerVideoViewActivity.this, 60));
            }
        });
    }

    private ImageView ivShutDownMode;
    private VideoClosePopupWindow shutDownPopup;

    /**
     * The title is set from playerVideoInfos.get(index), so an empty list or an out-of-range index
     * throws here; the catch only logs it and the views after the title stay unbound.
     */
    private void initView() {
        try {
            videoView = (PlayerVideoView) findViewById(R.id.vv);
            flTopView = (FrameLayout) findViewById(R.id.fl_top);
            flBottomView = (FrameLayout) findViewById(R.id.fl_bottom);

            tvVideoNameShow = (TextView) findViewById(R.id.tv_video_name);
            tvVideoNameShow.setText(playerVideoInfos.get(index).getTitle());
            tvCurTimeShow = (TextView) findViewById(R.id.tv_cur);
            tvSumTimeShow = (TextView) findViewById(R.id.tv_sum);
            sbProcess = (SeekBar) findViewById(R.id.sb_process);

            ivPlayerToggle = (ImageView) findViewById(R.id.iv_playe_toggle);
            ivPlayerForwrad = (ImageView) findViewById(R.id.iv_player_forward);
            ivPlayerBack = (ImageView) findViewById(R.id.iv_player_back);
            ivPlayerLoopToggle = (ImageView) findViewById(R.id.iv_player_loop_toggle);

            ivBack = (ImageView) findViewById(R.id.iv_title_left);
            ivLock = (ImageView) findViewById(R.id.iv_title_right);
            ivShutDownMode = (ImageView) findViewById(R.id.iv_player_shutdownmode);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The DAO helper turns the current model into a playable URL and records it in play history;
     * then the URI is set, the title updated and the loading dialog shown. The prepared listener,
     * set again on each call, hides the dialog and starts playback.
     */
    private void palyVideoByPath(Bundle savedInstanceState) {
        try {
            String url = CustomDaoHelper.getImpl().adjustfiedVideoUrl(playerVideoInfos.get(index));

            CustomDaoHelper.getImpl().addPlayHistory(playerVideoInfos.get(index));
            videoView.setVideoURI(Uri.parse(url));
            tvVideoNameShow.setText(playerVideoInfos.get(index).getTitle());
            showLoadingDialog();

            videoView.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    hidenDialog();
                    videoView.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when a close mode is picked in the popup: stores it app-wide so later screens reuse
     * it, restarts the countdown, and confirms with the mode's description, or with the cancel
     * message when the mode is null or has no description.
     */
    private VideoClosePopupWindow.CloseChangeCallback closeChangeCallback = new VideoClosePopupWindow.CloseChangeCallback() {

        @Override
        public void onModeChanged(VideoClosePopupWindow.VideoCloseMode mode) {
            AppContext.getInstance().setVideoCloseMode(mode);
            resetShutDownDiscount(mode);
            if (mode != null && !TextUtils.isEmpty(mode.getDesc()))
            {
                AlertMessage.show(PlayerVideoViewActivity.this, mode.getDesc() + "后自动关闭播放");
            } else {
                AlertMessage.show(PlayerVideoViewActivity.this, "取消自动关闭");
            }
        }
    };

    /**
     * A null mode or one with -1 seconds cancels the countdown; otherwise the remaining time
     * becomes the mode's seconds in ms and the first tick is posted one interval later. Removing
     * before posting keeps a single countdown chain. Example: 600 seconds gives 600000 ms,
     * reaching 0 after 600 ticks.
     */
    private void resetShutDownDiscount(VideoClosePopupWindow.VideoCloseMode mode) {
        if (mode == null || mode.getSeconds() == -1) {
            handler.removeCallbacks(discountRunnable);
        } else {
            shutdownTimeRemain = mode.getSeconds() * 1000;
            handler.removeCallbacks(discountRunnable);
            handler.postDelayed(discountRunnable, CHECK_DURATION);
        }
    }

    /**
     * Milliseconds left before auto-close; starts at Long.MAX_VALUE so it does not reach 0 in
     * practice unless a mode sets it.
     */
    private volatile long shutdownTimeRemain = Long.MAX_VALUE;
    private Runnable discountRunnable = new Runnable() {

        @Override
        public void run() {
            // Reposts itself before counting down so the chain continues; once the remaining time
            // is zero or below, that repost is removed and the activity finishes.
            handler.postDelayed(this, CHECK_DURATION);
            shutdownTimeRemain = shutdownTimeRemain - CHECK_DURATION;
            if (shutdownTimeRemain <= 0) {
                handler.removeCallbacks(this);
                finish();
            }
        }
    };

    /**
     * Reuses the existing dialog when there is one; otherwise creates an indeterminate, cancelable
     * one with a custom spinner. Exceptions while showing are only logged.
     */
    @Override
    public void showLoadingDialog() {
        try {
            if (loadDialog != null) {
                loadDialog.show();
            } else {
                loadDialog = ProgressDialog.show(this, null, "视频数据加载中..... ", true);
                loadDialog.setIndeterminateDrawable(getResources().getDrawable(
                        R.drawable.progress_loading));
                loadDialog.setCancelable(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null: this screen uses no toolbar.
     */
    @Override
    public CustomToolbar getToolbar() {

        return null;
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing; onDestroy
     * dismisses it in any case.
     */
    public void hidenDialog() {
        try {
            if (!isFinishing() && loadDialog != null && loadDialog.isShowing()) {
                loadDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs two self-repeating messages on the main thread. Case 2 re-sends itself before its work
     * and case 1 after the allowance check; exceptions are caught and ignored, so one thrown
     * before a re-send ends that loop.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case 1:
                    // Remaining allowance is the stored ms minus the time since startTime.
                    // Example: 180000 stored and 200000 ms since onResume gives -20000, so the
                    // message for limitType is shown, 0 is stored and stopPlay set, letting the
                    // current video finish before closing.
                    if (SPUtil.getInstance(PlayerVideoViewActivity.this).getBoolean("isPlayTime", false) && !stopPlay) {
                        int canPlayTime = SPUtil.getInstance(PlayerVideoViewActivity.this).getInt("canPLayTime", 180000);
                        canPlayTime -= Calendar.getInstance(Locale.CHINA).getTimeInMillis() - startTime;
                        if (canPlayTime <= 0) {
                            switch (SPUtil.getInstance(PlayerVideoViewActivity.this).getInt("limitType", 0)) {
                            case 0:
                                AlertMessage.show(PlayerVideoViewActivity.this, "今天已经观看30分钟视频，当前视频结束后将停止播放");
                                break;
                            case 1:
                                AlertMessage.show(PlayerVideoViewActivity.this, "今天已经观看60分钟视频，当前视频结束后将停止播放");
                                break;
                            case 2:
                                AlertMessage.show(PlayerVideoViewActivity.this, "今天已经观看120分钟视频，当前视频结束后将停止播放");
                                break;
                            }
                            SPUtil.getInstance(PlayerVideoViewActivity.this).putInt("canPLayTime", 0);
                            stopPlay = true;
                        }
                        AppLog.error("canPlayTime_play", canPlayTime+"");
                    }
                    // Refreshes the labels, seek bar and snapshot every second; the seek bar's max
                    // and progress are both in ms of the current video.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    tvCurTimeShow.setText("" + generateTime(videoView.getCurrentPosition()));
                    tvSumTimeShow.setText("" + generateTime(videoView.getDuration()));
                    sbProcess.setMax(videoView.getDuration());
                    SnapShotOfVideoPlay.sumTime = videoView.getDuration();
                    SnapShotOfVideoPlay.currentTime = videoView.getCurrentPosition();
                    sbProcess.setProgress(videoView.getCurrentPosition());
                    if (videoView.isPlaying()) {
                        ivPlayerToggle.setImageResource(R.drawable.player_pause);
                    } else {
                        ivPlayerToggle.setImageResource(R.drawable.player_play);
                    }
                    break;
                case 2:
                    // Hides both overlays and the close popup once more than 3500 ms have passed
                    // since the last touch; checking every 500 ms means hiding happens between 3.5
                    // and 4 s after it.
                    handler.sendEmptyMessageDelayed(2, 500);
                    long vvTag = (Long) videoView.getTag();
                    if (System.currentTimeMillis() - vvTag > 3500) {
                        flBottomView.setVisibility(View.GONE);
                        flTopView.setVisibility(View.GONE);
                        if (shutDownPopup != null) {
                            shutDownPopup.dismiss();
                        }
                    }
                    break;
                }
            } catch (Exception e) {
            }
        };
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Landscape is requested again on every resume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // With the allowance enabled, a resume that CommonUtil.canPlay allows restarts the
        // elapsed-time clock and clears stopPlay; when it refuses, the limit toast for limitType
        // is shown and the activity finishes.
        if (SPUtil.getInstance(PlayerVideoViewActivity.this).getBoolean("isPlayTime", false)) {
            if (CommonUtil.canPlay(PlayerVideoViewActivity.this)) {
                startTime = Calendar.getInstance(Locale.CHINA).getTimeInMillis();
                dealWithOnResume();
                stopPlay = false;
            } else {
                stopPlay = true;
                switch (SPUtil.getInstance(PlayerVideoViewActivity.this).getInt("limitType", 0)) {
                case 0:
                    Toast.makeText(PlayerVideoViewActivity.this, "今天视频播放时间已到30分钟，请明天再看吧", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    Toast.makeText(PlayerVideoViewActivity.this, "今天视频播放时间已到60分钟，请明天再看吧", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(PlayerVideoViewActivity.this, "今天视频播放时间已到120分钟，请明天再看吧", Toast.LENGTH_SHORT).show();
                    break;
                }
                finish();
            }
        } else {
            dealWithOnResume();
        }
    }

    @Override
    protected void onPause() {
        // Captured before dealWithOnPause pauses the view, so onResume knows whether playback was
        // running.
        SnapShotOfVideoPlay.isPlaying = videoView.isPlaying();
        // Saves the allowance left: stored value minus time since startTime, e.g. 1800000 stored
        // and 600000 elapsed saves 1200000. stopPlay is then set so message 1 does not deduct
        // again until onResume clears it.
        if (SPUtil.getInstance(PlayerVideoViewActivity.this).getBoolean("isPlayTime", false) && !stopPlay) {
            int canPlayTime = SPUtil.getInstance(PlayerVideoViewActivity.this).getInt("canPLayTime", 1800000);
            canPlayTime -= Calendar.getInstance(Locale.CHINA).getTimeInMillis() - startTime;
            AppLog.error("canPlayTime_pause", canPlayTime+"");
            SPUtil.getInstance(PlayerVideoViewActivity.this).putInt("canPLayTime", canPlayTime);
            stopPlay = true;
        }
        super.onPause();
        dealWithOnPause();
    }

    /**
     * Restores the seek bar from the snapshot, then either keeps the video paused or resumes it
     * and seeks to the saved position. Exceptions are ignored.
     */
    public void dealWithOnResume() {
        Log.i("PlayerVideoViewActivity", "dealWithOnResume");
        try {
            sbProcess.setMax(SnapShotOfVideoPlay.sumTime);
            sbProcess.setProgress((int) SnapShotOfVideoPlay.currentTime);
            if (!SnapShotOfVideoPlay.isPlaying) {
                videoView.pause();
                Log.i("PlayerVideoViewActivity", "dealWithOnResume delayed");
            } else {
                videoView.resume();
                videoView.seekTo(SnapShotOfVideoPlay.playPosition);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Pauses and, only when a position other than 0 was reached, saves position and index to the
     * snapshot and suspends the view; the runnable pauses again after 500 ms when the video was
     * not playing at pause time. At position 0 the snapshot is left untouched.
     */
    public void dealWithOnPause() {
        Log.i("PlayerVideoViewActivity", "dealWithOnPause");
        try {
            videoView.pause();
            if (videoView.getCurrentPosition() != 0) {
                SnapShotOfVideoPlay.playPosition = videoView.getCurrentPosition();
                SnapShotOfVideoPlay.playIndex = index;
                videoView.suspend();
                videoView.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (!SnapShotOfVideoPlay.isPlaying) {
                            videoView.pause();
                        }
                    }
                }, 500);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the bundle so onCreate can tell a recreation from a fresh launch and keep the
        // snapshot.
        outState.putBoolean("onSave", true);
    }
}
