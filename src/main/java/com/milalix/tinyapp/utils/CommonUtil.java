package com.milalix.tinyapp.utils;

import android.content.Context;
import android.content.Intent;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class CommonUtil {

    public static final String LIMITTYPE = "limitType";
    public static final String STARTTIME = "startTime";
    public static final String IS_PLAYTIME = "isPlayTime";
    public static final String CANPLAYTIME = "canPLayTime";

    /**
     * Daily play allowance. When the stored day differs from today, CANPLAYTIME is reset to the
     * allowance of the stored LIMITTYPE.
     */
    public static boolean canPlay(Context context) {
        boolean isPlay = false;
        int startTime = SPUtil.getInstance(context).getInt(STARTTIME, 0);
        // The day is year * 1000 + day of the year, so any other day, a week later included,
        // triggers a reset.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        int currentTime = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        if (startTime != currentTime) {
            SPUtil.getInstance(context).putInt(STARTTIME, currentTime);
            // limitType 0, 1 and 2 become 30, 60 and 120 minutes in milliseconds (1800000,
            // 3600000, 7200000).
            switch (SPUtil.getInstance(context).getInt(LIMITTYPE, 0)) {
                case 0:
                    SPUtil.getInstance(context).putInt(CANPLAYTIME, 30 * 60 * 1000);
                    break;
                case 1:
                    SPUtil.getInstance(context).putInt(CANPLAYTIME, 60 * 60 * 1000);
                    break;
                case 2:
                    SPUtil.getInstance(context).putInt(CANPLAYTIME, 120 * 60 * 1000);
                    break;
                default:
                    break;

            }
        }
        // Play is allowed while the remaining allowance is positive. An unset value counts as 3
        // minutes.
        int canPLayTime = SPUtil.getInstance(context).getInt(CANPLAYTIME, 3 * 60 * 1000);
        if (canPLayTime > 0) {
            isPlay = true;
        } else {
            isPlay = false;
        }
        return isPlay;
    }

    /**
     * 构建视频播放的Intent
     *
     * @param playerVideoInfos 视频列表
     * @param startIndex       列表起始位置
     */
    public static Intent getVideoFileIntent(ArrayList<ResourceModel> playerVideoInfos, int startIndex) {
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context.
        Intent intent = new Intent(AppContext.getInstance().getAppContext(), PlayerVideoViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("playerVideoInfos",
                playerVideoInfos);
        intent.putExtra("startIndex", startIndex);
        return intent;
    }
}
