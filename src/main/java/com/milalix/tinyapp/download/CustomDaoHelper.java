/*
 * Keeps in-memory caches of download tasks and play history backed by greenDAO tables, and ties
 * the download tasks to the FileDownloader service. Download ids come from
 * FileDownloadUtils.generateId over a URL and its default save path, so one id links a database
 * row, a cached DownloadTask, a live BaseDownloadTask in the sparse array and the downloader's
 * status queries. onCreate binds the service and fills both caches; until updateTaskList and
 * updatePlayHistoryList have run, the list fields are null and the methods that read them fail.
 * Changes are announced through EventBus with TaskListChanged, PlayHistoryChanged and
 * FavListChanged, while the favourites list itself lives in AppContext and this class writes only
 * its database side.
 */
package com.milalix.tinyapp.download;

import android.Manifest;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.milalix.tinyapp.adpters.DownloadItemAdapter;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.daos.DaoMaster;
import com.milalix.tinyapp.daos.DaoSession;
import com.milalix.tinyapp.daos.DownloadTaskDao;
import com.milalix.tinyapp.daos.PlayHistoryDao;
import com.milalix.tinyapp.daos.ResourceLikeDao;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.daos.models.ResourceLike;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.PlayHistoryChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadConnectListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;

public class CustomDaoHelper {

    /**
     * Owner written on play history when there is no user: updatePlayHistoryList falls back to it
     * when the user id is empty, addPlayHistory when hasLogin() is false.
     */
    public static final String USER_ID_WITHOUT_LOGIN = "-10086";
    //下载接口的连接对象
    private FileDownloadConnectListener listener;
    //任务管理
    private SparseArray<BaseDownloadTask> taskSparseArray = new SparseArray<>();

    //数据模型缓存
    private List<DownloadTask> mDownloadTaskList;
    /**
     * Play history of the owner loaded by updatePlayHistoryList, kept newest first; addPlayHistory
     * re-sorts it after each update.
     */
    private List<PlayHistory> mPlayHistoryList;
    //数据库操作
    private DownloadTaskDao mDownloadTaskDao;
    private ResourceLikeDao mFavResourceDao;
    private PlayHistoryDao mPlayHistoryDao;

