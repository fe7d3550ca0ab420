/*
 * Robolectric tests for downloads, started from MainActivity's home list and followed through the
 * Download tab, the Mine tab's download slot and the video player. The tasks are read straight
 * from the app's "cmusic" database, and awaitFile polls the download store until a task counts as
 * downloaded. Helpers find views by id among the shown views only, in depth-first order, so an
 * index picks the n-th visible match. The server runs in the test runner; one test stops it to
 * make a download fail and restarts it in a finally block.
 */
package com.milalix.tinyapp.download;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.DownloadDetailActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.daos.DaoMaster;
import com.milalix.tinyapp.daos.models.DownloadTask;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads from the home list, the Download tab and the Mine tab's download slots. */
@RunWith(HostRunner.class)
public class DownloadJobTest {

    @Test
    public void homeRowDownloadFetchesFileMovesIconAndReports() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The first shown download icon is the first home-list row's, and it starts as the
        // download icon.
        ImageView icon = (ImageView) find(root, R.id.music_download).get(0);
        assertEquals(R.drawable.icon_download, shownRes(icon));

        icon.performClick();
        // the completion report is sent from the main looper, which has not run yet
        List<DownloadTask> tasks = tasksInDb();
        assertEquals(1, tasks.size());
        String resId = tasks.get(0).getResourceId();
        // The report count is taken now, as a baseline that the main looper has had no chance to
        // raise yet.
        int reports = HostRunner.server().downloadReportCount(resId);
        Host.settle(100);
        assertEquals("已加入下载列表", toast());

