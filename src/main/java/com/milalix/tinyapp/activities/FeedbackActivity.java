/*
 * Collects feedback text and an optional contact, sends them through the user service on an IO
 * thread, and reports the outcome on the main thread. onSubmit is reached through the generated
 * binder's click listener, and the bound toolbar is returned from the getToolbar override.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseResponseModel;
import com.milalix.tinyapp.models.UserInfo;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FeedbackActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Bind(R.id.tv_feedback_content)
    EditText mEtContent;

    @Bind(R.id.tv_feedback_contact)
    EditText mEtPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView so the views exist, and it runs before anything below
        // reads the fields.
        ButterKnife.bind(this);
        showTitleBack();
        setTitle("意见反馈");
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    @OnClick(R.id.bt_submit_feedback)
    void onSubmit() {
        // An empty content field stops here with a message; whitespace-only text passes this
        // check.
        if (TextUtils.isEmpty(mEtContent.getText())) {
            AlertMessage.show(this, "反馈内容不能为空");
        } else {

            showLoadingDialog();
            // A fixed source tag is appended to the user's text before it is sent.
            String content = mEtContent.getText().toString() + "[来自宝宝儿歌视频]";
            // An empty contact field is sent as an empty string.
            String phone = TextUtils.isEmpty(mEtPhone.getText())?"":mEtPhone.getText().toString();
            // The subscription is handed to registerSubscription, and results are observed on the
            // main thread, so the UI calls in both callbacks run there.
            registerSubscription(ApiManager.getInstance().getUserService().sendFeedback(
                    "来自Android客户端", content, phone,
                    "babySongsVideo").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<BaseResponseModel<UserInfo>>() {
                        @Override
                        public void call(BaseResponseModel<UserInfo> userInfoBaseResponseModel) {
                            AlertMessage.show(FeedbackActivity.this, "您的反馈我们已收到，感谢您的支持");
                            hideLoadingLoading();
                            finish();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On error the outcome depends on connectivity: with a network the
                            // user gets the same thank-you message and the screen closes; without
                            // one the dialog is hidden, a retry hint is shown and the screen stays
                            // open.
                            if (Tools.isNetworkAvailable(FeedbackActivity.this)) {
                                AlertMessage.show(FeedbackActivity.this, "您的反馈我们已收到，感谢您的支持");
                                hideLoadingLoading();
                                finish();
                            } else {
                                hideLoadingLoading();
                                AlertMessage.show(FeedbackActivity.this, "啊哦，网络好像有点堵，稍后再试吧~");
                            }
                        }
                    }));
        }
    }

}
