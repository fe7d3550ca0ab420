package com.milalix.tinyapp.misc;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.RegistActivity;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.fragments.TabDownloadFragment;
import com.milalix.tinyapp.fragments.TabWebviewFragment;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The community tab's page and the back key on the main screen. */
@RunWith(HostRunner.class)
public class CommunityAndExitTest {

    private static final String FORUM = "http://bbs.portal.example/forum.php?mobile=2";
    private static final String THREAD = "http://bbs.portal.example/forum.php?mod=viewthread&tid=7&mobile=2";
    private static final String EXIT_PROMPT = "再按一次退出程序哦";

    @Test
    public void communityPageLinksErrorsAndBack() throws Exception {
        MainActivity activity = Screens.start();
        Fragment page = Screens.tab(activity, 1);
        assertTrue(page instanceof TabWebviewFragment);
        // The view with id wv_content is a container, and the WebView is its first child, so the
        // child is what the shadow is read from.
        WebView web = (WebView) ((ViewGroup) page.getView().findViewById(R.id.wv_content)).getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals(FORUM, shadow.getLastLoadedUrl());
        WebViewClient client = shadow.getWebViewClient();
        client.onPageFinished(web, FORUM);

        // the forum's login and register links open the app's own screens
        assertTrue(client.shouldOverrideUrlLoading(web, "http://bbs.portal.example/member.php?mod=logging&action=login&mobile=2"));
        // A true return from shouldOverrideUrlLoading means the client handled the link itself;
        // the intent it started shows it went to the app's login screen instead of the forum page.
        assertEquals(LoginActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://login.portal.example/m/reg?callback=bbs.portal.example"));
        assertEquals(RegistActivity.class.getName(), Screens.nextStarted(activity).getComponent().getClassName());

        // a thread loads in the page; back goes back in the page, not out of the app
        assertFalse(client.shouldOverrideUrlLoading(web, THREAD));
        // Pushing two entries gives the page a history to go back in; back must then call goBack
        // exactly once and show no exit prompt.
        shadow.pushEntryToHistory(FORUM);
        shadow.pushEntryToHistory(THREAD);
        Screens.back(activity);
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(Screens.toasts().contains(EXIT_PROMPT));

        // a failed load shows the error page; shown again, the tab loads the last good page
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", THREAD);
        assertEquals("file:///android_asset/error.html", shadow.getLastLoadedUrl());
        client.onPageFinished(web, "file:///android_asset/error.html");
        // Leaving the tab and coming back makes the page load again, and the URL it loads is the
        // thread the error was reported for, not the error page.
        Screens.tab(activity, 0);
        Screens.tab(activity, 1);
        assertEquals(THREAD, shadow.getLastLoadedUrl());

        // the page asks for a file and storage is refused: the page is answered, with none
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<Uri[]> answers = new ArrayList<>();
        // The callback is the list's add, so every answer the page gets is recorded; a true return
        // with exactly one null answer means the page was released with no file rather than left
        // waiting.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, answers::add, null));
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void backAsksFirstWhileDownloadingElseTwiceWithinTwoSecondsExits() throws Exception {
        MainActivity activity = Screens.start();
        assertTrue(Screens.tab(activity, 2) instanceof TabDownloadFragment);
        Screens.tab(activity, 0);

        // a download held mid-way by the back end: back asks before exiting
        HostRunner.server().hold();
        try {
            activity.findViewById(R.id.music_download).performClick();
            Host.settle(100);
            // The click queued the only task, so its id is read from the first stored record; the
            // loop then runs up to 100 rounds of Host.settle(50) until a total size is stored.
            int id = CustomDaoHelper.getImpl().get(0).getTaskId();
            // connected: the size is known, the body has not come
            for (int i = 0; i < 100 && CustomDaoHelper.getImpl().getTotal(id) == 0; i++) {
                Host.settle(50);
            }
            Screens.back(activity);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            assertEquals("退出", String.valueOf(shadowOf(dialog).getTitle()));
            // The negative button keeps the app running; only after release does the loop wait,
            // again up to 100 rounds, until no task is downloading, so the later presses take the
            // path with no download.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        } finally {
            HostRunner.server().release();
        }
        for (int i = 0; i < 100 && CustomDaoHelper.getImpl().hasDownloadingTask(); i++) {
            Host.settle(50);
        }
        assertFalse(activity.isFinishing());
        // With nothing downloading, the first back shows the exit prompt and leaves the activity
        // alive; a second press right after finishes it.
        Screens.back(activity);
        assertTrue(Screens.toasts().contains(EXIT_PROMPT));
        assertFalse(activity.isFinishing());
        Screens.back(activity);
        assertTrue(activity.isFinishing());
    }
}
