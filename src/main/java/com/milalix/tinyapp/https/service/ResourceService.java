/*
 * Retrofit declarations for the resource endpoints: splash image, activity and banner lists,
 * recommended apps, module and resource listings, podcast packages, search, offline goods, and
 * download and usage reports. Each method only describes an HTTP GET; calling it yields an RxJava
 * Observable, and the request runs when that Observable is subscribed. Paths begin with a slash,
 * so Retrofit resolves them from the host root of the base URL.
 */
package com.milalix.tinyapp.https.service;

import com.milalix.tinyapp.https.types.BaseResponseModel;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.https.types.SplashInfoResponse;
import com.milalix.tinyapp.models.BannerActivityInfo;
import com.milalix.tinyapp.models.HotActivityInfo;
import com.milalix.tinyapp.models.OfflineGoods;
import com.milalix.tinyapp.models.PodcastPackageInfo;
import com.milalix.tinyapp.models.RecommendApp;
import com.milalix.tinyapp.models.ResourceModule;
import com.milalix.tinyapp.models.web.PodcastPackage;
import com.milalix.tinyapp.models.web.ResourceWebType;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 资源相关服务
 */

public interface ResourceService {


    /**
     * The deviceId argument is sent as the fromType query parameter, not under its own name; a
     * null value makes Retrofit leave the parameter out.
     */
    @GET("/rest/android/course/getClientStartDiagram")
    Observable<SplashInfoResponse> getSplashPicInfo(@Query("fromType") String deviceId, @Query("channel") String channel);

    /**
     * Sends the same path and query names as getLatestActivities, so both methods build an
     * identical request for the same arguments.
     */
    @GET("/rest/android/micro/accessToActivities")
    Observable<BaseWrapperResponse<HotActivityInfo>> getActivitiesList(@Query("deviceType") String deviceType, @Query("channel") String channel);

    @GET("/rest/android/micro/accessToActivities")
    Observable<BaseWrapperResponse<HotActivityInfo>> getLatestActivities(@Query("deviceType") String deviceType, @Query("channel") String channel);

    @GET("/rest/android/micro/accessNewActivities")
    Observable<BaseWrapperResponse<BannerActivityInfo>> getBannerActivities(@Query("deviceType") String deviceType, @Query("channel") String channel);

    /**
     * platFormType=0 is fixed in the path and Retrofit appends userID after it, giving for example
     * ?platFormType=0&userID=42.
     */
    @GET("/rest/android/micro/recommendAppliaction?platFormType=0")
    Observable<BaseWrapperResponse<RecommendApp>> getRecommendApps(@Query("userID") String userId);

    /**
     * Paged listing: the int pageSize and pageIndex are written as decimal query values, while any
     * null String filter is left out of the URL.
     */
    @GET("/rest/android/micro/accessingResourceByModule")
    Observable<BaseWrapperResponse<ResourceWebType>> getResourceList(@Query("userID") String userId,
                                                                     @Query("moduleId") String moduleId, @Query("defaultCategory") String defaultCategory,
                                                                     @Query("optionalCategory") String optionalCategory, @Query("type") String type,
                                                                     @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * 获取所有模块
     *
     * @param moduleFlag       当前模块id
     */
    @GET("/rest/android/micro/accessModule")
    Observable<BaseWrapperResponse<ResourceModule>> getModuleList(@Query("defaultCategory") String defaultCategory,
                                                                  @Query("optionalCategory") String optionalCategory,
                                                                  @Query("moduleFlag") String moduleFlag);


    /**
     * 获取所有播客包中的模块
     */
    @GET("/rest/android/course/getPodcastPackage")
    Observable<BaseWrapperResponse.DataWrapper<PodcastPackage>> getPodcastModuleList(@Query("moduleFlag") String moduleFlag,
                                                                                @Query("pageSize") int pageSize,
                                                                                @Query("pageIndex") int pageIndex);

    /**
     * The body is parsed directly as PodcastPackageInfo rather than inside BaseWrapperResponse.
     */
    @GET("/rest/android/course/getTRPByModuleId")
    Observable<PodcastPackageInfo> getPodcastPackageDetail(@Query("moduleId") String moduleId);


    /**
     * 根据模块ID获取  下级模块或者具体资源
     *
     * @param moduleId        需要获取下级模块的ID
     */
    @GET("/rest/android/course/getResourseList")
    Observable<BaseWrapperResponse.DataWrapper<ResourceWebType>> getPodcastList(@Query("moduleID") String moduleId,
                                                                        @Query("userID") String userId,
                                                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);

    /**
     * Search is paged like getResourceList; resourceType is sent under the query name type.
     */
    @GET("/rest/android/micro/searchResource")
    Observable<BaseWrapperResponse<ResourceWebType>> searchResourceList(@Query("defaultCategory") String defaultCategory,
                                                                        @Query("search") String search, @Query("type") String resourceType,
                                                                        @Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);


    /**
     * Takes no parameters, and the result uses BaseResponseModel rather than BaseWrapperResponse.
     */
    @GET("/rest/android/course/getOffLineGoods")
    Observable<BaseResponseModel<OfflineGoods>> getOfflineGoods();

    /**
     * Raw BaseWrapperResponse, so the reply is read without a typed payload. Query names here are
     * resourceID and userID, capitalised unlike reportResourceUsage.
     */
    @GET("/rest/android/course/downloadResourceSuccess")
    Observable<BaseWrapperResponse> reportResourceDownload(@Query("resourceID") String resourceId, @Query("userID") String userId);

    /**
     * Uses lower-case resourceId and userId query names; keep the exact casing, since query names
     * are sent as written.
     */
    @GET("/rest/android/course/notifyServerUseResource")
    Observable<BaseWrapperResponse> reportResourceUsage(@Query("resourceId") String resourceId, @Query("userId") String userId);
}
