/*
 * Opens the system chooser for an image at once. On a pick, it reads the image's bytes and uploads
 * them with the user id and MIME type as three request parts, both on an IO thread. It then
 * reports the result, posts UserInfoModifiedEvent and finishes on the main thread. Cancel, failure
 * and success all end with finish. The upload is registered with BaseActivity, so it is
 * unsubscribed if the activity is destroyed first.
 */
package com.milalix.tinyapp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.UserInfoModifiedEvent;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Picks an image and uploads it as the user's avatar; it has no screen of its own.
 */
public class AvatarPickActivity extends BaseActivity {

    private static final int REQUEST_PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start. After recreation the chooser from the first launch is still
        // pending and its result still arrives in onActivityResult, so launching again would open
        // a second chooser.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Another request code, a cancel, or a result with no Uri closes this screen, since it has
        // nothing of its own to show.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            finish();
            return;
        }
        final Uri uri = data.getData();
        // The resolver's MIME type is used both for the "type" part and as the media type of the
        // file part. When it reports none, image/jpeg is used.
        final String type = getContentResolver().getType(uri) != null ? getContentResolver().getType(uri) : "image/jpeg";
        final MediaType text = MediaType.parse("text/plain");
        // Captured as final locals here, on the main thread, so the flatMap function can use them
        // later on the IO thread.
        final String userId = AppContext.getInstance().getUserInfo().getUserID();
        showLoadingDialog();
        // fromCallable defers the file read until subscription, and subscribeOn(io) below runs
        // both the read and the upload call on an IO thread.
        registerSubscription(Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                InputStream in = getContentResolver().openInputStream(uri);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies the stream in 8192-byte chunks until read returns -1. For example, a
                    // 20000-byte image is read as 8192, 8192 and 3616 bytes.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    return out.toByteArray();
                } finally {
                    // Closes the stream even when a read throws; the exception then reaches the
                    // error callback, which reports failure and finishes.
                    in.close();
                }
            }
        }).flatMap(new Func1<byte[], Observable<BaseWrapperResponse>>() {
            @Override
            public Observable<BaseWrapperResponse> call(byte[] bytes) {
                return ApiManager.getInstance().getUserService().updateUserAvatar(RequestBody.create(text, userId),
                        RequestBody.create(text, type), RequestBody.create(MediaType.parse(type), bytes));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<BaseWrapperResponse>() {
            @Override
            public void call(BaseWrapperResponse response) {
                hideLoadingLoading();
                AlertMessage.show(AvatarPickActivity.this, "头像已更新");
                // Lets any subscriber showing the user's profile know that it changed.
                EventBus.getDefault().post(new UserInfoModifiedEvent());
                finish();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                hideLoadingLoading();
                AlertMessage.show(AvatarPickActivity.this, "头像上传失败，请稍后重试");
                finish();
            }
        }));
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }
}
