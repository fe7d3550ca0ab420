/*
 * Fetches hot activities, mp3, mp4 and podcast modules, banner activities and splash information
 * through ApiManager services, stores the results in AppContext and posts a change event over
 * EventBus so screens can re-read the cache. Each request method follows one pattern. A
 * per-request busy flag and a cache check let a non-immediate call return early, the Rx call runs
 * on the io scheduler with results handled on the main thread, and the flag is cleared in both the
 * success and error callbacks. Passing true skips both checks and sends a new request. The splash
 * request posts no event and stores its result only after its image has downloaded.
 */
package com.milalix.tinyapp.https;

import android.content.Context;
import android.text.TextUtils;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.events.BannerActivitiesChanged;
import com.milalix.tinyapp.events.HotActivitiesChanged;
import com.milalix.tinyapp.events.ModulesChanged;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.https.types.SplashInfoResponse;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.BannerActivityInfo;
import com.milalix.tinyapp.models.HotActivityInfo;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.models.SplashInfo;
import com.milalix.tinyapp.models.web.PodcastPackage;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.Tools;
import com.squareup.picasso.Callback;

import de.greenrobot.event.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 集中式请求数据中心
 */
public class DataRequestCenter {

    /**
     * TYPE_MP3, TYPE_MP4 and TYPE_PODCAST key the AppContext module cache and tag ModulesChanged
     * events.
     */
    public static final String TYPE_MP3 = "mp3";
    public static final String TYPE_MP4 = "mp4";
    public static final String TYPE_CORE_RESOURCE = "mp3,mp4";//同时请求mp3和mp4
    public static final String TYPE_PODCAST = "podcast";
    private static final DataRequestCenter instance = new DataRequestCenter();

    /**
     * There is one busy flag per request kind; each is set when a request starts and cleared by
     * its success or error callback.
     */
    private boolean isRequstingHotActivities = false;


    private boolean isRequstingMp3ResourceModules = false;


    private boolean isRequstingMp4ResourceModules = false;

    //是否正在请求音频数据
    private boolean isRequestingPodcastResouceModules = false;

    private boolean isRequestingSplashAdvertise = false;

    private boolean isRequstingBannerActivities = false;

    /**
     * There is a single shared instance, and the busy flags live on it, so all callers share the
     * same in-flight state.
     */
    public static DataRequestCenter getInstance() {
        return instance;
    }

    /**
     * 请求热播专辑
     *
     * @param isImmadiate 是否立即请求
     */
    public void requstHotActivities(boolean isImmadiate) {


        // If a request of this kind is already in flight, a non-immediate call does nothing.
        if (!isImmadiate && isRequstingHotActivities)
            return;

        // A non-empty cached list also makes a non-immediate call do nothing; a null or empty list
        // falls through to the request.
        if (!isImmadiate &&
                (AppContext.getInstance().getHotActivities() != null
                        && AppContext.getInstance().getHotActivities().size() != 0))
            return;

        // Network work runs on the io scheduler, and both callbacks run on the main thread, where
        // the busy flag and AppContext are updated.
        ApiManager.getInstance().getResourceService().getLatestActivities(ApiManager.DEVICE_TYPE, ApiManager.APP_CHANNEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<HotActivityInfo>>() {
                    @Override
                    public void call(BaseWrapperResponse<HotActivityInfo> latestActivityInfoResponse) {
                        isRequstingHotActivities = false;
                        // A null response or missing nested data keeps the old cached list, yet
                        // SUCCESS is still posted below.
                        if (latestActivityInfoResponse != null
                                && latestActivityInfoResponse.getData() != null
                                && latestActivityInfoResponse.getData().getData() != null)
                            AppContext.getInstance().setHotActivities(latestActivityInfoResponse.getData().getData());

                        EventBus.getDefault().post(new HotActivitiesChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingHotActivities = false;
                        // A failure while the network is reachable is reported as SYS_ERROR; with
                        // no network it is NET_ERROR.
                        EventBus.getDefault().post(new HotActivitiesChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext())
                                ? DataReqResult.SYS_ERROR
                                : DataReqResult.NET_ERROR));
                    }
                });

