package com.milalix.tinyapp.host;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** The host's part inside the device: what Android would do for the app, no more. */
public class Host {

    /**
     * Every media source reports 60 s and is prepared after 10 ms.
     */
    public static final int MEDIA_DURATION = 60000;
    public static final int MEDIA_PREPARE_DELAY = 10;

    public static void beforeApplication(int pid) {
        // Set before the application starts, so the app only sees this process ID.
        ShadowProcess.setPid(pid);
    }

    /** The services the app started, by class name: Android creates each once. */
    private static final Map<String, Service> services = new HashMap<>();
    private static int startId;

    public static void afterApplication() {
        // Storage permissions are granted up front, so no permission request is needed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device's storage has room for downloads
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19);
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(MEDIA_DURATION, MEDIA_PREPARE_DELAY));
        startServices();
    }

    /**
     * Creates a service and calls onCreate once, on its first intent; later intents reuse the same
     * instance.
     */
    private static Service service(String className) {
        Service service = services.get(className);
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(className).asSubclass(Service.class)).get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.onCreate();
            services.put(className, service);
        }
        return service;
    }

    /** Hands the services the app started their start commands (FileDownloader connects so). */
    private static void startServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // Each command gets the next start ID: 1, 2, 3 and so on.
            service(intent.getComponent().getClassName()).onStartCommand(intent, 0, ++startId);
        }
    }

    /**
     * Runs the main looper for the given time while replies from the back end arrive; the
     * device's clock moves on with it, so delayed work (Picasso's batches, timers) comes due.
     */
    public static void settle(long millis) {
        // Steps of 20 ms: settle(100) is five steps. The real sleep lets replies from other
        // threads arrive between steps.
        for (long t = 0; t < millis; t += 20) {
            startServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // When interrupted, it returns early, and the clock moves on less than asked.
                return;
            }
        }
        // Runs what is already due without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
