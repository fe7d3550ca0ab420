/*
 * Static helpers used across the app: dp-to-pixel conversion and screen size, number and text
 * checks, MD5 hashing, network state, activity launching, opening Taobao and Tmall links,
 * rebuilding a playlist from stored play history, and reporting resource use or download to the
 * server. No state is shared apart from the two compiled URL patterns. Links are handled in steps:
 * isTmallOrTaobao and isTmall classify a URL, openTaobaoLink tries an installed shopping app, and
 * transTaobao2HttpLink or the fallback in openLink turn a custom scheme back into http.
 */
package com.milalix.tinyapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 常用小功能工具类
 */

public class Tools {
    /**
     * Matches http or https, then host characters, then taobao or tmall with any single character
     * on each side, then com and an optional path without whitespace. Callers use find(), so a
     * match anywhere in the string counts.
     */
    private static final Pattern TMALL_TAOBAO_PATTERN = Pattern.compile( "(http|https)(://)[\\w._]+?\\w(.(taobao|tmall).)(com)((/)[^\\s]*)?" );
    /**
     * Same shape as TMALL_TAOBAO_PATTERN, but matches tmall only.
     */
    private static final Pattern TMALL_PATTERN = Pattern.compile( "(http|https)(://)[\\w._]+?\\w(.(tmall).)(com)((/)[^\\s]*)?" );

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int getPixelByDip(Context context, int dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel, so 3 dp
        // at density 1.5 gives 4.5 + 0.5 = 5 px.
        return (int) (dip * scale + 0.5f);
    }

    /**
     * 将dip或dp值转换为px值，保证尺寸大小不变
     */
    public static int getPixelByDip(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding as the int overload, so 0.5 dp at density 3 gives 1.5 + 0.5 = 2
        // px.
        return (int) (dip * scale + 0.5f);
    }

    public static int parseInt(String text, int defVal) {
        int val;
        try {
            // Null, blank or out-of-range text throws here, and the method falls back to defVal.
            val = Integer.parseInt(text);
        } catch (Exception e) {
            val = defVal;
        }
        return val;
    }


    public static boolean checkPackage(Context context, String packageName) {
        // A null or empty name returns false without querying PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;

        try {
            // Flags 0 match installed apps only, not ones uninstalled with their data kept.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getMD5(String val) {
        String ret = val;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // charset's encoding.
            md5.update(val.getBytes());
            ret = toHexString(md5.digest());
        } catch (Exception e) {

        }
        // The result is 32 lowercase hex characters; if hashing throws, for example on null input,
        // the input is returned unchanged.
        return ret;
    }