        // Raised after subscribe returns; the callbacks above clear it when a result or error
        // arrives.
        isRequstingHotActivities = true;
    }


    /**
     * 请求mp3栏目
     *
     * @param isImmadiate 是否立即请求
     */
    public void requestingMp3ModuleList(boolean isImmadiate) {

        if (!isImmadiate && isRequstingMp3ResourceModules)
            return;

        // Unlike hot activities, the mp3 cache counts as filled only with at least two modules, so
        // one cached module still lets a request go out.
        if (!isImmadiate &&
                (AppContext.getInstance().getResourceModules(DataRequestCenter.TYPE_MP3) != null
                        && AppContext.getInstance().getResourceModules(DataRequestCenter.TYPE_MP3).size() >= 2))
            return;

        // Type code sent for mp3 modules; the mp4 request sends "1" with the same category and age
        // parameters.
        final String resourceType = "2";
        ApiManager.getInstance().getResourceService().getModuleList(
                ApiManager.RESOURCE_CATEGORY,
                AppContext.getInstance().getAgeParams(),
                resourceType
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<ResourceModule>>() {
                    @Override
                    public void call(BaseWrapperResponse<ResourceModule> resourceModuleResponse) {

                        isRequstingMp3ResourceModules = false;
                        if (resourceModuleResponse != null
                                && resourceModuleResponse.getData() != null
                                && resourceModuleResponse.getData().getData() != null) {
                            // Replaces the cached mp3 modules; listeners filter ModulesChanged
                            // events by the type tag.
                            AppContext.getInstance().setResourceModules(TYPE_MP3, resourceModuleResponse.getData().getData());
                        }
                        EventBus.getDefault().post(new ModulesChanged(TYPE_MP3, DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingMp3ResourceModules = false;
                        EventBus.getDefault().post(new ModulesChanged(TYPE_MP3, Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ? DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });

        isRequstingMp3ResourceModules = true;
    }

    /**
     * 请求mp4栏目
     *
     * @param isImmadiate 是否立即请求
     */
    public void requestingMp4ModuleList(boolean isImmadiate) {


        // Same guards as the mp3 request, checked against the mp4 cache with the same two-module
        // threshold.
        if (!isImmadiate && isRequstingMp4ResourceModules)
            return;

        if (!isImmadiate &&
                (AppContext.getInstance().getResourceModules(TYPE_MP4) != null
                        && AppContext.getInstance().getResourceModules(TYPE_MP4).size() >= 2))
            return;

        final String resourceType = "1";
        ApiManager.getInstance().getResourceService().getModuleList(ApiManager.RESOURCE_CATEGORY, AppContext.getInstance().getAgeParams(), resourceType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<ResourceModule>>() {
                    @Override
                    public void call(BaseWrapperResponse<ResourceModule> resourceModuleResponse) {

                        isRequstingMp4ResourceModules = false;

                        if (resourceModuleResponse != null
                                && resourceModuleResponse.getData() != null
                                && resourceModuleResponse.getData().getData() != null) {
                            AppContext.getInstance().setResourceModules(TYPE_MP4, resourceModuleResponse.getData().getData());
                        }
                        EventBus.getDefault().post(new ModulesChanged(TYPE_MP4, DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingMp4ResourceModules = false;

                        EventBus.getDefault().post(new ModulesChanged(TYPE_MP4, Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ? DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });

        isRequstingMp4ResourceModules = true;
    }

    /**
     * 请求podcast栏目
     *
     * @param isImmadiate 是否立即请求
     */
    public void requestingPodcastModuleList(boolean isImmadiate) {

        // Same busy-flag and two-module cache guards as the other module requests, applied to the
        // podcast cache.
        if (!isImmadiate && isRequestingPodcastResouceModules)
            return;

        if (!isImmadiate &&
                (AppContext.getInstance().getResourceModules(TYPE_PODCAST) != null
                        && AppContext.getInstance().getResourceModules(TYPE_PODCAST).size() >= 2))
            return;

        // The podcast call answers with a DataWrapper directly rather than a BaseWrapperResponse,
        // so there is one less level to unwrap.
        ApiManager.getInstance().getResourceService().getPodcastModuleList("3", 100, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse.DataWrapper<PodcastPackage>>() {
                    @Override
                    public void call(BaseWrapperResponse.DataWrapper<PodcastPackage> podcastPackageResponse) {
                        isRequestingPodcastResouceModules = false;

                        if (podcastPackageResponse != null
                                && podcastPackageResponse.getData() != null) {
                            // Podcast packages are converted to ResourceModule entries so the
                            // podcast tab can read them like the other module types.
                            AppContext.getInstance().setResourceModules(TYPE_PODCAST, PodcastPackage.toModules(podcastPackageResponse.getData()));
                        }
                        // SUCCESS is posted even when the response or its data was null, which
                        // leaves the cache as it was.
                        EventBus.getDefault().post(new ModulesChanged(TYPE_PODCAST, DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike the other requests, this error path also logs the failure message
                        // before resetting the flag.
                        AppLog.error("iiiiiiiiiiiiiiiiiiiii", "报错啦" + throwable.getMessage());
                        isRequestingPodcastResouceModules = false;

                        EventBus.getDefault().post(new ModulesChanged(TYPE_PODCAST, Tools.isNetworkAvailable(AppContext.getInstance().getAppContext()) ? DataReqResult.SYS_ERROR : DataReqResult.NET_ERROR));
                    }
                });

        isRequestingPodcastResouceModules = true;
    }

    /**
     * 请求广告轮播图
     *
     * @param isImmadiate 是否立即请求
     */
    public void requestingBannerActivities(boolean isImmadiate) {


        if (!isImmadiate && isRequstingBannerActivities)
            return;

        // Banner requests use the same non-empty test as hot activities, so any cached banner
        // skips a non-immediate request.
        if (!isImmadiate &&
                (AppContext.getInstance().getBannerActivities() != null
                        && AppContext.getInstance().getBannerActivities().size() != 0))
            return;

        ApiManager.getInstance().getResourceService().getBannerActivities(ApiManager.DEVICE_TYPE, ApiManager.APP_CHANNEL)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseWrapperResponse<BannerActivityInfo>>() {
                    @Override
                    public void call(BaseWrapperResponse<BannerActivityInfo> bannerActivityInfoResponse) {
                        isRequstingBannerActivities = false;
                        if (bannerActivityInfoResponse != null
                                && bannerActivityInfoResponse.getData() != null
                                && bannerActivityInfoResponse.getData().getData() != null)
                            AppContext.getInstance().setBannerActivities(bannerActivityInfoResponse.getData().getData());

                        // The podcast fragment reacts to this event by rebuilding its banner from
                        // AppContext, whatever the result.
                        EventBus.getDefault().post(new BannerActivitiesChanged(DataReqResult.SUCCESS));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        isRequstingBannerActivities = false;
                        EventBus.getDefault().post(new BannerActivitiesChanged(Tools.isNetworkAvailable(AppContext.getInstance().getAppContext())
                                ? DataReqResult.SYS_ERROR
                                : DataReqResult.NET_ERROR));
                    }
                });

        isRequstingBannerActivities = true;
    }

    /**
     * 请求闪屏广告
     *
     * @param isImmadiate 是否立即请求
     */
    public void requestingSplashAdvertiseInfo(final Context context, boolean isImmadiate) {

        if (!isImmadiate && isRequestingSplashAdvertise)
            return;

        // For splash info, the cache counts as filled when the stored info has a non-empty phone
        // image source.
        if (!isImmadiate &&
                (AppContext.getInstance().getSplashInfo() != null
                        && !TextUtils.isEmpty(AppContext.getInstance().getSplashInfo().getPhoneSrc())))
            return;

        try {


            ApiManager.getInstance().getResourceService().getSplashPicInfo("3", ApiManager.APP_CHANNEL)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Func1<SplashInfoResponse, SplashInfo>() {
                        @Override
                        public SplashInfo call(SplashInfoResponse splashInfoResponse) {
                            // Only a wrapper whose status is "1" and whose data is present yields
                            // the server's info; anything else maps to an empty SplashInfo, so the
                            // subscriber receives a non-null value.
                            return splashInfoResponse.getData() != null && "1".equals(splashInfoResponse.getData().getStatus()) && splashInfoResponse.getData().getData() != null ? splashInfoResponse.getData().getData() : new SplashInfo();
                        }
                    })
                    .subscribe(new Action1<SplashInfo>() {
                        @Override
                        public void call(final SplashInfo splashInfo) {
                            // Cleared before the image load, so another splash request may start
                            // while the image is still downloading.
                            isRequestingSplashAdvertise = false;

                            AppLog.error("xxxxxx", "splashInfo0-0--->" + splashInfo.getPhoneSrc());
                            if (splashInfo != null && !TextUtils.isEmpty(splashInfo.getPhoneSrc())) {
                                // The image is prefetched first, and the splash info is saved only
                                // once the download succeeds, so the stored info points to an
                                // image already fetched; a failed download leaves the previous
                                // info in place.
                                ImageHelper.loadImage(context, splashInfo.getPhoneSrc(), 0).fetch(new Callback() {
                                    @Override
                                    public void onSuccess() {
                                        AppLog.error("xxxxxx", "-----------下载成功了");
                                        AppContext.getInstance().updateSplashInfo(splashInfo);

                                    }

                                    @Override
                                    public void onError() {
                                        AppLog.error("xxxxxx", "-----------下载失败失败失败了");
                                    }
                                });
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors only clear the flag; no event is posted for splash info.
                            isRequestingSplashAdvertise = false;
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while building or subscribing to the chain are printed and not
            // rethrown.
            e.printStackTrace();
        }
        isRequestingSplashAdvertise = true;
    }
}
