package com.milalix.tinyapp.images;

import android.graphics.Bitmap;

/**
 * Through CustomPicassoTarget, pic is null on load failure, on an empty URL, or when the bitmap
 * was recycled.
 */
public interface RequestImageListener {
    /**
     * @param pic 图片，可能为空，加载的时候在校验一次
     * @param url 请求的Uri
     */
    void onRecievedImage(Bitmap pic, String url);
}
