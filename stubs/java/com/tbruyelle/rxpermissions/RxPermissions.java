/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions, RxJava-1 API), which is
 * not served here. Only the members the app calls. It asks nothing: it answers from the
 * permission state the system already holds for this process.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.concurrent.Callable;

import rx.Observable;

public class RxPermissions {

    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static RxPermissions getInstance(Context context) {
        // A new object on every call, where the library returns one shared instance.
        return new RxPermissions(context);
    }

    /**
     * Emits true when every permission is granted to this process at subscription time.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String permission : permissions) {
                    if (mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
                return true;
            }
        });
    }
}
