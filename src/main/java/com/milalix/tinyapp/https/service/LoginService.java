/*
 * Retrofit declaration of one login POST whose raw request body the caller builds and encodes
 * itself.
 */
package com.milalix.tinyapp.https.service;

import com.milalix.tinyapp.models.web.LoginResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    @POST("/api/salogin")
    Observable<LoginResponse> login(@Body RequestBody postContent);

}
