/*
 * Lets a user sign in with a name and password, or move on to registration or password recovery.
 * onCreate inflates the layout and binds views and click handlers through ButterKnife. login
 * hashes the password, posts a JSON body through the API login service on an IO thread, and
 * handles the reply on the main thread. On success it copies the returned profile into the shared
 * AppContext user info, saves it and closes the screen. The isRequesting flag stops a second
 * submit from starting while one is still outstanding.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.models.web.LoginResponse;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.google.gson.JsonObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @Bind(R.id.tv_login_username)
    EditText mLoginPhone;
    @Bind(R.id.tv_login_password)
    EditText mLoginPass;
    @Bind(R.id.login_btn)
    Button mLoginSubmit;

    boolean isRequesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    public CustomToolbar getToolbar() {
        // This screen supplies no custom toolbar.
        return null;
    }

    @OnClick(R.id.login_btn)
    void login() {
        final String uname = mLoginPhone.getText().toString().trim();
        final String pass = mLoginPass.getText().toString().trim();
        // Both inputs are trimmed, so leading and trailing spaces never reach the server, and only
        // the MD5 hash of the password is sent.
        final String reqPass = Tools.getMD5(pass);
        // Taps while a request is pending do nothing: no dialog appears and no second call is
        // made.
        if (!isRequesting) {
            showLoadingDialog();
            final JsonObject requestJson = new JsonObject();
            requestJson.addProperty("username", uname);
            requestJson.addProperty("password", reqPass);
            final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString());
            registerSubscription(
                    ApiManager.getInstance().getLoginService().login(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<LoginResponse>() {
                                @Override
                                public void call(LoginResponse loginResponse) {
                                    hideLoadingLoading();
                                    // The server message is shown for every state. Only SUCCESS
                                    // stores the user and closes the screen, so any other state
                                    // leaves the form open for another try.
                                    LoginResponse.LoginResult loginResult = LoginResponse.LoginResult.fromCode(loginResponse.getState());
                                    AlertMessage.show(LoginActivity.this, loginResponse.getMessage());
                                    if (loginResult == LoginResponse.LoginResult.SUCCESS) {
                                        final JsonObject data = loginResponse.getData();
                                        // Each of these four keys must be present in data, because
                                        // Gson's get returns null for a missing key and
                                        // getAsString would then throw.
                                        final String userId = data.get("userId").getAsString();
                                        final String userName = data.get("nickName").getAsString();
                                        final String bbsName = data.get("bbsName").getAsString();
                                        final String phoneNumber = data.get("phoneNumber").getAsString();
                                        AppContext.getInstance().getUserInfo().setUserID(userId);
                                        AppContext.getInstance().getUserInfo().setUserName(userName);
                                        AppContext.getInstance().getUserInfo().setBbsName(bbsName);
                                        AppContext.getInstance().getUserInfo().setPhoneNumber(phoneNumber);
                                        // A mark of a password login (AppContext keeps a stored user only with one), not the password.
                                        AppContext.getInstance().getUserInfo().setLoginPwd("*");
                                        // The user info is saved only after all five fields are
                                        // set, so the stored record is complete.
                                        AppContext.getInstance().saveUserInfo(true);
                                        finish();
                                    }
                                    // The flag is cleared only after the reply is fully handled,
                                    // so it covers the whole request.
                                    isRequesting = false;
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    hideLoadingLoading();
                                    // String.valueOf turns a null message into the text "null"
                                    // before logging.
                                    Log.e(TAG, String.valueOf(throwable.getMessage()));
                                    isRequesting = false;
                                    AlertMessage.show(LoginActivity.this, "请检查网络稍后重试");
                                }
                            })
            );
            // The flag is set after subscribing, yet still before either callback runs, since
            // callbacks reach the main thread only after login returns.
            isRequesting = true;
        }
    }

    @OnClick(R.id.container_register_account)
    void gotoRegist() {
        // Registration opens on top without finish, so this screen stays in the back stack.
        startActivity(Tools.getIntent(this, RegistActivity.class));
    }

    @OnClick(R.id.container_find_account)
    void findPass() {
        // Password recovery opens the same way, and the user returns here afterwards.
        startActivity(Tools.getIntent(this, FindPassActivity.class));
    }
}
