/*
 * Picasso transformation that rescales a decoded bitmap from an assumed source density to the
 * screen's density, in one or both directions. Instances are shared through a static map keyed on
 * the three constructor values.
 */
package com.milalix.tinyapp.images;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.milalix.tinyapp.context.AppContext;
import com.squareup.picasso.Transformation;

import java.util.HashMap;
import java.util.Map;

public class DensityTransformation implements Transformation {
    private static Map<String, DensityTransformation> instanceMap;
    /**
     * Read from the app context when each instance is built, so the screen density must be
     * obtainable at that point.
     */
    private int inTargetDensity = AppContext.getInstance().getAppContext().getResources().getDisplayMetrics().densityDpi;
    private boolean mScaleDown = false;
    private boolean mScaleUp = false;
    private int inDensity;
    private String key;

    DensityTransformation(int density, boolean scaleDown, boolean scaleUp) {
        mScaleDown = scaleDown;
        mScaleUp = scaleUp;
        inDensity = density;
        key = makeKey(density, scaleDown, scaleUp);
    }

    public static DensityTransformation getInstance(int inDensity, boolean scaleDown, boolean scaleUp) {
        if (instanceMap == null) {
            instanceMap = new HashMap<>(4);
        }
        String key = makeKey(inDensity, scaleDown, scaleUp);
        if (instanceMap.get(key) == null) {
            instanceMap.put(key, new DensityTransformation(inDensity, scaleDown, scaleUp));
        }
        return instanceMap.get(key);
    }

    /**
     * For example density 320 with scale-down only gives 320_true_false; the same string is the
     * Picasso key, so different settings are cached separately.
     */
    private static String makeKey(int inDensity, boolean scaleDown, boolean scaleUp) {
        return inDensity + "_" + scaleDown + "_" + scaleUp;
    }


    @Override
    public String key() {
        return key;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap dstbmp = source;

        // 其中有一种大于，此代码才有用
        //从缩小的屏幕显示大屏幕显示图片;或者 从大屏幕显示缩小的屏幕显示
        if ((mScaleDown && inTargetDensity < inDensity) || (mScaleUp && inTargetDensity > inDensity)) {
            Matrix matrix = new Matrix();
            int w = source.getWidth();
            int h = source.getHeight();
            // Example: target 480 and source 320 with scale-up give s = 1.5, so a 200x100 bitmap
            // becomes 300x150, with filtering on.
            float s = (inTargetDensity * 1.0f) / inDensity;
            matrix.postScale(s, s); //长和宽放大缩小的比例
            dstbmp = Bitmap.createBitmap(source, 0, 0, w, h, matrix, true);
        }

        // Picasso requires a transformation that returns a new bitmap to recycle the input; an
        // unscaled source is returned as is and left alone.
        if (dstbmp != source) {
            source.recycle();
        }

        return dstbmp;
    }
}
