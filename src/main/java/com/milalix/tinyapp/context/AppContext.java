/*
 * Keeps process-wide app state in one eagerly built singleton. It holds the logged-in user, the
 * age filter, search history, splash info, cached server lists, two OkHttp clients and one
 * download listener shared by all download rows. setAppContext must run before any
 * preference-backed call. It opens the default SharedPreferences, restores the stored user, age
 * filter and splash info, sets the download root folder, reads the app version and loads liked
 * resources. Changes are saved through safeSaveKey or safeRemoveKey and announced on the default
 * EventBus as user, login, age or task-list events.
 */
package com.milalix.tinyapp.context;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.milalix.tinyapp.adpters.DownloadItemAdapter;
import com.milalix.tinyapp.daos.models.ResourceLike;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.AgeSettingChanged;
import com.milalix.tinyapp.events.LoginChangeEvent;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.events.UserInfoChangeEvent;
import com.milalix.tinyapp.models.BannerActivityInfo;
import com.milalix.tinyapp.models.HotActivityInfo;
import com.milalix.tinyapp.models.OfflineGoods;
import com.milalix.tinyapp.models.RecommendApp;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.models.SplashInfo;
import com.milalix.tinyapp.models.UserInfo;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.VideoClosePopupWindow;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class AppContext {
    /**
     * Built when the class loads, so the no-argument constructor has already made both HTTP
     * clients before setAppContext supplies a Context.
     */
    private static final AppContext instance = new AppContext();
    private static final String KEY_AGE_PARAM = "ageParams";
    private static final String KEY_SEARCH_HISTORY = "searchHistory";
    private static final String KEY_SPLASH_INFO = "splashInfo";
    private static final String KEY_USERINO = "userInfo";
    private static final String KEY_VERSION_NOT_MODIFIED = "NotMentionversion";
    private static final String KEY_WELCOME_SHOW = "welcomeshow";

    private UserInfo mUserInfo = new UserInfo();
    private Gson mGson = new Gson();
    private Context mAppContext;
    private String mAppVersion;
    private String mAppChannel;
    private List<OfflineGoods> mGoodsList = new ArrayList<>();
    private List<RecommendApp> mRecommendApps = new ArrayList<>();
    private List<HotActivityInfo> mHotActivities = new ArrayList<>();

    private List<ResourceModule> mMp3ResourceModules = new ArrayList<>();
    private List<ResourceModule> mMp4ResourceModules = new ArrayList<>();
    private List<ResourceModule> mPodcastResourceModules = new ArrayList<>();

    private List<BannerActivityInfo> mBannerActivities = new ArrayList<>();

    /**
     * Default filter holding all three age codes; getParamByPos and getAgeCheckedButton compare
     * against this exact string, so its order matters.
     */
    private String mAgeParams = "591,540,541";
    /**
     * -1 matches the id given to the "全部" entry that leads the mp3 and mp4 module lists.
     */
    private int mCurModuleId = -1;

    private VideoClosePopupWindow.VideoCloseMode videoCloseMode;

    private List<String> mSearchHistory = new ArrayList<>();
    private SplashInfo splashInfo = null;

    private List<ResourceModel> mResouceLikeFavList = new ArrayList<>();

    /**
     * One listener instance serves every download task; each task's tag is expected to be the
     * DownloadItemHolder row showing it.
     */
    private FileDownloadListener mTaskDownloadListener = new FileDownloadSampleListener() {
        // Rows are recycled, so a holder may now belong to another task; comparing the holder's
        // task id with the download id keeps stale callbacks from redrawing the wrong row.
        private DownloadItemAdapter.DownloadItemHolder checkCurrentHolder(final BaseDownloadTask task) {
            final DownloadItemAdapter.DownloadItemHolder tag = (DownloadItemAdapter.DownloadItemHolder) task.getTag();
            if (tag != null && tag.model.getTaskId() != task.getDownloadId()) {
                // there is other task using this viewHolder now.
                return null;
            }

            return tag;
        }

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.pending(task, soFarBytes, totalBytes);
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloading(FileDownloadStatus.pending, soFarBytes, totalBytes);
            // Pending and connected also post TaskListChanged, but progress does not, so list
            // listeners are not woken on every byte update.
            EventBus.getDefault().post(new TaskListChanged());
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }
            EventBus.getDefault().post(new TaskListChanged());
            tag.updateDownloading(FileDownloadStatus.connected, soFarBytes, totalBytes);
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.progress(task, soFarBytes, totalBytes);
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloading(FileDownloadStatus.progress, soFarBytes, totalBytes);
        }

        // The error is logged before the holder check, so it is logged even when no row shows the
        // task.
        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            super.error(task, e);
            Log.e("@", "xxxxxx--->" + e.getMessage());
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateNotDownloaded(FileDownloadStatus.error, task.getLargeFileSoFarBytes(), task.getLargeFileTotalBytes());
            // Error, pause and completion end the active phase, so the task-to-holder link kept by
            // CustomDaoHelper is dropped; progress keeps it.
            CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            super.paused(task, soFarBytes, totalBytes);
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateNotDownloaded(FileDownloadStatus.paused, soFarBytes, totalBytes);
            CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            super.completed(task);

            EventBus.getDefault().post(new TaskListChanged());
            // Reported whether or not a row shows the task: one started from the home list has none.
            if (CustomDaoHelper.getImpl().getbyId(task.getDownloadId()) != null) {
                Tools.reportResourceDownload(CustomDaoHelper.getImpl().getbyId(task.getDownloadId()).getResourceId());
            }

            // The holder check comes after the event and report, so a completion with no visible
            // row still updates the list and counts the download.
            final DownloadItemAdapter.DownloadItemHolder tag = checkCurrentHolder(task);
            if (tag == null) {
                return;
            }

            tag.updateDownloaded();
            CustomDaoHelper.getImpl().removeTaskForViewHolder(task.getDownloadId());
        }
    };

    private OkHttpClient mApiHttpClient;
    private OkHttpClient mPicHttpClient;

    public AppContext() {
        if (mApiHttpClient == null) {
            //do some netwrok policies.
            OkHttpClient.Builder apiHttpBuilder = new OkHttpClient.Builder();
            // Timeouts for API calls are 30 s to connect, 60 s to read and 1000 s to write; the
            // picture client below keeps OkHttp defaults.
            apiHttpBuilder.connectTimeout(30L, TimeUnit.SECONDS);
            apiHttpBuilder.readTimeout(60L, TimeUnit.SECONDS);
            apiHttpBuilder.writeTimeout(1000L, TimeUnit.SECONDS);
            mApiHttpClient = apiHttpBuilder.build();
        }

        mPicHttpClient = new OkHttpClient.Builder().build();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * Copies only nickname, head image, birthday and bbs name into the existing object, so id,
     * login password and other fields survive; the whole user is then saved and
     * UserInfoChangeEvent posted.
     */
    public void updateUserInfo(UserInfo u) {
        mUserInfo.setNickName(u.getNickName());
        mUserInfo.setHeadImgPath(u.getHeadImgPath());
        mUserInfo.setBirthday(u.getBirthday());
        mUserInfo.setBbsName(u.getBbsName());
        safeSaveKey(KEY_USERINO, mGson.toJson(mUserInfo));

        EventBus.getDefault().post(new UserInfoChangeEvent());
    }

    public Context getAppContext() {
        return mAppContext;
    }

    private SharedPreferences mPreference;

    /**
     * Stores the Context and sets mPreference; until this runs, safeSaveKey and safeRemoveKey fail
     * inside their catch blocks and nothing is persisted.
     */
    public void setAppContext(Context mAppContext) {
        this.mAppContext = mAppContext;
        mPreference = PreferenceManager.getDefaultSharedPreferences(mAppContext);

        String json = mPreference.getString(KEY_USERINO, "");

        // A stored user JSON that fails to parse leaves mUserInfo at its previous value; the check
        // below then discards the entry if it has no loginPwd.
        try {
            if (!TextUtils.isEmpty(json)) {
                mUserInfo = getInstance().getGsonInstance().fromJson(json, UserInfo.class);
            }
        } catch (Exception e) {

        }

        // 删除以前存储的用户数据.
        if (!TextUtils.isEmpty(json) && (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getLoginPwd()))) {
            // A stored user without loginPwd (the mark LoginActivity sets) is unusable: the key is removed
            // and a blank user takes its place.
            safeRemoveKey(KEY_USERINO);
            mUserInfo = new UserInfo();
        }

        // With no saved value the filter falls back to all three codes.
        mAgeParams = mPreference.getString(KEY_AGE_PARAM, "591,540,541");

        // Puts an id -1 "全部" entry at index 0 so the module lists open with an "all" choice before
        // server data arrives.
        ResourceModule allModule = new ResourceModule();
        allModule.setId(-1);
        allModule.setModuleName("全部");
        mMp3ResourceModules.add(0, allModule);

        ResourceModule allModule1 = new ResourceModule();
        allModule1.setId(-1);
        allModule1.setModuleName("全部");
        mMp4ResourceModules.add(0, allModule);

        // set the download save dir;
        try {
            // With external storage mounted, downloads go to <external root>/youxt/ergeshipin,
            // created if missing; otherwise they go to the app cache folder.
            final String rootDirName = "youxt";
            String targetDir = "";
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File sdcardDir = Environment.getExternalStorageDirectory();
                String path = sdcardDir.getAbsolutePath() + "/" + rootDirName + "/ergeshipin";
                targetDir = path;
                File file = new File(path);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                final File cacheDir = mAppContext.getCacheDir();
                final String cachePath = cacheDir.getAbsolutePath();
                targetDir = cachePath;
            }

            // Any exception here leaves FileDownloader's save root unset.
            FileDownloadUtils.setDefaultSaveRootPath(targetDir);

        } catch (Exception ex) {
        }

        try {
            // mAppVersion comes from the manifest meta-data "VERSION"; if it is missing, the
            // exception is swallowed and mAppVersion stays null.
            ApplicationInfo ai = mAppContext.getPackageManager().getApplicationInfo(mAppContext.getPackageName(), PackageManager.GET_META_DATA);
            Object version = ai.metaData.get("VERSION");

            mAppVersion = version.toString();
        } catch(Exception e) {
        }

        // Liked resources held by CustomDaoHelper become the in-memory favourite list that
        // getResourceFavList hands out.
        List<ResourceLike> mResouceLikeList = CustomDaoHelper.getImpl().getInitLikeResource();
        for (ResourceLike l : mResouceLikeList) {
            mResouceLikeFavList.add(ResourceModel.fromResourceLike(l));
        }

        // A splash JSON that fails to parse leaves splashInfo null.
        String splashInfoStr = mPreference.getString(KEY_SPLASH_INFO, null);
        try {
            if (!TextUtils.isEmpty(splashInfoStr)) {
                splashInfo = mGson.fromJson(splashInfoStr, SplashInfo.class);
            }
        }catch(Exception e){
        }
    }

    /**
     * Login is judged only by a non-empty user ID, so a blank UserInfo counts as logged out.
     */
    public boolean hasUserLogin() {
        return mUserInfo != null && !TextUtils.isEmpty(mUserInfo.getUserID());
    }

    public List<ResourceModel> getResourceFavList() {
        return mResouceLikeFavList;
    }

    /**
     * Saves the current user as JSON; toEvent chooses whether listeners also get a LOGIN event.
     */
    public void saveUserInfo(boolean toEvent) {
        safeSaveKey(KEY_USERINO, mGson.toJson(mUserInfo));

        if (toEvent) {
            EventBus.getDefault().post(new LoginChangeEvent(LoginChangeEvent.LoginState.LOGIN));
        }
    }

    /**
     * Deletes the stored user, replaces it with a blank one, so hasUserLogin turns false, and
     * posts LOGOUT.
     */
    public void clearUserInfo() {
        safeRemoveKey(KEY_USERINO);
        this.mUserInfo = new UserInfo();

        EventBus.getDefault().post(new LoginChangeEvent(LoginChangeEvent.LoginState.LOGOUT));
    }

    public Gson getGsonInstance() {
        return mGson;
    }

    public FileDownloadListener getTaskDownloadListener() {
        return mTaskDownloadListener;
    }

    /**
     * A file or empty folder is deleted directly; a folder with entries has each entry deleted
     * recursively, then is passed back through once it is empty.
     */
    private void deleteFile(File f) {
        try {
            if (f.isFile() || (f.isDirectory() && (f.listFiles() == null || f.listFiles().length == 0))) {
                f.delete();
            } else {
                for (File subFile : f.listFiles()) {
                    deleteFile(subFile);
                }

                deleteFile(f);
            }

        } catch (Exception ex) {
            // do nothing.
        }
    }

    /**
     * Walks the parent of the files folder, the app's data folder, and deletes every entry in it
     * except "lib", taking preferences and databases with it.
     */
    public void clearAllCache(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                String path = context.getFilesDir().getParentFile().getPath();
                File tarFile = new File(path);
                if (tarFile.exists()) {
                    File[] files = tarFile.listFiles();
                    for (File file : files) {
                        if (!"lib".equals(file.getName())) {
                            deleteFile(file);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String getAppVersion() {
        return mAppVersion;
    }

    public String getAppChannel() {
        return this.mAppChannel;
    }

    public void setAppChannel(String appChannel) {
        this.mAppChannel = appChannel;
    }

    public List<HotActivityInfo> getHotActivities() {
        return mHotActivities;
    }

    public void setHotActivities(List<HotActivityInfo> mHotActivities) {
        this.mHotActivities = mHotActivities;
    }

    public List<OfflineGoods> getGoodsList() {
        return mGoodsList;
    }

    public void setGoodsList(List<OfflineGoods> mGoodsList) {
        this.mGoodsList = mGoodsList;
    }

    public List<RecommendApp> getRecommendApps() {
        return mRecommendApps;
    }

    public void setRecommendApps(List<RecommendApp> recommendApps) {
        this.mRecommendApps = recommendApps;
    }

    /**
     * "mp3" and "mp4" pick their own lists; any other type, null included, returns the podcast
     * list.
     */
    public List<ResourceModule> getResourceModules(String type) {
        return "mp3".equals(type) ?
                mMp3ResourceModules :
                "mp4".equals(type) ? mMp4ResourceModules : mPodcastResourceModules;
    }

    /**
     * Stores the caller's list itself, so the "全部" entry inserted below also appears in the
     * caller's list.
     */
    public void setResourceModules(String type, List<ResourceModule> mResourceModules) {
        if ("mp4".equals(type)) {
            this.mMp4ResourceModules = mResourceModules;
            // The id check keeps the "全部" entry from being added twice when a list already starts
            // with id -1.
            if (!Tools.isListEmpty(mResourceModules)) {
                if (mResourceModules.get(0).getId() != -1) {
                    ResourceModule allModule = new ResourceModule();
                    allModule.setId(-1);
                    allModule.setModuleName("全部");
                    mMp4ResourceModules.add(0, allModule);
                }
            }
        } else if ("mp3".equals(type)) {
            this.mMp3ResourceModules = mResourceModules;
            if (!Tools.isListEmpty(mResourceModules)) {
                if (mResourceModules.get(0).getId() != -1) {
                    ResourceModule allModule = new ResourceModule();
                    allModule.setId(-1);
                    allModule.setModuleName("全部");
                    mMp3ResourceModules.add(0, allModule);
                }
            }
        } else {
            // Podcast modules get no "全部" entry.
            this.mPodcastResourceModules = mResourceModules;
        }
    }

    public List<BannerActivityInfo> getBannerActivities() {
        return mBannerActivities;
    }

    public void setBannerActivities(List<BannerActivityInfo> mBannerActivities) {
        this.mBannerActivities = mBannerActivities;
    }

    public String getAgeParams() {
        return mAgeParams;
    }

    /**
     * Maps the radio position to an age code string, saves it and posts AgeSettingChanged only
     * when it differs. Example: stored "591,540,541", position 2 gives "540", so the event is
     * posted; position 2 again gives no event.
     */
    public void setAgeParams(int checkedButton) {
        String newParams = getParamByPos(checkedButton);

        boolean reloadResource = false;
        if (mAgeParams != null && !newParams.equals(mAgeParams)) {
            reloadResource = true;
        }

        this.mAgeParams = newParams;
        safeSaveKey(KEY_AGE_PARAM, mAgeParams);

        if (reloadResource) {
            EventBus.getDefault().post(new AgeSettingChanged());
        }
    }

    /**
     * Indexes the labels by getAgeCheckedButton, which only returns 0 to 3, so the index is always
     * in range.
     */
    public String getAgeButtonText() {
        String[] texts = new String[]{
                "年龄设置",
                "0~2岁",
                "2~4岁",
                "4~6岁"
        };

        return texts[getAgeCheckedButton()];
    }

    /**
     * Loads once from preferences while the in-memory list is empty: splits on commas and skips
     * empty pieces. Needs setAppContext first, since mPreference is used unguarded.
     */
    public List<String> getSearchHistory() {
        if (mSearchHistory.size() == 0) {
            String text = mPreference.getString(KEY_SEARCH_HISTORY, null);
            if (text != null) {
                String[] histories = text.split(",");
                if (histories != null) {
                    for (String h : histories) {
                        if (!TextUtils.isEmpty(h)) {
                            mSearchHistory.add(h);
                        }
                    }
                }
            }
        }

        return mSearchHistory;
    }

    /**
     * Ignores duplicates and keeps at most 10 entries, dropping the oldest at index 0. Example: 10
     * stored, an 11th is added, size reaches 11, the first one is removed, leaving 10.
     */
    public void addSearchHistory(String history) {
        if (!mSearchHistory.contains(history)) {
            mSearchHistory.add(history);

            if (mSearchHistory.size() > 10) {
                mSearchHistory.remove(0);
            }
            saveSearchHistory();
        }
    }

    public void clearSearchHistory() {
        this.mSearchHistory.clear();
        saveSearchHistory();
    }

    /**
     * Joins entries with a comma after each and saves the result under KEY_SEARCH_HISTORY.
     */
    private void saveSearchHistory() {
        StringBuilder builder = new StringBuilder();
        for (String k : mSearchHistory) {
            builder.append(k + ",");
        }

        if (builder.length() > 0) {
            builder.subSequence(0, builder.length() - 1);
        }

        safeSaveKey(KEY_SEARCH_HISTORY, builder.toString());
    }

    /**
     * Positions 1, 2 and 3 each pick a single code; 0 and any other value pick all three.
     */
    private String getParamByPos(int position) {
        if (position == 0) {
            return "591,540,541";
        } else if (position == 1) {
            return "591";
        } else if (position == 2) {
            return "540";
        } else if (position == 3) {
            return "541";
        }

        return "591,540,541";
    }

    /**
     * Inverse of getParamByPos: exact matches give 1 to 3; the full set or any other string gives
     * 0.
     */
    public int getAgeCheckedButton() {
        int btn = 0;
        if (!"591,540,541".equals(mAgeParams)) {
            if ("591".equals(mAgeParams)) {
                btn = 1;
            } else if ("540".equals(mAgeParams)) {
                btn = 2;
            } else if ("541".equals(mAgeParams)) {
                btn = 3;
            }
        }

        return btn;
    }

    public int getCurModuleId() {
        return mCurModuleId;
    }

    public void setCurModuleId(int mCurModuleId) {
        this.mCurModuleId = mCurModuleId;
    }

    /**
     * A null argument is ignored, so the last saved splash info stays in use.
     */
    public void updateSplashInfo(SplashInfo splashInfo) {
        if (splashInfo != null) {
            safeSaveKey(KEY_SPLASH_INFO,mGson.toJson(splashInfo));;
            this.splashInfo = splashInfo;
        }
    }

    public SplashInfo getSplashInfo() {
        return splashInfo;
    }

    /**
     * Shows the guide whenever the version stored by updateWelcomeGuidInfo differs from the
     * current app version, including the first run when nothing is stored; returns false before
     * setAppContext.
     */
    public boolean needWelcomeGuidShow() {
        if (mPreference != null) {
            String versionName = mPreference.getString(KEY_WELCOME_SHOW, "");
            return !(versionName.equals(mAppVersion));
        }
        return false;
    }

    public void updateWelcomeGuidInfo() {
        if (mPreference != null){
            mPreference.edit().putString(KEY_WELCOME_SHOW, mAppVersion).commit();
        }
    }

    /**
     * "0.1" is returned when nothing is stored or preferences are not ready yet.
     */
    public String getNoNeedNotifiedVersion() {
        if (mPreference != null) {
            return mPreference.getString(KEY_VERSION_NOT_MODIFIED, "0.1");
        }

        return "0.1";
    }

    public void setNoNeedNotifiedVersion(String version) {
        if (mPreference != null) {
            mPreference.edit().putString(KEY_VERSION_NOT_MODIFIED, version).commit();
        }
    }

    public VideoClosePopupWindow.VideoCloseMode getVideoCloseMode() {
        return videoCloseMode;
    }

    public void setVideoCloseMode(VideoClosePopupWindow.VideoCloseMode videoCloseMode) {
        this.videoCloseMode = videoCloseMode;
    }

    public OkHttpClient getApiOkhttpClient() {
        return mApiHttpClient;
    }

    public OkHttpClient getPicDownloadOkhttpClient() {
        return mPicHttpClient;
    }

    /**
     * Commits synchronously; any failure, including mPreference being null, is swallowed.
     */
    private void safeSaveKey(String key, String value) {
        try{
            mPreference.edit().putString(key,value).commit();
        }catch(Exception e){

        }
    }

    /**
     * Each key is removed in its own committed edit; an exception stops the remaining keys.
     */
    private void safeRemoveKey(String... keys) {
        try {
            for (String item : keys) {
                mPreference.edit().remove(item).commit();
            }
        } catch (Exception e) {
        }
    }
}
