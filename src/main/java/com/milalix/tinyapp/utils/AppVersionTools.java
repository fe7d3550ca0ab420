/*
 * Asks the server for the latest app version and reports the outcome on the EventBus as a
 * VerUpdateResultEvent. checkAppVersionInfo sends the package name and channel, then calls
 * needLauncherUpdate, which reads the installed versionName and asks compareVersion whether the
 * server's string is greater. A filled event carries version, changelog and download URL, while an
 * event with three nulls tells a waiting screen that the check ended with nothing to install.
 * Toasts appear only for user-started checks, except when the device is offline.
 */
package com.milalix.tinyapp.utils;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.VerUpdateResultEvent;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.AppVersionResponse;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * App版本相关信息比较工具
 */

public class AppVersionTools {

    /**
     * The request runs on the IO scheduler and both callbacks run on the main thread, so they can
     * show toasts. When checkByUser is true, a version marked by getNoNeedNotifiedVersion is still
     * offered, and a no-update result gets a toast and an empty event. The returned Subscription
     * lets the caller unsubscribe.
     */
    public static Subscription checkAppVersionInfo(final boolean checkByUser) {
        return ApiManager.getInstance()
                .getAppService()
                .getAppVersionInfo(AppContext.getInstance().getAppContext().getPackageName(),
                        AppContext.getInstance().getAppChannel())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppVersionResponse>() {
                    @Override
                    public void call(AppVersionResponse appVersionResponse) {
                        AppLog.error("@", "xxx appversion--->" + new Gson().toJson(appVersionResponse));
                        // An update is announced only when all of these hold: data is present, the
                        // version is non-empty, the version is newer than the installed one, and
                        // either the user started the check or the version differs from the
                        // no-notify one.
                        if (appVersionResponse.data != null && !TextUtils.isEmpty(appVersionResponse.data.version)
                                && needLauncherUpdate(appVersionResponse.data.version) &&
                                (checkByUser || !appVersionResponse.data.version.equals(AppContext.getInstance().getNoNeedNotifiedVersion()))) {
                            EventBus.getDefault().post(new VerUpdateResultEvent(appVersionResponse.data.version,
                                    appVersionResponse.data.changelog, appVersionResponse.data.downloadurl));
                        } else {
                            // An automatic check that finds nothing new stays silent and posts no
                            // event.
                            if (checkByUser) {

                                AlertMessage.show(AppContext.getInstance().getAppContext(), "您当前已经是最新版本,无需更新");
                                EventBus.getDefault().post(new VerUpdateResultEvent(null, null, null));

                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AppLog.error("@", "xxx appversion--->" + throwable.getMessage());
                        //检查网络
                        if (!Tools.isNetworkAvailable(AppContext.getInstance().getAppContext())) {
                            AlertMessage.show(AppContext.getInstance().getAppContext(), "请检查您的网络");
                            // Offline, any check posts an empty event and shows a toast, even an
                            // automatic one.
                            EventBus.getDefault().post(new VerUpdateResultEvent(null, null, null));
                        } else if (checkByUser) {
                            // Only the user's check is told that it failed; a failure says nothing of the version.
                            AlertMessage.show(AppContext.getInstance().getAppContext(), "检查更新失败，请稍后再试");
                            EventBus.getDefault().post(new VerUpdateResultEvent(null, null, null));
                        }
                    }
                });
    }

    /**
     * The sign of the result orders the two strings, and it is positive when version1 is newer.
     * Spaces are removed, then dot-separated parts are compared pairwise: the longer part wins
     * first, and parts of equal length are compared as strings, which for digits matches numeric
     * order. Example: "1.10" vs "1.9" has part lengths 2 and 1, giving 1, and "1.2" vs "1.2.1"
     * gives 2 - 3 = -1. Empty input or any exception returns 0.
     */
    public static int compareVersion(String version1, String version2) {
        try {
            if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
                return 0;
            }
            version1 = version1.replace(" ", "");
            version2 = version2.replace(" ", "");
            String[] versionArray1 = version1.split("\\.");
            String[] versionArray2 = version2.split("\\.");
            int minLen = Math.min(versionArray1.length, versionArray2.length);
            int diff = 0;
            for (int i = 0; i < minLen; i++) {
                diff = versionArray1[i].length() - versionArray2[i].length();
                if (diff != 0)
                    break;
                diff = versionArray1[i].compareTo(versionArray2[i]);
                if (diff != 0)
                    break;
            }
            diff = (diff != 0) ? diff : (versionArray1.length - versionArray2.length);
            return diff;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 判断是否需要升级版本
     *
     * @param versionName 服务器最新的版本
     * @return true 需要更新
     */
    public static boolean needLauncherUpdate(String versionName) {
        // This stays null if the package lookup fails, and the method then returns false, so a
        // lookup error never prompts an update.
        String currentVersionName = null;
        try {
            PackageInfo pi = AppContext.getInstance().getAppContext().getPackageManager()
                    .getPackageInfo(AppContext.getInstance().getAppContext().getPackageName(), 0);
            currentVersionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppLog.error("~~~~mmmmmmmm", "本地版本->>>" + currentVersionName + " vs 服务器版本-->>" + versionName);
        if (TextUtils.isEmpty(currentVersionName) || TextUtils.isEmpty(versionName)) {
            return false;
        }
        boolean isNeedUpdate = false;
        // Only a strictly greater server version counts, so equal, older, or a 0 from a failed
        // comparison all mean no update.
        if (compareVersion(versionName, currentVersionName) > 0) {
            AppLog.error("~~~~mmmmmmmm", "结果---》需要升级");
            isNeedUpdate = true;
        } else {
            AppLog.error("~~~~mmmmmmmm", "结果---》不不不不不需要升级");

        }
        return isNeedUpdate;
    }
}
