/*
 * Stand-in for the support library's android.support.v4.app.ActivityCompat. r7's class lacks the
 * runtime-permission calls, so the build leaves it out and this one takes its place: the two
 * permission calls the app makes, plus startActivities, which r7's TaskStackBuilder calls.
 */
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;

public class ActivityCompat {

    /**
     * Only reached when a permission is missing, which happens on API 23+ only.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike the library, there is no fallback below API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean startActivities(Activity activity, Intent[] intents) {
        activity.startActivities(intents);
        return true;
    }
}