        File file = awaitFile(tasks.get(0));
        assertEquals(activity.getCacheDir(), file.getParentFile());
        // The saved file is 24 KiB, that is 24 * 1024 = 24576 bytes, and it sits in the cache dir.
        assertEquals(24 * 1024, file.length());
        // The icon is looked up again, since the finished download can rebind the row; it now
        // shows the play icon.
        assertEquals(R.drawable.icon_play_music, shownRes((ImageView) find(root, R.id.music_download).get(0)));
        // Polls in 50 ms steps, up to 100 times (5 s), until the count changes; the assertion then
        // requires exactly one more report.
        for (int i = 0; i < 100 && HostRunner.server().downloadReportCount(resId) == reports; i++) {
            Host.settle(50);
        }
        assertEquals(reports + 1, HostRunner.server().downloadReportCount(resId));
    }

    @Test
    public void withoutPermissionNothingIsAddedAndAFailedTaskRestartsFromTheDownloadingTab() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        Application app = RuntimeEnvironment.getApplication();
        // With storage permissions denied, the click on the second row shows the permission toast
        // and stores no task.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        find(root, R.id.music_download).get(1).performClick();
        Host.settle(100);
        assertEquals("加入下载列表失败,请您前往'设置-权限管理'打开文件系统读写权限", toast());
        assertEquals(0, tasksInDb().size());

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the server stopped the download cannot complete; finally restarts it even if an
        // assertion fails.
        HostRunner.server().stop();
        try {
            find(root, R.id.music_download).get(1).performClick();
            Host.settle(100);
            // Waits until the task's status reads -1, the value this test treats as failed,
            // polling up to 100 times.
            for (int i = 0; i < 100 && CustomDaoHelper.getImpl().getStatus(tasksInDb().get(0).getTaskId()) != -1; i++) {
                Host.settle(50);
            }
            Host.settle(300);
            // the failed task shows as not downloaded; adding it again adds no second task
            ImageView icon = (ImageView) find(root, R.id.music_download).get(1);
            assertEquals(R.drawable.icon_download, shownRes(icon));
            icon.performClick();
            Host.settle(100);
            // Clicking the failed row again adds no second task to the database.
            assertEquals(1, tasksInDb().size());
        } finally {
            HostRunner.server().restart();
        }
        activity.findViewById(R.id.tab_2).performClick();
        Host.settle(100);
        // The downloading filter lists the failed task, which shows 0% because nothing arrived.
        find(root, R.id.tg_downloading).get(0).performClick();
        Host.settle(100);
        Host.settle(100);
        assertEquals("0%", ((TextView) find(root, R.id.task_progress).get(0)).getText().toString());
        // Tapping the failed row starts the task again, now that the server is back.
        row(find(root, R.id.task_name_tv).get(0)).performClick();
        Host.settle(100);
        awaitFile(tasksInDb().get(0));
        // Once finished, the task leaves the downloading list and appears under downloaded.
        assertEquals(0, find(root, R.id.task_name_tv).size());
        find(root, R.id.tg_downloaded).get(0).performClick();
        Host.settle(100);
        assertEquals(1, find(root, R.id.task_name_tv).size());
    }

    @Test
    public void downloadTabListsPlaysAndDeletes() throws Exception {
        MainActivity activity = start();
        View root = activity.getWindow().getDecorView();
        // The third row's title is saved, to be matched in the Mine slot and the Download tab.
        String title = ((TextView) find(root, R.id.music_title).get(2)).getText().toString();
        find(root, R.id.music_download).get(2).performClick();
        Host.settle(100);
        File file = awaitFile(tasksInDb().get(0));

        // the Mine tab's download slot, and its full screen
        assertEquals(title, ((TextView) activity.findViewById(R.id.ll_download_0).findViewById(R.id.text)).getText().toString());
        // The activity is not launched; its intent is only checked by the name of the class it
        // targets.
        activity.findViewById(R.id.ll_main_my_download).performClick();
        Host.settle(100);
        assertEquals(DownloadDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tab_2).performClick();
        Host.settle(100);
        List<View> rows = find(root, R.id.task_name_tv);
        assertEquals(1, rows.size());
        assertEquals(title, ((TextView) rows.get(0)).getText().toString());
        find(root, R.id.tg_downloading).get(0).performClick();
        Host.settle(100);
        // The finished task is missing from the downloading filter.
        assertEquals(0, find(root, R.id.task_name_tv).size());
        find(root, R.id.tg_downloaded).get(0).performClick();
        Host.settle(100);

        // a downloaded row plays the local file
        row(find(root, R.id.task_name_tv).get(0)).performClick();
        Host.settle(100);
        // The tap on a downloaded row starts PlayerVideoViewActivity, and its intent is captured
        // here.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerVideoViewActivity.class.getName(), play.getComponent().getClassName());
        // Building the player from the captured intent shows that the VideoView is given the local
        // file's path.
        PlayerVideoViewActivity player = Robolectric.buildActivity(PlayerVideoViewActivity.class, play).setup().get();
        assertEquals(file.getPath(), shadowOf((VideoView) find(player.getWindow().getDecorView(), R.id.vv).get(0)).getVideoURIString());

        // delete mode: select the row, confirm
        find(root, R.id.task_delete).get(0).performClick();
        Host.settle(100);
        row(find(root, R.id.task_name_tv).get(0)).performClick();
        Host.settle(100);
        find(root, R.id.bt_delete).get(0).performClick();
        Host.settle(100);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the dialog removes the task from the database, deletes its file and empties
        // both the list and the Mine slot.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle(400);
        assertEquals(0, tasksInDb().size());
        assertFalse(file.exists());
        assertEquals(0, find(root, R.id.task_name_tv).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_my_downloads_none).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_download_0).getVisibility());
    }

    /**
     * Builds MainActivity through setup and waits 3000 ms through Host.settle.
     */
    public static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle(3000);
        return activity;
    }

    /**
     * Polls in 50 ms steps, up to 200 times (10 s), until the store counts the task as downloaded,
     * waits another 500 ms, then requires the file to exist.
     */
    static File awaitFile(DownloadTask task) {
        File file = new File(task.getSavePath());
        for (int i = 0; i < 200 && !CustomDaoHelper.getImpl().isDownloaded(CustomDaoHelper.getImpl().getStatus(task.getTaskId())); i++) {
            Host.settle(50);
        }
        Host.settle(500);
        assertTrue(file.exists());
        return file;
    }

    static List<DownloadTask> tasksInDb() {
        // A helper of its own opens the app's "cmusic" database, loads every task and closes
        // again, so the rows come from the stored tables.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "cmusic", null);
        List<DownloadTask> tasks = new DaoMaster(helper.getWritableDatabase()).newSession().getDownloadTaskDao().loadAll();
        helper.close();
        return tasks;
    }

    public static String toast() {
        // Reads the latest toast's view as a TextView, so it expects the toast's view to be a
        // TextView.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    public static int shownRes(ImageView view) {
        // The resource id the shown drawable was created from, so icons can be compared by
        // resource.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The list row holding the view (the list stand-in wraps each row). */
    public static View row(View view) {
        // A view whose grandparent is the AbsListView is taken as the row; a view that already
        // meets this is returned as is.
        while (!(view.getParent().getParent() instanceof android.widget.AbsListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static List<View> find(View view, int id) {
        List<View> found = new ArrayList<>();
        // isShown is true only when the view and all its ancestors are visible, so hidden tabs and
        // rows are left out while their children are still walked.
        if (view.isShown() && view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return found;
    }
}
