/*
 * Builds and hands out one shared Picasso instance with an LRU memory cache sized from the heap
 * and an OkHttp3 downloader, then offers overloads that turn a URL or resource id into a
 * RequestCreator. Every URL overload funnels into the six-argument loadImage, which picks a
 * fallback image, placeholder, network policy and optional density scaling. A static tag-to-URL
 * map records URLs under caller-chosen tags.
 */
package com.milalix.tinyapp.images;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageHelper {

    private static Picasso picasso = null;
    private static LruCache lruCache;
    private static HashMap<String, List<String>> map = null;

    /**
     * Built on the first call only, from that call's context; later contexts are ignored. lruCache
     * is assigned here, so clearCache does nothing before the first call.
     */
    public static Picasso getPicasso(Context context) {
        if (picasso == null) {
            lruCache = new LruCache(calculateMemoryCacheSize(context));
            picasso = new Picasso.Builder(context).memoryCache(lruCache).downloader(new OkHttp3Downloader(
                    AppContext.getInstance().getPicDownloadOkhttpClient())).build();
        }
        return picasso;
    }


    public static void clearCache() {
        if (lruCache != null) {
            lruCache.clear();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int calculateMemoryCacheSize(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean largeHeap = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = am.getMemoryClass();
        // The large memory class is used only when the manifest requests a large heap and the API
        // level supports getLargeMemoryClass.
        if (largeHeap && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            memoryClass = am.getLargeMemoryClass();
        }
        // Target ~20% of the available heap.
        return 1024 * 1024 * memoryClass / 5;
    }

    public static RequestCreator loadImage(Context context, String imgUrl, int defaultImgId) {
        return loadImage(context, imgUrl, defaultImgId, null, false, false);
    }

    public static RequestCreator loadImage(Context context, String imgUrl, int defaultImgId, boolean isScaleLargeToSmall) {
        return loadImage(context, imgUrl, defaultImgId, null, isScaleLargeToSmall, false);
    }

    /**
     * Scales both ways against xhdpi and sets no placeholder, since defaultImgId is 0.
     */
    public static RequestCreator loadImageAutoSize(Context context, String imgUrl) {
        return loadImage(context, imgUrl, 0, null, true, true);
    }

    /**
     * Scales down only, so images shrink on screens below 320 dpi but never grow.
     */
    public static RequestCreator loadImageLowMemery(Context context, String imgUrl) {
        return loadImage(context, imgUrl, 0, null, true, false);
    }

    public static RequestCreator loadImage(Context context, String imgUrl, int defaultImgId, boolean isScaleLargeToSmall, boolean isScaleSmallToLarge) {
        return loadImage(context, imgUrl, defaultImgId, null, isScaleLargeToSmall, isScaleSmallToLarge);
    }

    /**
     * A non-positive imgResId falls back to defaultImgId, then to the transparent drawable; for
     * example (0, 0) loads R.drawable.transparent with no placeholder.
     */
    public static RequestCreator loadImage(Context context, int imgResId, int defaultImgId) {
        int id = imgResId;
        if (id <= 0) {
            if (defaultImgId > 0) {
                id = defaultImgId;
            } else {
                id = R.drawable.transparent;
            }

        }
        RequestCreator requestCreator = getPicasso(context).load(id);
        if (defaultImgId > 0) {
            requestCreator = requestCreator.placeholder(defaultImgId);
        }

        return requestCreator;
    }

    public static RequestCreator loadImage(Context context, String imgUrl, int defaultImgId, NetworkPolicy networkPolicy, boolean isScaleLargeToSmall) {
        return loadImage(context, imgUrl, defaultImgId, networkPolicy, isScaleLargeToSmall, false);
    }

    public static RequestCreator loadImage(Context context, String imgUrl, int defaultImgId,
                                           NetworkPolicy networkPolicy, boolean isScaleLargeToSmall, boolean isScaleSmallToLarge) {
        RequestCreator requestCreator;
        // An empty or null URL still yields a request, loading the default image or the
        // transparent drawable, so callers can always chain into().
        if (TextUtils.isEmpty(imgUrl)) {
            if (defaultImgId > 0) {
                requestCreator = getPicasso(context).load(defaultImgId);
            } else {
                requestCreator = getPicasso(context).load(R.drawable.transparent);
            }
        } else {
            requestCreator = getPicasso(context).load(imgUrl);
        }

        // Zero or negative ids mean no placeholder is set.
        if (defaultImgId > 0) {
            requestCreator = requestCreator.placeholder(defaultImgId);
        }

        if (networkPolicy != null) {
            requestCreator = requestCreator.networkPolicy(networkPolicy);
        }

        // The cached transformation instance is shared across requests; for example on a 240 dpi
        // screen with scale-down, images shrink by 240/320 = 0.75.
        if (isScaleLargeToSmall || isScaleSmallToLarge) {
            // Source images are treated as xhdpi (320 dpi).
            DensityTransformation transformation = DensityTransformation.getInstance(DisplayMetrics.DENSITY_XHIGH, isScaleLargeToSmall, isScaleSmallToLarge);
            requestCreator = requestCreator.transform(transformation);
        }

        return requestCreator;
    }

    /**
     * Stores the URL after a round trip through Uri.parse; empty URLs are skipped and duplicates
     * are appended again.
     */
    public static void cachePicassoKeyPrefixByTag(String tag, String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            getCacheKeyPrefixListByTag(tag).add(Uri.parse(imgUrl).toString());
        }
    }

    /**
     * Creates and registers the list on first use of a tag; the cast holds because this method is
     * the only place lists are put into map.
     */
    private static ArrayList<String> getCacheKeyPrefixListByTag(String tag) {
        ArrayList<String> list = null;
        if (map == null) {
            map = new HashMap<>();
        }
        if (map.containsKey(tag)) {
            list = (ArrayList<String>) map.get(tag);
        } else {
            list = new ArrayList<String>();
            map.put(tag, list);
        }

        return list;
    }


}