    private static String toHexString(byte[] hashed) {
        StringBuilder hexString = new StringBuilder();
        for (byte aHashed : hashed) {
            // Masking with 0xFF maps negative bytes to 0 through 255, and the loop pads each to
            // two digits, so byte 10 becomes "0a".
            String hex = Integer.toHexString(0xFF & aHashed);
            while (hex.length() < 2) {
                hex = "0" + hex;
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    public static int parseInt(String text) {
        // With a default of -1, a failed parse cannot be told apart from the parsed text "-1".
        return parseInt(text, -1);
    }

    public static boolean isListEmpty(List list) {
        //noinspection SimplifiableIfStatement
        if (list == null) {
            return true;
        }
        return (list.size() == 0);
    }

    /**
     * 检查网络是否正常
     */
    @SuppressWarnings("deprecation")
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // This returns true only when there is an active network and either the mobile or
                // the Wi-Fi entry is CONNECTED; an active network of any other type gives false.
                if (isNetworkConnected(connectivity.getNetworkInfo(
                        ConnectivityManager.TYPE_MOBILE))
                        || isNetworkConnected(connectivity.getNetworkInfo(
                        ConnectivityManager.TYPE_WIFI))) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private static boolean isNetworkConnected(NetworkInfo mNetworkInfo) {
        return (mNetworkInfo != null) && (mNetworkInfo.getState() == NetworkInfo.State.CONNECTED);
    }


    /**
     * 验证密码
     *
     * @param password 密码
     * @return true 满足要求  false 不满足要求
     */
    public static boolean validatePassWord(String password) {
        boolean validate = false;
        try {
            // Accepts 6 to 16 ASCII letters or digits and nothing else; null input throws inside
            // matcher and is reported as false.
            String check = "^[A-Za-z0-9]{6,16}$";
            Pattern regex = Pattern.compile(check);
            Matcher matcher = regex.matcher(password);
            validate = matcher.matches();
        } catch (Exception e) {
        }
        return validate;
    }

    public static int generateValidateCode() {
        Random random = new SecureRandom();
        int verificationCode;
        while (true) {
            // nextInt(999999) yields 0 to 999998, and redrawing anything below 100000 leaves a
            // six-digit code from 100000 to 999998.
            verificationCode = random.nextInt(999999);
            if (verificationCode >= 100000) {
                break;
            }
        }
        return verificationCode;
    }

    /**
     * 手机号验证
     */
    public static boolean isMobileNO(String mobiles) {
        Pattern p;
        Matcher m;
        boolean isMobileNo;
        try {
            // The number must be eleven digits: 13, 14, 17 or 18 followed by any digit, or 15
            // followed by any digit except 4, then eight more digits. Null input is caught and
            // gives false.
            p = Pattern.compile("^((13[0-9])|(14[0-9])|(15[^4,\\D])|(18[0-9])|(17[0-9]))\\d{8}$"); //验证手机号
            m = p.matcher(mobiles);
            isMobileNo = m.matches();
        } catch (Exception e) {
            return false;
        }
        return isMobileNo;
    }

    /**
     * 跳转到登录Activity
     */
    public static void gotoLogin(Context context) {
        if (context == null) {
            context = AppContext.getInstance().getAppContext();
        }
        Intent intent = getIntent(context, LoginActivity.class);
        // setFlags replaces the NEW_TASK flag that getIntent set, so the intent carries only
        // SINGLE_TOP.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 根据目标页获取intent并设置标志位
     */
    public static Intent getIntent(Context context, Class<? extends Activity> clazz) {
        Intent intent;
        intent = new Intent(context, clazz);
        // NEW_TASK lets callers start the activity from a non-Activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 给控件填充文字
     *
     * @param textToggleButton --控件
     * @param tip              --文字
     */
    public static void setToggleText(ToggleButton textToggleButton, String tip) {
        if (textToggleButton != null) {
            // Setting the on, off and current text keeps the same label in both toggle states.
            textToggleButton.setTextOff(tip);
            textToggleButton.setTextOn(tip);
            textToggleButton.setText(tip);
        }
    }

    public static void startActivity(Context context, Class<? extends Activity> clazz) {
        if (context == null) {
            // A null context falls back to the application context, which the NEW_TASK flag from
            // getIntent allows.
            context = AppContext.getInstance().getAppContext();
        }
        context.startActivity(getIntent(context, clazz));
    }

    /**
     * 打开淘系外部链接方法
     */
    public static boolean openLink(final String url) {
        return openLink(url, new OnLinkOpenErrorListener() {
            @Override
            public void onError() {
                if (url.startsWith("taobao:")) {
                    openLink("http" + url.substring(6, url.length()));
                } else if (url.startsWith("tmall:")) {
                    openLink("http" + url.substring(5, url.length()));
                }
            }
        });
    }

    /**
     * 打开淘系外部链接方法
     */
    public static boolean openLink(String url, Tools.OnLinkOpenErrorListener listen) {
        // Starts the activity from the application context, which needs NEW_TASK. Returns true
        // when the activity starts or the listener runs without throwing, and false only when the
        // start fails with no listener or the listener itself throws.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().getAppContext().startActivity(intent);
        } catch (Exception e) {
            try {
                if (listen != null) {
                    listen.onError();
                } else {
                    return false;
                }
            } catch (Exception e2) {
                return false;
            }
        }
        return true;
    }

    // 获取屏幕的高度
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    // 获取屏幕的宽度
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 模拟点击开始播放视频
     */
    public static void playVideoFromHistory(Context context, PlayHistory info) {
        String playType;
        // A null or empty type is treated as mp4.
        if (!TextUtils.isEmpty(info.getType())) {
            playType = info.getType();
        } else {
            playType = "mp4";
        }
        //构建播放列表
        List<PlayHistory> playHistories = CustomDaoHelper.getImpl().getPlayHistory();
        // Entries are matched to info by reference, so the position is set only when info is the
        // same object as a list entry; otherwise playback starts at index 0.
        int playPosition = 0;
        ArrayList<ResourceModel> pool = new ArrayList<>();
        for (int i = 0; i < playHistories.size(); i++) {
            PlayHistory history = playHistories.get(i);
            // Only histories of the same type join the pool, so audio and video never end up in
            // one list.
            if (history.getType().equals(playType)) {
                ResourceModel resourceModel = Tools.playHistoryToResourceModel(history);
                pool.add(resourceModel);
                if (history == info) {
                    playPosition = pool.size() - 1;
                }
            }
        }
        // mp3 goes to the shared audio controller and mp4 opens the video activity, while any
        // other type only reaches the log line.
        if ("mp3".equals(playType)) {

            AudioControllerDelegate.getInstance().updatePlayList(pool, playPosition, true);
        } else if ("mp4".equals(playType)) {
            Intent videoFileIntent = new Intent(context, PlayerVideoViewActivity.class);
            videoFileIntent.putExtra("playerVideoInfos", (pool));
            videoFileIntent.putExtra("startIndex", playPosition);
            videoFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(videoFileIntent);
        }
        AppLog.error("@", "xxxx playVideo---->" + info.getHistoryId());
    }

    /**
     * 历史记录转换 成可用对象
     */
    public static ResourceModel playHistoryToResourceModel(PlayHistory playHistory) {
        ResourceModel model = new ResourceModel();
        model.setResId(playHistory.getResourceId());
        model.setTitle(playHistory.getName());
        model.setThumb(playHistory.getThumb());
        model.setDownloadUrl(playHistory.getUrl());
        model.setType(playHistory.getType());
        model.setPlayUrl(playHistory.getUrl()); //同一个
        return model;
    }

    /**
     * 上报本地使用情况
     */
    public static void reportResourceUsage(String resId) {
        try {
            // The Subscription is not kept. Request errors reach the second Action1, which only
            // logs them, and a synchronous failure while building the call, such as getUserInfo()
            // returning null, lands in the outer catch.
            ApiManager.getInstance()
                    .getResourceService()
                    .reportResourceUsage(resId, AppContext.getInstance().getUserInfo().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseWrapperResponse>() {
                        @Override
                        public void call(BaseWrapperResponse baseWrapperResponse) {
                            AppLog.error("@", "xxxx download report success ");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppLog.error("@", "xxxx download report error " + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报下载情况
     */
    public static void reportResourceDownload(String resId) {
        try {
            // Same flow as reportResourceUsage, but calls the download report endpoint.
            ApiManager.getInstance()
                    .getResourceService()
                    .reportResourceDownload(resId, AppContext.getInstance().getUserInfo().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseWrapperResponse>() {
                        @Override
                        public void call(BaseWrapperResponse baseWrapperResponse) {
                            AppLog.error("@", "xxxx download report success ");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppLog.error("@", "xxxx download report error " + throwable.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //检查是否是淘系链接
    public static boolean isTmallOrTaobao(String webUrl) {
        Matcher m = TMALL_TAOBAO_PATTERN.matcher(webUrl);
        // find() is used rather than matches(), so the URL may have text around the link.
        boolean result = m.find();
        AppLog.error("@", "xxxxxxx getFirstLevelSite--->" + result + " vs   " + webUrl);
        return result;
    }

    //检查是否是天猫链接
    public static boolean isTmall(String webUrl) {
        Matcher m = TMALL_PATTERN.matcher(webUrl);
        boolean result = m.find();
        AppLog.error("@", "xxxxxxx getFirstLevelSite--->" + result + " vs   " + webUrl);
        return result;
    }

    /**
     * Returns 1 when the URL is not a Taobao or Tmall link and nothing was tried, 0 when an app
     * was started, and 2 when the link was recognised but no suitable app is installed or starting
     * it threw. onBeforeOpen runs just before the start, so it can run even when the result is 2.
     */
    public static int openTaobaoLink(Context context, String webUrl, OnLinkOpenListener onLinkOpenListener) {
        int result = 1;
        if (isTmallOrTaobao(webUrl) || webUrl.startsWith("taobao://") || webUrl.startsWith("tmall://")) {
            try {
                // The Taobao app is preferred and receives Tmall links as well.
                if (checkPackage(context, "com.taobao.taobao")) {
                    if (onLinkOpenListener != null) {
                        onLinkOpenListener.onBeforeOpen();
                    }
                    String url = webUrl;
                    if (isTmallOrTaobao(webUrl)) {
                        url = "taobao" + url.substring(url.indexOf("://"), url.length());
                    } else if (webUrl.startsWith("tmall://")) {
                        url = "taobao" + url.substring(5, url.length());
                    }
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    it.setData(uri);
                    context.startActivity(it);
                    result = 0;
                } else if (checkPackage(context, "com.tmall.wireless") && (isTmall(webUrl) || webUrl.startsWith("tmall://")) && webUrl.indexOf("://s.click.tmall.com") == -1) {
                    if (onLinkOpenListener != null) {
                        onLinkOpenListener.onBeforeOpen();
                    }
                    String url = webUrl;
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(url);
                    it.setData(uri);
                    it.addCategory(Intent.CATEGORY_DEFAULT);
                    it.addCategory(Intent.CATEGORY_BROWSABLE);
                    it.setClassName("com.tmall.wireless", "com.tmall.wireless.splash.TMSplashActivity");
                    context.startActivity(it);
                    result = 0;
                } else {
                    result = 2;
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = 2;
            }
        }
        return result;
    }

    public static String transTaobao2HttpLink(String webUrl) {
        if (webUrl.startsWith("taobao://")) {
            webUrl = "http" + webUrl.substring(6, webUrl.length());
        } else if (webUrl.startsWith("tmall://")) {
            webUrl = "http" + webUrl.substring(5, webUrl.length());
        }
        return webUrl;
    }

    /**
     * Lets the caller of openTaobaoLink act just before an app is started.
     */
    public interface OnLinkOpenListener {
        /**
         * 跳转打开之前调用
         */
        void onBeforeOpen();
    }

    /**
     * Called by openLink(String, listener) when starting the view intent throws.
     */
    public interface OnLinkOpenErrorListener {
        /**
         * 连接跳转打开失败时调用
         */
        void onError();
    }
}
