/*
 * Runs a two-step sign-up screen inside a ViewFlipper. On step one the user enters a phone number,
 * an SMS code and a password twice. sendCode creates a numeric code locally, asks the user service
 * to text it, and starts a 60-second countdown that blocks resending. nextStep checks the typed
 * code against the stored one and flips to step two, where the user enters a nickname and picks a
 * birth date from a dialog. onRegistClick sends all of it to the user service and opens login on
 * success. mCurrentStep drives the back button, and isRequesting keeps registration from starting
 * while any request is pending.
 */
package com.milalix.tinyapp.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.models.web.RegistMsgResponse;
import com.milalix.tinyapp.models.web.UserRegistResponse;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RegistActivity extends BaseActivity {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;

    @Bind(R.id.vf_step_change)
    ViewFlipper mStepFlipper;

    @Bind(R.id.login_phone)
    EditText mLoginPhone;

    @Bind(R.id.login_code)
    EditText mLoginCode;

    @Bind(R.id.login_get_code)
    Button mSendMsg;

    @Bind(R.id.login_pass0)
    EditText mPassView0;

    @Bind(R.id.login_pass1)
    EditText mPassView1;

    @Bind(R.id.goto_step_2)
    Button mGoToStep2;

    @Bind(R.id.login_nick)
    EditText mNickName;

    @Bind(R.id.login_birth)
    TextView mBirthView;

    /**
     * Id passed to showDialog in onPickBirth and matched in onCreateDialog.
     */
    private static final int DIALOG_BIRTH = 0;
    /**
     * Birth date parts; mMonth is zero-based as in Calendar, so every display adds one to it.
     */
    int mYear;
    int mMonth;
    int mDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        ButterKnife.bind(this);

        // mSpecialBackListener is already set here because field initializers run before onCreate.
        getLeftTitleButton().setVisibility(View.VISIBLE);
        getLeftTitleButton().setOnClickListener(mSpecialBackListener);
        setTitle("注册");

        mToolbar.getLeftButton().setBackgroundResource(R.drawable.transparent);
    }

    /**
     * 0 is the phone/password page and 1 is the nickname/birth page; only nextStep and
     * backToFirstStep change it.
     */
    int mCurrentStep = 0;
    /**
     * True while an SMS or registration request is in flight; onRegistClick returns early on it,
     * but sendCode does not check it.
     */
    boolean isRequesting = false;
    /**
     * On the second page, back slides to the first page instead of closing the screen.
     */
    private View.OnClickListener mSpecialBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mCurrentStep == 0)
                finish();
            else
                backToFirstStep();
        }
    };

    @OnClick(R.id.goto_step_2)
    void nextStep() {
        String password0 = mPassView0.getText().toString();
        String password1 = mPassView1.getText().toString();
        String phone = mLoginPhone.getText().toString();
        String code = mLoginCode.getText().toString();
        if (!Tools.isMobileNO(phone)) {
            AlertMessage.show(this, "请输入正确手机号");
            return;
        }
        // mValidCode stays 0 until sendCode runs, so this catches a user who never asked for a
        // code. The phone compare rejects a code sent to a number other than the one now typed.
        if (mValidCode < 1 || !phone.equals(mCodePhone)) {
            AlertMessage.show(this, "请先验证手机");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            AlertMessage.show(this, "请输入验证码");
            return;
        }
        // The typed code is trimmed before parsing, so " 1234 " still matches a stored 1234.
        if (Tools.parseInt(code.trim()) != mValidCode) {
            AlertMessage.show(this, "验证码不正确");
            return;
        }

        // The trim check makes a password of only spaces count as empty.
        if (TextUtils.isEmpty(password0) || password0.trim().length() == 0) {
            AlertMessage.show(this, "密码不能为空");
            return;
        }
        if (!Tools.validatePassWord(password0)) {
            AlertMessage.show(this, "密码由6-16数字或字母组成的哦");
            return;
        }
        if (!password0.equals(password1)) {
            AlertMessage.show(this, "两次输入密码不相等");
            return;
        }

        // Forward uses the left push animations and backToFirstStep the right ones, so the pages
        // slide in opposite directions.
        mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
        mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
        mStepFlipper.showNext();

        // The birth date resets to today each time the second page is entered; a Calendar month of
        // 2 is shown as 3.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mBirthView.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);

        mCurrentStep = 1;
    }

    /**
     * Returns to the first page without clearing the entered fields or the sent code, so nextStep
     * can run again directly.
     */
    void backToFirstStep() {
        mStepFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_in));
        mStepFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
                R.anim.push_right_out));
        mStepFlipper.showPrevious();

        mCurrentStep = 0;
    }

    Subscription mCountdownSubsription;
    /**
     * Seconds left before another code may be requested; 0 means resending is allowed.
     */
    int mCodeRetryCountdown = 0;
    /**
     * mValidCode holds the last code sent and mCodePhone the number it went to; nextStep requires
     * both to match.
     */
    int mValidCode;
    String mCodePhone;

    /**
     * One placeholder, filled with the seconds left padded to two digits.
     */
    private static final String REGET_MSGCODE = "%1$s秒后重发";

    @OnClick(R.id.login_get_code)
    void sendCode() {
        String mobile = mLoginPhone.getText().toString();
        if (!Tools.isMobileNO(mobile)) {
            AlertMessage.show(this, "手机号不符合规则");
        } else {
            // While the countdown runs, taps do nothing and show no message.
            if (mCodeRetryCountdown <= 0) {
                // The countdown starts before the request and is not stopped by its outcome, so a
                // failed send still waits out the full countdown.
                startNewMsgCounting();
                // A new code replaces the old one, so only the latest code passes nextStep.
                mValidCode = Tools.generateValidateCode();
                mCodePhone = mobile;
                showLoadingDialog();
                isRequesting = true;
                // The request runs on the io scheduler and its result arrives on the main thread,
                // where views and dialogs can be touched.
                registerSubscription(ApiManager.getInstance().getUserService()
                        .sendRegistMessage("" + mValidCode, mobile, "0")
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<RegistMsgResponse>() {
                            @Override
                            public void call(RegistMsgResponse registMsgResponse) {
                                hideLoadingLoading();
                                isRequesting = false;
                                if (registMsgResponse != null) {
                                    // The status description is shown for every non-null response,
                                    // whether or not it is SUCCESS.
                                    AlertMessage.show(RegistActivity.this, registMsgResponse.getValidateStatus().getDesc());
                                    if (registMsgResponse.getValidateStatus() != RegistMsgResponse.MsgResult.SUCCESS) {

                                    }
                                } else
                                    AlertMessage.show(RegistActivity.this, "请您稍后再试");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hideLoadingLoading();
                                isRequesting = false;
                                AlertMessage.show(RegistActivity.this, "请您稍后再试");
                            }
                        }));
            }
        }
    }

    @OnClick(R.id.login_birth)
    void onPickBirth() {
        showDialog(DIALOG_BIRTH);
    }

    @OnClick(R.id.btn_regist)
    void onRegistClick() {
        // Returns silently while a request is pending.
        if (isRequesting)
            return;
        String userName = mLoginPhone.getText().toString();
        String password0 = mPassView0.getText().toString();
        final Calendar c = Calendar.getInstance();
        // set(year, month, day) keeps the time of day from getInstance, so the birthday millis
        // carry the hour and minute of the tap.
        c.set(mYear, mMonth, mDay);
        long birthday = c.getTimeInMillis();
        String nickName = mNickName.getText().toString();

        // The same fixed values are sent with every registration.
        String registerType = "0";
        String roleType = "7";
        String kindergartenName = "";
        String channelKey = "babySongsVideo";

        // Only the nickname is checked here; phone and password were checked by nextStep, which is
        // the only way onto this page.
        if (TextUtils.isEmpty(nickName)) {
            AlertMessage.show(this, "宝贝姓名不能为空");
            return;
        } else if (nickName.length() > 20) {
            AlertMessage.show(this, "宝贝姓名长度不能大于20个字符");
            return;
        }

        // The flag is set before the dialog appears, so a second tap during the request is
        // rejected.
        isRequesting = true;
        showLoadingDialog();
        registerSubscription(ApiManager.getInstance().getUserService()
                .userRegist(userName, password0, nickName, "" + birthday, registerType,
                        roleType, kindergartenName, channelKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserRegistResponse>() {
                    @Override
                    public void call(UserRegistResponse userRegistResponse) {
                        hideLoadingLoading();
                        isRequesting = false;
                        if (userRegistResponse != null) {
                            // On success the screen opens login and closes itself; any other
                            // status shows its description and stays.
                            if (userRegistResponse.getRegisterStatus() == UserRegistResponse.RegistResult.SUCCESS) {
                                AlertMessage.show(RegistActivity.this, "注册成功");
                                Tools.gotoLogin(RegistActivity.this);
                                finish();
                            } else
                                AlertMessage.show(RegistActivity.this, userRegistResponse.getRegisterStatus().getDesc());
                        } else
                            AlertMessage.show(RegistActivity.this, "请稍后再试哦");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hideLoadingLoading();
                        isRequesting = false;
                        AlertMessage.show(RegistActivity.this, "请稍后再试哦");
                    }
                }));
    }

    /**
     * Stops any running countdown, then counts 59 down to 0 on a new thread, one value per second,
     * and shows each value on the main thread.
     */
    private void startNewMsgCounting() {
        if (mCountdownSubsription != null && !mCountdownSubsription.isUnsubscribed()) {
            mCountdownSubsription.unsubscribe();
        }
        mCountdownSubsription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                mCodeRetryCountdown = 59;
                // Sixty values are emitted with a one-second sleep after each, including after 0,
                // so completion follows about a second after 0 is shown.
                for (int i = 59; i >= 0; i--) {
                    subscriber.onNext(i);
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(1));
                    } catch (Exception e) {

                    }
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer secondsLeft) {
                        // Single digits are padded, so 7 is shown as "07".
                        mSendMsg.setText(String.format(REGET_MSGCODE, secondsLeft < 10 ? "0" + secondsLeft : "" + secondsLeft));
                        mCodeRetryCountdown = secondsLeft;
                        // At 0 the label goes back to its request text and resending is allowed
                        // again.
                        if (secondsLeft == 0) {
                            mSendMsg.setText("获取验证码");
                            mCodeRetryCountdown = 0;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        AlertMessage.show(RegistActivity.this, "发送失败，请稍后再试").show();
                    }
                });
        registerSubscription(mCountdownSubsription);
    }

    @Override
    public CustomToolbar getToolbar() {
        // Returns the toolbar bound in onCreate; it is null before binding.
        return mToolbar;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The Activity keeps the dialog after its first creation, so mYear, mMonth and mDay set
        // the picker's start date only the first time it opens.
        switch (id) {
            case DIALOG_BIRTH:
                return new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // The picked values are stored with a zero-based month and read later by
                        // onRegistClick.
                        mYear = year;
                        mMonth = monthOfYear;
                        mDay = dayOfMonth;
                        mBirthView.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
                    }
                }, mYear, mMonth, mDay);
        }
        // Any other id falls through to the default handling.
        return super.onCreateDialog(id);
    }
}
