package com.milalix.tinyapp.misc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.activities.VersionPromptActivity;
import com.milalix.tinyapp.host.Host;
import com.milalix.tinyapp.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The version check at start and from Mine, the prompt, skipping and the APK download. */
@RunWith(HostRunner.class)
public class VersionCheckTest {

    private static final String LATEST = "您当前已经是最新版本,无需更新";

    @Test
    public void newerVersionIsOfferedAndUpdateStartsTheDownload() throws Exception {
        MainActivity activity = Screens.start();
        VersionPromptActivity prompt = prompt(activity);
        assertEquals("发现新版本 9.9.0", ((TextView) prompt.findViewById(R.id.tv_version_name)).getText().toString());
        assertTrue(((TextView) prompt.findViewById(R.id.tv_change_log)).getText().toString().contains("新增睡前故事"));

        prompt.findViewById(R.id.bt_update).performClick();
        // Update finishes the prompt at once, before any of the download has come.
        assertTrue(prompt.isFinishing());
        Host.settle(1000);
        assertTrue(Screens.toasts().contains("新版本已在后台下载"));
        // the APK arrives where the app saves it
        File apk = new File((String) ReflectionHelpers.getField(activity, "mApkSavedPath"));
        for (int i = 0; i < 200 && apk.length() < 30 * 1024; i++) {
            Host.settle(50);
        }
        Host.settle(500);
        assertEquals(30 * 1024, apk.length());
        // not a package signed like this app, so no offer to install it
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof android.app.AlertDialog
                    && "安装新版本".equals(String.valueOf(shadowOf((android.app.AlertDialog) dialog).getTitle())));
        }
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void skippedVersionIsOfferedOnlyWhenAskedAndNoNewerOneSaysSo() throws Exception {
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(3000);
        VersionPromptActivity prompt = prompt(first.get());
        prompt.findViewById(R.id.bt_skip).performClick();
        assertTrue(prompt.isFinishing());
        // The first main screen is paused, stopped and destroyed, so the second start is a new
        // activity that must read the stored skip; no prompt is started for it.
        first.pause().stop().destroy();

        MainActivity activity = Screens.start();
        assertNull(Screens.nextStarted(activity));

        Screens.tab(activity, 3).getView().findViewById(R.id.tv_check_ver).performClick();
        // The latest dialog is the check's progress dialog, shown at once and gone once the reply
        // is in; asked for, the skipped version is still offered.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Host.settle(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(prompt(activity));

        // the installed version is the server's one: the user's check says so, and nothing opens
        PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        // Installing the package info with the server's version name makes the versions equal; the
        // toast list is first checked not to hold the message, so its presence after the click
        // comes from this check.
        info.versionName = "9.9.0";
        shadowOf(activity.getPackageManager()).installPackage(info);
        assertFalse(Screens.toasts().contains(LATEST));
        activity.findViewById(R.id.tv_check_ver).performClick();
        Host.settle(2000);
        assertTrue(Screens.toasts().contains(LATEST));
        assertNull(Screens.nextStarted(activity));
    }

    @Test
    public void failedAutomaticCheckSaysNothing() throws Exception {
        HostRunner.server().stop();
        try {
            Screens.start();
        } finally {
            HostRunner.server().restart();
        }
        assertFalse(Screens.toasts().contains(LATEST));
    }

    /** The prompt the activity opened, started as Android would start it. */
    private static VersionPromptActivity prompt(Activity activity) {
        Intent intent = Screens.nextStarted(activity);
        assertEquals(VersionPromptActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VersionPromptActivity.class, intent).setup().get();
    }
}
