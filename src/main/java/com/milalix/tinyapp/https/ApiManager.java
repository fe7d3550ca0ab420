/*
 * Builds three Retrofit clients for the main, update and login hosts, each using Gson conversion,
 * RxJava call adapters and the OkHttp client from AppContext. Service interfaces are created from
 * them on first request and cached after that. Resource and user services go to the main host, the
 * app service to the update host and the login service to the login host.
 */
package com.milalix.tinyapp.https;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.https.service.AppService;
import com.milalix.tinyapp.https.service.LoginService;
import com.milalix.tinyapp.https.service.ResourceService;
import com.milalix.tinyapp.https.service.UserService;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * api管理器
 */
public class ApiManager {

  /**
   * Created eagerly when the class loads, so AppContext must already be able to supply its OkHttp
   * client at that point.
   */
  private static final ApiManager instance = new ApiManager();

  private Retrofit mRetrofit;

  private Retrofit mUpdateRetrofit;

  private Retrofit mLoginRetrofit;

  private static final String API_BASE_URL = "http://www.app.example";

  private static final String API_UPDATE_BASE_URL = "http://update.app.example";

  private static final String API_LOGIN_BASE_URL = "https://login.app.example";

  /**
   * These are shared request parameters: DataRequestCenter sends DEVICE_TYPE, APP_CHANNEL and
   * RESOURCE_CATEGORY with its resource calls.
   */
  public static final String DEVICE_TYPE = "4";
  public static final String APP_CHANNEL = "babySongsVideo";
  public static final String RESOURCE_CATEGORY = "531,534";
  public static final String FEEDBACK_APPEND_TEXT = "[来自宝宝儿歌视频]";
  public static final String RESOURCE_TYPE = "mp4";
  private AppService mAppService;

  private ResourceService mResourceService;
  private UserService mUserService;

  private LoginService mLoginService;

  public ApiManager() {

    mRetrofit = new Retrofit.Builder()
        .baseUrl(API_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(AppContext.getInstance().getApiOkhttpClient())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();

    mUpdateRetrofit = new Retrofit.Builder()
        .baseUrl(API_UPDATE_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .client(AppContext.getInstance().getApiOkhttpClient())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();

    // The login host can be replaced through the tinyapp.loginBaseUrl system property; without it,
    // the built-in login URL is used.
    mLoginRetrofit = new Retrofit.Builder()
        .baseUrl(System.getProperty("tinyapp.loginBaseUrl", API_LOGIN_BASE_URL))
        .addConverterFactory(GsonConverterFactory.create())
        .client(AppContext.getInstance().getApiOkhttpClient())
        .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
        .build();
  }

  public static ApiManager getInstance() {
    return instance;
  }

  public ResourceService getResourceService() {

    // Created from the main Retrofit on the first call and the same instance returned afterwards;
    // the other getters follow the same pattern with their own Retrofit.
    if (mResourceService == null) {
      mResourceService = mRetrofit.create(ResourceService.class);
    }

    return mResourceService;
  }

  public UserService getUserService() {

    if (mUserService == null) {
      mUserService = mRetrofit.create(UserService.class);
    }

    return mUserService;
  }

  public AppService getAppService() {

    if (mAppService == null) {
      mAppService = mUpdateRetrofit.create(AppService.class);
    }

    return mAppService;
  }

  public LoginService getLoginService() {

    if (mLoginService == null) {
      mLoginService = mLoginRetrofit.create(LoginService.class);
    }

    return mLoginService;
  }



}
