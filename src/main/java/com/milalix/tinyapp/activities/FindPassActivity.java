/*
 * Runs a two-step password reset inside one ViewFlipper: page 0 takes a phone number and an SMS
 * code, page 1 takes the new password twice. sendCode generates the code locally, keeps it with
 * the phone in mValidCode and mCodePhone, asks the server to text it and starts a 60-second resend
 * countdown. nextStep compares the typed code with the stored one before flipping, and onSubmit
 * sends the phone and an MD5 of the password. mCurrentStep lets toolbar back return to page 0, and
 * isRequesting blocks a second submit while a request is pending.
 */
package com.milalix.tinyapp.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.models.web.FindPassMsgResponse;
import com.milalix.tinyapp.models.web.UpdatePassResponse;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FindPassActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Bind(R.id.vf_step_change)
    ViewFlipper mStepFlipper;
    @Bind(R.id.find_phone)
    EditText mPhoneView;
    @Bind(R.id.find_code)
    EditText mCodeView;
    @Bind(R.id.find_get_code)
    Button mSendMsg;
    @Bind(R.id.goto_step_2)
    Button mGoToStep2;

    @Bind(R.id.find_pass0)
    EditText mPassView0;
    @Bind(R.id.find_pass1)
    EditText mPassView1;

    /**
     * 0 while the phone page shows, 1 on the password page; read by mSpecialBackListener.
     */
    int mCurrentStep = 0;
    /**
     * Set by both sendCode and onSubmit while their request runs, but only onSubmit checks it.
     */
    boolean isRequesting = false;
    /**
     * Code generated in sendCode and sent to the server; it stays 0 until the first send, which
     * nextStep treats as not yet verified.
     */
    int mValidCode;
    /**
     * Phone number the current code was sent to; nextStep rejects any other number.
     */
    String mCodePhone;

    /**
     * Seconds left before another code may be requested; sendCode ignores clicks while this is
     * above 0.
     */
    int mCodeRetryCountdown = 0;
    Subscription mCountdownSubsription;
    /**
     * Label format for the resend button; the countdown fills in the seconds as two digits.
     */
    private static final String REGET_MSGCODE = "%1$s秒后重发";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        ButterKnife.bind(this);
        showTitleBack();
        // Toolbar back goes through mSpecialBackListener, so on page 1 it returns to the phone
        // page instead of closing.
        getLeftTitleButton().setOnClickListener(mSpecialBackListener);
        setTitle("找回密码");
        mToolbar.getLeftButton().setBackgroundResource(R.drawable.transparent);
    }

    @Override
    public CustomToolbar getToolbar() {
        return mToolbar;
    }

    @OnClick(R.id.goto_step_2)
    void nextStep() {
        String phone = mPhoneView.getText().toString();
        String code = mCodeView.getText().toString();
        // Checks run in order: valid phone, a code was sent to this same phone, a code was typed,
        // then the code matches. Example: a code sent to one number, then the number is edited;
        // the second check fails and asks for verification again.
        if (!Tools.isMobileNO(phone)) {
            AlertMessage.show(this, "请输入正确手机号");
        } else if (mValidCode < 1 || !phone.equals(mCodePhone)) {
            AlertMessage.show(this, "请先验证手机");
        } else if (TextUtils.isEmpty(code)) {
            AlertMessage.show(this, "请输入验证码");
        } else {
            // The typed code is trimmed and parsed before it is compared with the integer
            // mValidCode, so " 4821 " matches 4821.
            int codeNumber = Tools.parseInt(code.trim());
            if (codeNumber == mValidCode) {
                // The left-push animations move forward; backToFirstStep uses the right-push pair
                // for the reverse direction.
                mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
                mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
                mStepFlipper.showNext();
                mCurrentStep = 1;
            } else {
                AlertMessage.show(this, "验证码不正确");
            }
        }
    }

    /**
     * Reverses nextStep: it flips back to the phone page and resets mCurrentStep, so the next back
     * press closes the screen.
     */
    void backToFirstStep() {
        mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
        mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
        mStepFlipper.showPrevious();
        mCurrentStep = 0;
    }

    @OnClick(R.id.find_get_code)
    void sendCode() {
        String mobile = mPhoneView.getText().toString();
        if (!Tools.isMobileNO(mobile)) {
            AlertMessage.show(this, "手机号不符合规则");
        } else if (mCodeRetryCountdown > 0) {
            // countdown still running, ignore the click
        } else {
            // The countdown starts before the request is made, and a new code replaces the old
            // one, so an earlier code stops matching.
            startNewMsgCounting();
            mValidCode = Tools.generateValidateCode();
            mCodePhone = mobile;
            showLoadingDialog();
            isRequesting = true;
            // The code is sent as a decimal string with the phone, and the response is observed on
            // the main thread.
            registerSubscription(ApiManager.getInstance().getUserService().sendPassFindMessage(mValidCode + "", mobile, "0")
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<FindPassMsgResponse>() {
                        @Override
                        public void call(FindPassMsgResponse findPassMsgResponse) {
                            hideLoadingLoading();
                            isRequesting = false;
                            if (findPassMsgResponse != null) {
                                // The server's status description is shown whatever the status is.
                                AlertMessage.show(FindPassActivity.this, findPassMsgResponse.getValidateStatus().getDesc());
                                if (findPassMsgResponse.getValidateStatus() != FindPassMsgResponse.FindPassMsgResult.SUCCESS) {
                                }
                            } else {
                                AlertMessage.show(FindPassActivity.this, "请您稍后再试");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingLoading();
                            isRequesting = false;
                            AlertMessage.show(FindPassActivity.this, "请您稍后再试");
                        }
                    }));
        }
    }

    @OnClick(R.id.btn_submit)
    void onSubmit() {
        // Ignores clicks while any request from this screen is running, including a code send
        // still in flight.
        if (isRequesting)
            return;
        String pass0 = mPassView0.getText().toString();
        String pass1 = mPassView1.getText().toString();
        String phone = mPhoneView.getText().toString();
        // Rejects empty or whitespace-only input first, then defers to Tools.validatePassWord,
        // then requires both fields to match.
        if (TextUtils.isEmpty(pass0) || pass0.trim().length() == 0) {
            AlertMessage.show(this, "密码不能为空");
        } else if (!Tools.validatePassWord(pass0)) {
            AlertMessage.show(this, "密码由6-16数字或字母组成的哦");
        } else if (!pass0.equals(pass1)) {
            AlertMessage.show(this, "两次输入密码不相等");
        } else {
            isRequesting = true;
            showLoadingDialog();
            // Only an MD5 hash of the password is sent, together with the phone read from page 0's
            // field.
            registerSubscription(ApiManager.getInstance().getUserService().
                    updateUserPass(phone, Tools.getMD5(pass0))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<UpdatePassResponse>() {
                        @Override
                        public void call(UpdatePassResponse updatePassResponse) {
                            hideLoadingLoading();
                            isRequesting = false;
                            if (updatePassResponse != null) {
                                AlertMessage.show(FindPassActivity.this, updatePassResponse.getStatus().getDesc());
                                // The screen closes only on a SUCCESS status; any other status
                                // just shows its description.
                                if (updatePassResponse.getStatus() == UpdatePassResponse.PassUpdateResult.SUCCESS) {
                                    finish();
                                }
                            } else {
                                AlertMessage.show(FindPassActivity.this, "请稍后再试哦");
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hideLoadingLoading();
                            isRequesting = false;
                            AlertMessage.show(FindPassActivity.this, "请稍后再试哦");
                        }
                    }));
        }
    }

    private void startNewMsgCounting() {
        // Cancels a countdown that is still running, so two loops never update the button at once.
        if (mCountdownSubsription != null && !mCountdownSubsription.isUnsubscribed()) {
            mCountdownSubsription.unsubscribe();
        }
        // The loop runs on its own thread and emits 59 down to 0 with a one-second sleep after
        // each value, about 60 seconds in all.
        mCountdownSubsription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Set as soon as the loop starts, so sendCode is already blocked before the first
                // value reaches the main thread.
                mCodeRetryCountdown = 59;
                for (int i = 59; i >= 0; i--) {
                    subscriber.onNext(i);
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    } catch (Exception ignore) {
                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer secondsLeft) {
                        // Values under 10 get a leading zero, so 7 shows as 07 in the label.
                        mSendMsg.setText(String.format(REGET_MSGCODE, secondsLeft < 10 ? "0" + secondsLeft : "" + secondsLeft));
                        mCodeRetryCountdown = secondsLeft;
                        // At 0 the label returns to its original text and resending is allowed
                        // again.
                        if (secondsLeft == 0) {
                            mSendMsg.setText("获取验证码");
                            mCodeRetryCountdown = 0;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AlertMessage.show(FindPassActivity.this, "发送失败，请稍后再试").show();
                    }
                });
        // The same handle kept in mCountdownSubsription is registered like the request
        // subscriptions.
        registerSubscription(mCountdownSubsription);
    }

    private View.OnClickListener mSpecialBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // On the phone page back closes the activity; on the password page it goes back one
            // step.
            if (mCurrentStep == 0) {
                finish();
            } else {
                backToFirstStep();
            }
        }
    };
}
