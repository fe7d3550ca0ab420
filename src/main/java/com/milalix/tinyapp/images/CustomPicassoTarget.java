/*
 * Adapts Picasso's Target callbacks to one onRecievedImage call carrying the bitmap or null plus
 * the constructor's URL; subclasses implement only that method.
 */
package com.milalix.tinyapp.images;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public abstract class CustomPicassoTarget implements Target, RequestImageListener {

    String rUrl ;

    public CustomPicassoTarget(String url) {
        rUrl = url;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The bitmap is passed on only for a non-empty URL and a live, unrecycled bitmap;
        // otherwise the listener gets null.
        if (!TextUtils.isEmpty(rUrl) && bitmap != null && !bitmap.isRecycled()) {
        } else {
            bitmap = null;
        }
        onRecievedImage(bitmap, rUrl);
    }

    @Override
    public final void onBitmapFailed(Drawable errorDrawable) {
        onRecievedImage(null, rUrl);
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
