/*
 * Retrofit declarations for account endpoints: verification messages for registration and password
 * recovery, password update, registration, feedback, profile fetch and edit, and avatar upload.
 * Calls return RxJava Observables, so a request is sent only when subscribed. The methods mix
 * encodings (query strings, URL-encoded forms and a multipart upload), and the annotations on each
 * method decide which one it uses.
 */
package com.milalix.tinyapp.https.service;

import com.milalix.tinyapp.https.types.BaseResponseModel;
import com.milalix.tinyapp.https.types.BaseWrapperResponse;
import com.milalix.tinyapp.models.UserInfo;
import com.milalix.tinyapp.models.web.FindPassMsgResponse;
import com.milalix.tinyapp.models.web.RegistMsgResponse;
import com.milalix.tinyapp.models.web.UpdatePassResponse;
import com.milalix.tinyapp.models.web.UserRegistResponse;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import rx.Observable;

public interface UserService {

    /**
     * sendPassFindMessage and sendRegistMessage take the same three query values but call
     * different paths.
     */
    @GET("/rest/android/user/findAccountCode")
    Observable<FindPassMsgResponse> sendPassFindMessage(@Query("validateCode") String validateCode, @Query("accountNumber") String accountNumber,
                                                        @Query("registerType") String registerType);

    @FormUrlEncoded
    @POST("/rest/android/user/updateUserPassword")
    Observable<UpdatePassResponse> updateUserPass(@Field("loginName") String loginName, @Field("newPassword") String newPassword);

    @GET("/rest/android/user/register")
    Observable<RegistMsgResponse> sendRegistMessage(@Query("validateCode") String validateCode, @Query("accountNumber") String accountNumber,
                                                    @Query("registerType") String registerType);

    @FormUrlEncoded
    @POST("/rest/android/user/inputUserInfo")
    Observable<UserRegistResponse> userRegist(@Field("userName") String userName, @Field("password") String password,
                                              @Field("nickName") String nickName, @Field("birthday") String birthday,
                                              @Field("registerType") String registerType, @Field("roleType") String roleType,
                                              @Field("kindergartenName") String kindergartenName, @Field("channelKey") String channelKey);

    /**
     * This path and the avatar upload path end in .action and sit outside /rest/android.
     */
    @GET("/loginAction_sendMSG.action")
    Observable<BaseResponseModel<UserInfo>> sendFeedback(@Query("headline") String headline, @Query("content") String content,
                                                         @Query("phone") String phone, @Query("channel") String channel);

    @GET("/rest/android/user/getNewUserInfo")
    Observable<BaseResponseModel<UserInfo>> getUserInfo(@Query("userID") String userId);

    /**
     * The last part name closes its own quote and adds a filename attribute, so its
     * Content-Disposition carries name userIcon with filename image.jpg and the server sees the
     * bytes as a file upload.
     */
    @Multipart
    @POST("/userAction_uploadProfile.action")
    Observable<BaseWrapperResponse> updateUserAvatar(@Part("userID") RequestBody userId,
                                                     @Part("iconType") RequestBody iconType,
                                                     @Part("userIcon\"; filename=\"image.jpg\" ") RequestBody content);

    /**
     * Profile edits go as a GET with query values, so nickName and the other fields appear in the
     * URL.
     */
    @GET("/rest/android/user/updateUserInfo")
    Observable<BaseResponseModel> updateUserInfo(@Query("userID") String userId, @Query("nickName") String nickName,
                                                 @Query("bbsName") String bbsName, @Query("birthday") String birthday);
}
