package com.milalix.tinyapp.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.milalix.tinyapp.audio.MusicPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** The host's part inside the device: what Android would do for the app, no more. */
public class Host {

    public static final int MEDIA_DURATION = 60000;
    public static final int MEDIA_PREPARE_DELAY = 10;

    public static void beforeApplication(int pid) {
        ShadowProcess.setPid(pid);
    }

    public static void afterApplication() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(app);
        bind(shadow, app, MusicPlayService.class);
        bind(shadow, app, FileDownloadService.SharedMainProcessService.class);
        shadow.grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, MEDIA_PREPARE_DELAY));
    }

    /**
     * Creates the service and hands its binder to whoever binds it, as Android would; the
     * connections the app asked for are still queued, and get the binder when the looper runs.
     */
    private static void bind(ShadowApplication shadow, Application app, Class<? extends Service> cls) {
        Intent intent = new Intent(app, cls);
        Service service = Robolectric.buildService(cls, intent).get();
        service.onCreate();
        shadow.setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, cls), service.onBind(intent));
    }

    /**
     * Runs the main looper for the given time while replies from the back end arrive; the
     * device's clock moves on with it, so delayed work (Picasso's batches, timers) comes due.
     */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
