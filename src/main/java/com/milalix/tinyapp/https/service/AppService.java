/*
 * Retrofit declaration of one GET that fetches app version info by package name and channel,
 * returned as an RxJava Observable.
 */
package com.milalix.tinyapp.https.service;

import com.milalix.tinyapp.https.types.AppVersionResponse;

import retrofit2.http.GET;
import retrofit2.http.Path;

import rx.Observable;

public interface AppService {

    @GET("/api/app/{packageName}/{channel}")
    Observable<AppVersionResponse> getAppVersionInfo(@Path("packageName") String packageName, @Path("channel") String channel);

}