    /**
     * Private, so the only instance is the one built by HolderClass; opens the "cmusic" database
     * once and takes the three DAOs from one session.
     */
    private CustomDaoHelper() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(
                AppContext.getInstance().getAppContext(), "cmusic", null);
        DaoMaster master = new DaoMaster(helper.getWritableDatabase());
        DaoSession daoSession = master.newSession();
        mDownloadTaskDao = daoSession.getDownloadTaskDao();
        mFavResourceDao = daoSession.getResourceLikeDao();
        mPlayHistoryDao = daoSession.getPlayHistoryDao();
    }

    //静态内部类实现单例模式
    public static CustomDaoHelper getImpl() {
        // The holder class is initialised on the first call, and the JVM runs that initialisation
        // once, so the database is opened lazily and only once.
        return HolderClass.INSTANCE;
    }

    /**
     * Keyed by download id; registering a second task with the same id replaces the first.
     */
    public void addTaskForViewHoder(BaseDownloadTask task) {
        taskSparseArray.put(task.getDownloadId(), task);
    }

    public BaseDownloadTask getTaskByDownloadId(int downloadId) {
        return taskSparseArray.get(downloadId);
    }

    /**
     * An empty query result is replaced with a new ArrayList. TaskListChanged is posted only when
     * tasks exist, so an empty table sends no event.
     */
    public void updateTaskList() {
        List<DownloadTask> list = mDownloadTaskDao.queryBuilder().list();
        mDownloadTaskList = list.isEmpty() ? new ArrayList<DownloadTask>() : list;
        if (mDownloadTaskList.size() > 0) {
            EventBus.getDefault().post(new TaskListChanged());
        }
    }

    /**
     * Unlike updateTaskList, this posts PlayHistoryChanged even when the result is empty, so
     * listeners can clear their views.
     */
    public void updatePlayHistoryList() {
        String loginUser = AppContext.getInstance().getUserInfo().getUserID();
        if (TextUtils.isEmpty(loginUser)) loginUser = USER_ID_WITHOUT_LOGIN;
        AppLog.error("@", "初始化->>>查询用户 " + loginUser);
        List<PlayHistory> list = mPlayHistoryDao.queryBuilder().where(PlayHistoryDao
                .Properties.Owner.eq(loginUser)).orderDesc(PlayHistoryDao.Properties.PlayDate).list();
        mPlayHistoryList = list.isEmpty() ? new ArrayList<PlayHistory>() : list;
        EventBus.getDefault().post(new PlayHistoryChanged());
        printPlayHistory();
    }

    public void removeTaskForViewHolder(int id) {
        taskSparseArray.remove(id);
    }

    /**
     * Attaches the view holder as the live task's tag; does nothing if no task is registered under
     * that id.
     */
    public void updateViewHolder(int id, DownloadItemAdapter.DownloadItemHolder holder) {
        BaseDownloadTask task = taskSparseArray.get(id);
        if (task != null) {
            task.setTag(holder);
        }
    }

    public void releaseTask() {
        taskSparseArray.clear();
    }

    /**
     * Any exception is printed and swallowed, so a failure in bindService or the listener setup
     * also skips filling both caches.
     */
    public void onCreate() {
        try {
            FileDownloader.getImpl().bindService(); //绑定服务，开始下载服务,

            //注册下载服务连接状态监听器,手动注销
            if (listener != null) {
                // Drops the listener from an earlier onCreate so that calling this twice does not
                // leave two listeners posting duplicate events.
                FileDownloader.getImpl().removeServiceConnectListener(listener);//把重复的去掉
            }
            listener = new FileDownloadConnectListener() {

                @Override
                public void connected() {
                    EventBus.getDefault().post(new TaskListChanged());
                    Log.e("@", "xxxxx ====> 下载服务连接了");
                }

                @Override
                public void disconnected() {
                    EventBus.getDefault().post(new TaskListChanged());
                    Log.e("@", "xxxxx ====> 下载服务断开了");
                }
            };
            FileDownloader.getImpl().addServiceConnectListener(listener);

            //更新任务列表缓存
            updateTaskList();
            //更新播放历史
            updatePlayHistoryList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the id from the URL the same way addTask does, then clears it from the sparse
     * array, the database, the downloader and the disk before removing it from the cache; an
     * exception stops the remaining steps silently.
     */
    public void deleteTask(DownloadTask task) {
        try {
            String path = createPath(task.getUrl());
            int id = FileDownloadUtils.generateId(task.getUrl(), path);
            taskSparseArray.remove(id);
            mDownloadTaskDao.queryBuilder().
                    where(DownloadTaskDao.Properties.TaskId.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            FileDownloader.getImpl().pause(id);
            // The file removed is the one recorded in the task, not the freshly computed default
            // path.
            File f = new File(task.getSavePath());
            if (f.exists())
                f.delete();
            mDownloadTaskList.remove(task);
        } catch (Exception e) {
        }
    }

    /**
     * Undoes onCreate and clears the live tasks; the cached task and history lists are kept.
     */
    public void onDestroy() {
        //脱接服务，手动注销监听器
        FileDownloader.getImpl().unBindService();
        FileDownloader.getImpl().removeServiceConnectListener(listener);
        listener = null;
        releaseTask();
    }

    public boolean isReady() {
        return FileDownloader.getImpl().isServiceConnected();
    }

    public DownloadTask get(int position) {
        return this.mDownloadTaskList.get(position);
    }

    /**
     * Linear scan of the cache, returning the first task whose id matches, or null when none does.
     */
    public DownloadTask getbyId(int id) {
        for (DownloadTask task : mDownloadTaskList) {
            if (task.getTaskId() == id) return task;
        }
        return null;
    }

    public boolean isDownloaded(int status) {
        //-3: 下载完成
        return status == FileDownloadStatus.completed;
    }

    /**
     * Only pending, connected and progress count as active; paused, error and completed statuses
     * all return false.
     */
    public boolean isDownloading(int status) {
        //1, 2, 3: 等待、已连接、下载中
        switch (status) {
            case FileDownloadStatus.pending:
            case FileDownloadStatus.connected:
            case FileDownloadStatus.progress:
                return true;
        }
        return false;
    }

    /**
     * True only when the task is cached and its file is still on disk, so a deleted file reads as
     * not present.
     */
    public boolean isExist(int id) {
        return getbyId(id) != null && new File(getbyId(id).getSavePath()).exists();
    }

    public int getStatus(int id) {
        DownloadTask task = getbyId(id);
        // The save path is passed when the task is cached so the downloader can also consult the
        // file; otherwise it gets null.
        return FileDownloader.getImpl().getStatus(id, task != null ? task.getSavePath() : null);
    }

    public long getTotal(int id) {
        return FileDownloader.getImpl().getTotal(id);
    }

    public long getSoFar(int id) {
        return FileDownloader.getImpl().getSoFar(id);
    }

    public int getTaskCounts() {
        return mDownloadTaskList.size();
    }

    /**
     * @param resourceModel resource item
     * @param successText   通知文本(null:不显示通知)
     * @param umengEvent    evnent (null:不做统计)
     */
    public void addTask(final ResourceModel resourceModel, final String successText, final String umengEvent) {
        // Storage permission is requested first; everything else runs only inside the callback,
        // and a refusal just shows a message.
        RxPermissions.getInstance(AppContext.getInstance().getAppContext())
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            AlertMessage.show(AppContext.getInstance().getAppContext(), "加入下载列表失败,请您前往'设置-权限管理'打开文件系统读写权限");
                        } else {
                            String path = createPath(resourceModel.getDownloadUrl());
                            // An empty download URL gives a null path, and the method returns
                            // without an event or message.
                            if (TextUtils.isEmpty(resourceModel.getDownloadUrl()) || TextUtils.isEmpty(path))
                                return;
                            int id = FileDownloadUtils.generateId(resourceModel.getDownloadUrl(), path);
                            DownloadTask model = getbyId(id);
                            // An existing task with this id is neither re-inserted nor restarted,
                            // but the event, message and statistics below still run.
                            if (model == null) {
                                model = new DownloadTask(id, resourceModel.getResId(), resourceModel.getThumb(),
                                        resourceModel.getTitle(), resourceModel.getDownloadUrl(),
                                        resourceModel.getFileSize(), path, resourceModel.getType());
                                mDownloadTaskDao.insert(model);
                                mDownloadTaskList.add(model);
                                // Progress is reported up to 100 times per download through the
                                // listener shared from AppContext.
                                BaseDownloadTask task = FileDownloader.getImpl().create(model.getUrl())
                                        .setPath(model.getSavePath())
                                        .setCallbackProgressTimes(100)
                                        .setListener(AppContext.getInstance().getTaskDownloadListener());
                                // Registered before start so getTaskByDownloadId and
                                // updateViewHolder can reach it while it runs.
                                addTaskForViewHoder(task);
                                task.start();
                            }
                            EventBus.getDefault().post(new TaskListChanged());
                            if (!TextUtils.isEmpty(successText)) {
                                AlertMessage.show(AppContext.getInstance().getAppContext(), successText);
                            }
                            if (!TextUtils.isEmpty(umengEvent)) {
                                MobclickAgent.onEvent(AppContext.getInstance().getAppContext(), umengEvent);
                            }
                        }
                    }
                });
    }

    /**
     * Returns null for an empty URL; otherwise the downloader's default path derived from the URL,
     * so the same URL always yields the same id.
     */
    public String createPath(String url) {
        return TextUtils.isEmpty(url) ? null : FileDownloadUtils.getDefaultSaveFilePath(url);
    }

    /**
     * A completed status with a missing file is not treated as downloaded and, since completed is
     * not an active status, ends up as NOT. Exceptions are swallowed, leaving the states as they
     * were.
     */
    public void markResources(ResourceModel resourceModel) {
        try {
            String path = createPath(resourceModel.getDownloadUrl());
            int id = FileDownloadUtils.generateId(resourceModel.getDownloadUrl(), path);
            int status = getStatus(id);
            if (isDownloaded(status) && isExist(id))
                resourceModel.setDownloadState(ResourceModel.DownloadState.DONE);
            else if (isDownloading(status)) {
                resourceModel.setDownloadState(ResourceModel.DownloadState.ONGOING);
            } else resourceModel.setDownloadState(ResourceModel.DownloadState.NOT);
            // Membership uses contains on the AppContext list, so it depends on ResourceModel
            // equality.
            resourceModel.setFavState(AppContext.getInstance().getResourceFavList().contains
                    (resourceModel) ? ResourceModel.FavState.FAV : ResourceModel.FavState.NOTFAV);
        } catch (Exception e) {
        }
    }

    //修正地址
    public String adjustfiedVideoUrl(ResourceModel info) {
        // Returns the local file path only when the download is complete and the file exists; for
        // a finished task whose file was deleted, the play URL is returned instead.
        AppLog.error("xxxxxx", "adjustfiedVideoUrl===>" + AppContext.getInstance()
                .getGsonInstance().toJson(info));
        String path = createPath(info.getDownloadUrl());
        int id = FileDownloadUtils.generateId(info.getDownloadUrl(), path);
        int status = getStatus(id);
        return (isDownloaded(status) && isExist(id)) ? path : info.getPlayUrl();
    }

    /**
     * 收藏table
     */
    public List<ResourceLike> getInitLikeResource() {
        // Reads every favourite row and logs each one before returning the list.
        List<ResourceLike> likes = mFavResourceDao.queryBuilder().list();
        likes = likes.isEmpty() ? new ArrayList<ResourceLike>() : likes;
        for (ResourceLike rl : likes) {
            AppLog.error("xxxxxx", "喜欢===>" + AppContext.getInstance()
                    .getGsonInstance().toJson(rl));
        }
        return likes;
    }

    /**
     * Favourites are matched by resource id, so a model already in the list returns early with no
     * database write or message.
     */
    public void favResource(ResourceModel model) {
        try {
            for (ResourceModel resourceModel : AppContext.getInstance().getResourceFavList()) {
                if (model.getResId().equals(resourceModel.getResId())) return;
            }
            ResourceLike like = ResourceModel.toResourceLike(model);
            mFavResourceDao.insert(like);
            // The download count is blanked on the model before it joins the in-memory favourites
            // list.
            model.setDownloadCount("");
            AppContext.getInstance().getResourceFavList().add(model);
            AlertMessage.show(AppContext.getInstance().getAppContext(), "收藏成功");
            EventBus.getDefault().post(new FavListChanged());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes only the first matching row; the in-memory removal relies on ResourceModel equality
     * and runs even when no row was found.
     */
    public void unFavResource(ResourceModel model) {
        try {
            List<ResourceLike> likeList = mFavResourceDao.queryBuilder()
                    .where(ResourceLikeDao.Properties.ResourceId.eq(model.getResId()))
                    .list();
            if (!Tools.isListEmpty(likeList)) {
                mFavResourceDao.delete(likeList.get(0));
            }
            AppContext.getInstance().getResourceFavList().remove(model);
            AlertMessage.show(AppContext.getInstance().getAppContext(), "取消收藏成功");
            EventBus.getDefault().post(new FavListChanged());
        } catch (Exception e) {
        }
    }

    /**
     * An entry is matched by owner and resource id; if found, only its play date changes,
     * otherwise a new entry is built and cached. Either way it is written with insertOrReplace,
     * re-sorted to the front and reported.
     */
    public void addPlayHistory(ResourceModel model) {
        //(1)记录资源名字、资源ID、播放时间
        //(2)添加记录
        String userID = AppContext.getInstance().getUserInfo().hasLogin() ?
                AppContext.getInstance().getUserInfo().getUserID() : USER_ID_WITHOUT_LOGIN;
        AppLog.error("@", "addPlayHistory===> 查询用户:" + userID +
                "    添加播放记录: " + AppContext.getInstance().getGsonInstance().toJson(model));
        long playTime = System.currentTimeMillis();
        PlayHistory playHistory = null;
        for (PlayHistory history : mPlayHistoryList) {
            if (userID.equals(history.getOwner()) && history.getResourceId().equals(model.getResId())) {
                playHistory = history;
                break;
            }
        }
        if (playHistory == null) {
            playHistory = new PlayHistory();
            playHistory.setResourceId(model.getResId());
            playHistory.setName(model.getTitle());
            playHistory.setThumb(model.getThumb());
            playHistory.setUrl(model.getDownloadUrl());
            playHistory.setSize(model.getFileSize());
            playHistory.setType(model.getType());
            playHistory.setOwner(userID);
            mPlayHistoryList.add(playHistory);
        }
        //无论存在还是不存在,都需要事实更新播放时间
        playHistory.setPlayDate(playTime);
        mPlayHistoryDao.insertOrReplace(playHistory);
        resortPlayHistory();
        printPlayHistory();
        //通知历史发生改变,便于更新个人页面
        EventBus.getDefault().post(new PlayHistoryChanged());
        Tools.reportResourceUsage(model.getResId());
    }

    /**
     * Looks the row up by its history id and acts only when it exists, so an unknown history
     * changes nothing and posts no event.
     */
    public void removePlayHistory(PlayHistory history) {
        //(1)删除本地播放历史
        List<PlayHistory> playHistoryList = mPlayHistoryDao.queryBuilder()
                .where(PlayHistoryDao.Properties.HistoryId.eq(history.getHistoryId())).limit(1).list();
        if (playHistoryList != null && playHistoryList.size() > 0) {
            mPlayHistoryDao.delete(playHistoryList.get(0));
            //(2)删除内存缓存
            if (mPlayHistoryList.indexOf(history) > -1)
                mPlayHistoryList.remove(mPlayHistoryList.indexOf(history));
            //(3)通知历史发生改变,便于更新个人页面
            EventBus.getDefault().post(new PlayHistoryChanged());
        }
    }

    /**
     * Deletes only entries present in the cache, by key; rows of that owner that were never loaded
     * stay in the database. The event is posted even when nothing matched.
     */
    public void removePlayHistory(String owner) {
        for (Iterator<PlayHistory> iterator = mPlayHistoryList.iterator(); iterator.hasNext(); ) {
            PlayHistory history = iterator.next();
            if (history.getOwner().equals(owner)) {
                mPlayHistoryDao.deleteByKey(history.getHistoryId());
                iterator.remove();
            }
        }
        //通知历史发生改变,便于更新个人页面
        EventBus.getDefault().post(new PlayHistoryChanged());
    }

    /**
     * Returns the cached list itself, so callers see later additions, removals and re-sorting.
     */
    public List<PlayHistory> getPlayHistory() {
        return mPlayHistoryList;
    }

    /**
     * Each task's status is queried from the downloader at call time.
     */
    public List<DownloadTask> getDownloadedTasks() {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask task : mDownloadTaskList) {
            if (isDownloaded(getStatus(task.getTaskId())))
                result.add(task);
        }
        return result;
    }

    /**
     * Takes every task that is not completed, including paused and failed ones, so it is the
     * complement of getDownloadedTasks at the moment of each call.
     */
    public List<DownloadTask> getDownloadingTasks() {
        List<DownloadTask> result = new ArrayList<>();
        for (DownloadTask task : mDownloadTaskList) {
            if (!isDownloaded(getStatus(task.getTaskId())))
                result.add(task);
        }
        return result;
    }

    /**
     * Downloaded tasks come first, then downloading ones fill the rest. For example, with maxSize
     * 3, one downloaded task and five in progress, it returns the downloaded task followed by the
     * first two in progress; with fewer tasks in total, fewer are returned.
     */
    public List<ResourceModel> getAtMostDownloadTask(int maxSize) {
        List<ResourceModel> taskList = new ArrayList<>();
        List<DownloadTask> downloadedTasks = getDownloadedTasks();
        if (downloadedTasks.size() >= maxSize) {
            while (taskList.size() < maxSize)
                taskList.add(ResourceModel.fromDownloadTask(downloadedTasks.get(taskList.size())));
        } else {
            //if downloaded size not enough,then load downloading
            List<DownloadTask> downloadingTasks = getDownloadingTasks();
            for (int i = 0; i < maxSize; i++) {
                if (i < downloadedTasks.size()) {
                    taskList.add(ResourceModel.fromDownloadTask(downloadedTasks.get(i)));
                } else if (i - downloadedTasks.size() < downloadingTasks.size()) {
                    taskList.add(ResourceModel.fromDownloadTask(downloadingTasks.get(i - downloadedTasks.size())));
                }
            }
        }
        return taskList;
    }

    /**
     * Stops at the first task with a pending, connected or progress status.
     */
    public boolean hasDownloadingTask() {
        boolean isDownloading = false;
        for (DownloadTask task : mDownloadTaskList) {
            if (isDownloading(getStatus(task.getTaskId()))) {
                isDownloading = true;
                break;
            }
        }
        return isDownloading;
    }

    private void printPlayHistory() {
        AppLog.error("@", "======打印列表开始========");
        for (PlayHistory history : mPlayHistoryList) {
            AppLog.error("@", "addPlayHistory--> xxxxxx " + AppContext.getInstance().getGsonInstance().toJson(history));
        }
        AppLog.error("@", "======打印列表结束========");
    }

    /**
     * Orders by play date, newest first; the sort is stable, so equal dates keep their order.
     */
    private void resortPlayHistory() {
        Collections.sort(mPlayHistoryList, new Comparator<PlayHistory>() {
            @Override
            public int compare(PlayHistory o1, PlayHistory o2) {
                //按播放时间倒序
                return Long.compare(o2.getPlayDate(), o1.getPlayDate());
            }
        });
    }

    /**
     * Holds the single instance that getImpl returns.
     */
    private static final class HolderClass {
        private static final CustomDaoHelper INSTANCE = new CustomDaoHelper();
    }

}
