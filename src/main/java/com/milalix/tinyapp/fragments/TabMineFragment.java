/*
 * Builds a user tab with four parts: login buttons or the logged-in user's editable profile,
 * previews of favourites, downloads and play history, the first hot activity, and a four-way
 * play-time limit kept in SPUtil preferences. onCreateView inflates and binds the layout once,
 * wires the slot holders and listeners, registers with EventBus and then fills every section.
 * After that, EventBus events and click handlers each refresh a single section in place. Profile
 * editing is a two-state flow driven by the edit button's text: entering edit mode enables the
 * fields, and saving validates them and sends them through ApiManager. A successful save copies
 * the values into AppContext's user info. Each item slot carries its model in the view tag, which
 * the shared click listeners read to start playback.
 */
package com.milalix.tinyapp.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.AboutActivity;
import com.milalix.tinyapp.activities.AvatarPickActivity;
import com.milalix.tinyapp.activities.DownloadDetailActivity;
import com.milalix.tinyapp.activities.FeedbackActivity;
import com.milalix.tinyapp.activities.HotActivitiesActivity;
import com.milalix.tinyapp.activities.LoginActivity;
import com.milalix.tinyapp.activities.PlayHistoryActivity;
import com.milalix.tinyapp.activities.RegistActivity;
import com.milalix.tinyapp.activities.ResourceFavDetailActivity;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.daos.models.PlayHistory;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.AgeSettingChanged;
import com.milalix.tinyapp.events.CheckVerEvent;
import com.milalix.tinyapp.events.FavListChanged;
import com.milalix.tinyapp.events.HotActivitiesChanged;
import com.milalix.tinyapp.events.LoginChangeEvent;
import com.milalix.tinyapp.events.OnBirthPickEvent;
import com.milalix.tinyapp.events.OpenBirthModifyEvent;
import com.milalix.tinyapp.events.PlayHistoryChanged;
import com.milalix.tinyapp.events.TaskListChanged;
import com.milalix.tinyapp.events.UserInfoChangeEvent;
import com.milalix.tinyapp.events.UserInfoModifiedEvent;
import com.milalix.tinyapp.https.ApiManager;
import com.milalix.tinyapp.https.types.BaseResponseModel;
import com.milalix.tinyapp.images.ImageHelper;
import com.milalix.tinyapp.models.HotActivityInfo;
import com.milalix.tinyapp.models.UserInfo;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.SPUtil;
import com.milalix.tinyapp.utils.Tools;
import com.milalix.tinyapp.video.PlayerVideoViewActivity;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class TabMineFragment extends BaseFragment {

    @Bind(R.id.tool_bar)
    CustomToolbar mToolbar;
    @Bind(R.id.ll_login_container)
    View mLoginButtonArea;
    @Bind(R.id.ll_user_info)
    View mUserInfoArea;
    @Bind(R.id.user_nick)
    EditText mUserNick;
    @Bind(R.id.user_birth)
    TextView mUserBirth;
    @Bind(R.id.user_account)
    TextView mUserAccount;
    @Bind(R.id.user_discuzz_nick)
    EditText mUserDiscuzzNick;
    @Bind(R.id.user_info_edit)
    TextView mUserInfoEdit;
    @Bind(R.id.user_info_edit_cancel)
    TextView mUserInfoEditCancel;
    @Bind(R.id.user_avatar)
    ImageView mUserAvatar;

    @Bind(R.id.ll_main_my_fav)
    View mFavsContainer;
    @Bind(R.id.ll_my_favs_none)
    View mFavNoneView;
    @Bind(R.id.ll_main_play_history)
    View mPlayHistoryContainer;
    @Bind(R.id.ll_main_my_download)
    View mMyDownloadsContainer;
    @Bind(R.id.ll_my_downloads_none)
    View mDownloadNoneView;

    @Bind(R.id.ll_main_hot_activites)
    View mHotActivitiesContainer;
    @Bind(R.id.iv_hot_activity)
    ImageView mHotActivityPic;

    @Bind(R.id.loading)
    View mLoadingView;

    @Bind({R.id.bt_login, R.id.bt_regist, R.id.bt_logout})
    Button[] mLoginButtons;
    @Bind({R.id.ll_fav_0, R.id.ll_fav_1, R.id.ll_fav_2, R.id.ll_fav_3})
    View[] mFavsItemView;
    @Bind({R.id.ll_history_0, R.id.ll_history_1, R.id.ll_history_2, R.id.ll_history_3})
    View[] mPlayHistoryItemView;
    @Bind({R.id.ll_download_0, R.id.ll_download_1, R.id.ll_download_2, R.id.ll_download_3})
    View[] mDownloadItemView;
    /**
     * The restore step in onCreateView relies on this index order: none, 30, 60, 120.
     */
    @Bind({R.id.rb_limit_none, R.id.rb_limit_30, R.id.rb_limit_60, R.id.rb_limit_120})
    RadioButton[] mPlayTimeLimitBtns;

    /**
     * Built once in onCreateView with one holder per bound item view, in the same length and
     * order. The update methods index these arrays directly, so they must exist before any update
     * method runs.
     */
    TextImageViewHolder[] mFavsHolder;
    TextImageViewHolder[] mDownloadsHolder;
    TextImageViewHolder[] mPlayHistoryHolder;

    /**
     * The inflated root, kept across onCreateView calls so the layout is inflated and bound only
     * once per fragment instance. When it is non-null, all bound fields and holders are ready.
     */
    View mCoreView;
    /**
     * The last age dialog shown, kept so that a later tap can dismiss it first.
     */
    private AgeSettingDialogFragment mAgeSettingDialogFragment;

    /**
     * Multiplies by screen density and adds 0.5 before the int cast, which rounds to nearest for
     * positive values. For example, 25 dp at density 2.75 gives 68.75 + 0.5 = 69.25, stored as 69.
     */
    public static int dp2px(Context context, int dpVal) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation, binding and listener setup happen only on the first call. Later calls reuse
        // the same views and rerun only the refresh steps further down.
        if (mCoreView == null) {
            mCoreView = inflater.inflate(R.layout.layout_tab_mine, container, false);
            ButterKnife.bind(this, mCoreView);

            Drawable drawable = getResources().getDrawable(R.drawable.ic_launcher);
            // An ImageSpan draws its drawable within the drawable's bounds, so the bounds are set
            // to a 25 dip square.
            int size = Tools.getPixelByDip(getContext(), 25);
            drawable.setBounds(0, 0, size, size);
            // The text starts with two spaces. The ImageSpan over index 0..1 draws the launcher
            // icon in place of the first space, and the second space leaves a gap before the app
            // name.
            SpannableString spannableString = new SpannableString("  " + getString(R.string.app_name));
            ImageSpan imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mToolbar.getTitleTextView().setGravity(Gravity.CENTER);
            mToolbar.getTitleTextView().setText(spannableString);
            mToolbar.getLeftButton().setVisibility(View.INVISIBLE);
            mToolbar.getRightButton().setVisibility(View.VISIBLE);
            updateAgeButton();
            mToolbar.getRightButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        // 修改年龄段
                        if (mAgeSettingDialogFragment != null && mAgeSettingDialogFragment.isAdded()) {
                            // Dismisses an earlier dialog that is still shown before a new one is
                            // shown, so repeated taps never stack two age dialogs.
                            mAgeSettingDialogFragment.dismiss();
                        }
                        mAgeSettingDialogFragment = new AgeSettingDialogFragment();
                        mAgeSettingDialogFragment.show(getActivity().getSupportFragmentManager(), "age");
                    }
                }
            });

            // Each holder binds the text and icon inside one item view. Favourite and download
            // items share mResouceClickListener, which reads the model that updateMyFavViews or
            // updateDownloadViews puts in the slot's tag.
            mFavsHolder = new TextImageViewHolder[mFavsItemView.length];
            for (int i = 0; i < mFavsItemView.length; i++) {
                mFavsHolder[i] = new TextImageViewHolder(mFavsItemView[i]);
                mFavsItemView[i].setOnClickListener(mResouceClickListener);
            }
            mDownloadsHolder = new TextImageViewHolder[mDownloadItemView.length];
            for (int i = 0; i < mDownloadItemView.length; i++) {
                mDownloadsHolder[i] = new TextImageViewHolder(mDownloadItemView[i]);
                mDownloadItemView[i].setOnClickListener(mResouceClickListener);
            }
            mPlayHistoryHolder = new TextImageViewHolder[mPlayHistoryItemView.length];
            for (int i = 0; i < mPlayHistoryHolder.length; i++) {
                mPlayHistoryHolder[i] = new TextImageViewHolder(mPlayHistoryItemView[i]);
                mPlayHistoryItemView[i].setOnClickListener(mPlayHistoryClickListener);
            }
        }
        // A reused mCoreView can still be a child of container from an earlier call. It is
        // detached here so the caller can attach it again.
        if (container != null && container.indexOfChild(mCoreView) > -1) {
            container.removeView(mCoreView);
        }
        // Registered again on every onCreateView; BaseFragment.onDestroyView unregisters.
        EventBus.getDefault().register(this);

        // Every section is refreshed on each call, so a reused view shows the current state rather
        // than what it showed before.
        updateUserView();
        // Fetches the profile over the network; updateUserView above has already filled the fields
        // from stored data.
        requestUserInfo();
        updateMyFavViews();
        updateDownloadViews();
        updateHotActivityView();
        updatePlayHistoryView();
        // Restores the radio selection without writing preferences, because setChecked does not
        // fire the click listeners that call onVideoPlayLimitChanged.
        if (!SPUtil.getInstance(AppContext.getInstance().getAppContext()).getBoolean("isPlayTime", false)) {
            mPlayTimeLimitBtns[0].setChecked(true);
        } else {
            int buttonIndex = SPUtil.getInstance(AppContext.getInstance().getAppContext()).getInt("limitType", 0);
            // A stored limitType of 0, 1 or 2 selects button 1, 2 or 3. For example, limitType 2
            // gives 3, which is under the length 4, so rb_limit_120 is checked. A value of 3 or
            // more would point past the end, so it falls back to button 0.
            if (buttonIndex + 1 < mPlayTimeLimitBtns.length) {
                buttonIndex++;
            } else {
                buttonIndex = 0;
            }
            mPlayTimeLimitBtns[buttonIndex].setChecked(true);
        }
        // Starts in view mode, which disables the fields and reloads them from the user info.
        updateEditInfoArea(true);
        return mCoreView;
    }

    /**
     * Shared by the favourite and download slots. It does nothing unless the tag is a
     * ResourceModel, so a slot whose tag was never set ignores taps.
     */
    private View.OnClickListener mResouceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof ResourceModel) {

                ResourceModel resourceModel = (ResourceModel) v.getTag();
                MobclickAgent.onEvent(getContext(), "resourcePlay");
                String type;
                // A model with an empty type is played as video.
                if (!TextUtils.isEmpty(resourceModel.getType())) {
                    type = resourceModel.getType();
                } else {
                    type = "mp4";
                }
                if ("mp3".equals(type)) {
                    // An mp3 item is appended to a copy of the current audio queue and played from
                    // the new last index. With 3 tracks already queued, the list grows to 4 and
                    // playback starts at index 3.
                    List<ResourceModel> newLists = new ArrayList<>();
                    if (!Tools.isListEmpty(AudioControllerDelegate.getInstance().getAudioList())) {
                        newLists.addAll(AudioControllerDelegate.getInstance().getAudioList());
                    }
                    newLists.add(resourceModel);
                    AudioControllerDelegate.getInstance().updatePlayList(newLists, newLists.size() - 1, true);
                } else if ("mp4".equals(type)) {
                    // Video plays as a one-item list, so startIndex is always 0. The list goes in
                    // as a Serializable extra, which requires ResourceModel to be serializable
                    // too. Types other than mp3 and mp4 do nothing.
                    ArrayList<ResourceModel> newLists = new ArrayList<>();
                    newLists.add(resourceModel);
                    Intent intent = new Intent(getContext(), PlayerVideoViewActivity.class);
                    intent.putExtra("playerVideoInfos", newLists);
                    intent.putExtra("startIndex", newLists.size() - 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
            }
        }
    };

    /**
     * Play-history slots carry the PlayHistory tag set by updatePlayHistoryView; taps on any other
     * tag are ignored.
     */
    private View.OnClickListener mPlayHistoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof PlayHistory) {
                PlayHistory playHistory = (PlayHistory) v.getTag();
                Tools.playVideoFromHistory(getContext(), playHistory);
            }
        }
    };

    /**
     * None turns isPlayTime off. The other buttons turn it on and store limitType 0, 1 or 2 and
     * canPLayTime in milliseconds: 30 * 60 * 1000 = 1,800,000 and 120 * 60 * 1000 = 7,200,000,
     * well within int range. Choosing none leaves the old limitType and canPLayTime stored, and
     * the restore in onCreateView ignores them while isPlayTime is false.
     */
    @OnClick({R.id.rb_limit_none, R.id.rb_limit_30, R.id.rb_limit_60, R.id.rb_limit_120})
    void onVideoPlayLimitChanged(RadioButton radioButton) {
        Context context = AppContext.getInstance().getAppContext();
        switch (radioButton.getId()) {
            case R.id.rb_limit_none:
                SPUtil.getInstance(context).putBoolean("isPlayTime", false);
                break;
            case R.id.rb_limit_30:
                SPUtil.getInstance(context).putBoolean("isPlayTime", true);
                SPUtil.getInstance(context).putInt("limitType", 0);
                SPUtil.getInstance(context).putInt("canPLayTime", 30 * 60 * 1000);
                break;
            case R.id.rb_limit_60:
                SPUtil.getInstance(context).putBoolean("isPlayTime", true);
                SPUtil.getInstance(context).putInt("limitType", 1);
                SPUtil.getInstance(context).putInt("canPLayTime", 60 * 60 * 1000);
                break;
            case R.id.rb_limit_120:
                SPUtil.getInstance(context).putBoolean("isPlayTime", true);
                SPUtil.getInstance(context).putInt("limitType", 2);
                SPUtil.getInstance(context).putInt("canPLayTime", 120 * 60 * 1000);
                break;
            default:
                break;
        }
    }

    /**
     * viewMode == true means view mode: the button reads 编辑 and the fields are disabled. false
     * means edit mode: the button reads 保存 and the fields are enabled. Going back to view mode
     * reloads the fields from the stored user info.
     */
    void updateEditInfoArea(boolean viewMode) {
        // Cancel is shown only while editing.
        mUserInfoEditCancel.setVisibility(viewMode ? View.GONE : View.VISIBLE);
        mUserInfoEdit.setText(viewMode ? "编辑" : "保存");
        mUserBirth.setEnabled(!viewMode);
        mUserDiscuzzNick.setEnabled(!viewMode);
        mUserNick.setEnabled(!viewMode);
        if (viewMode) {
            updateUserView();
        }
    }

    @OnClick(R.id.user_info_edit)
    void updateEditInfoArea() {
        // The button text is the mode flag, so any change to the labels set in
        // updateEditInfoArea(boolean) must also be made here.
        boolean viewMode = "编辑".equals(mUserInfoEdit.getText().toString());
        if (viewMode) {
            updateEditInfoArea(false);
        } else {
            // 保存用户的修改信息
            long changedInfo = System.currentTimeMillis();
            // Lengths count chars, and an empty nick stops the save.
            if (mUserNick.getText().length()<=0) {
                AlertMessage.show(getContext(),"宝贝姓名不能为空");
                return;
            }
            // A name over 20 chars is cut to its first 20 and the cursor is moved to the end, but
            // nothing is sent; the user has to tap save again. A 25-char name, for example, loses
            // its last 5 chars.
            if (mUserNick.getText().length()>20) {
                AlertMessage.show(getContext(),"宝贝姓名不能大于20个字符");
                mUserNick.setText(mUserNick.getText().subSequence(0,20));
                mUserNick.setSelection(mUserNick.getText().length());
                return;
            }
            if (mUserDiscuzzNick.getText().length()<=0) {
                AlertMessage.show(getContext(),"社区用户名不能为空");
                return;
            }
            if (mUserDiscuzzNick.getText().length()>20) {
                AlertMessage.show(getContext(),"社区用户名不能大于20个字符");
                mUserDiscuzzNick.setText(mUserDiscuzzNick.getText().subSequence(0, 20));
                mUserDiscuzzNick.setSelection(mUserDiscuzzNick.getText().length());
                return;
            }
            // The tag is set by updateUserView or by the OnBirthPickEvent handler and holds the
            // birthday value in the form sent to the server.
            if (mUserBirth.getTag() instanceof Long) {
                changedInfo = (long) mUserBirth.getTag();

            }
            // date is used only for the log line below.
            int[] date = UserInfo.getBirthStrs(changedInfo);
            AppLog.error("@","xxxx changedInfo--->"+date[0] + ":"+date[1]+":"+date[2]);
            // The form stays in edit mode until the request succeeds; the success callback in
            // updateUserInfo switches it back to view mode.
            updateUserInfo(mUserNick.getText().toString(), mUserDiscuzzNick.getText().toString(), changedInfo);
        }
    }

    @OnClick(R.id.user_info_edit_cancel)
    void cancelEditInfoArea() {
        updateEditInfoArea(true);
    }

    @OnClick(R.id.bt_regist)
    void gotoRegist() {
        Intent intent = new Intent(getActivity(), RegistActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.bt_login)
    void gotoLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick(R.id.bt_logout)
    void logout() {
        // 清空用户信息
        AppContext.getInstance().clearUserInfo();
    }

    @OnClick(R.id.tv_check_ver)
    void checkVerClick() {
        // The version check itself is left to whatever subscribes to CheckVerEvent.
        EventBus.getDefault().post(new CheckVerEvent());
    }

    @OnClick(R.id.ll_main_hot_activites)
    void gotoHotActivitiesList() {
        startActivity(Tools.getIntent(getContext(), HotActivitiesActivity.class));
    }

    @OnClick(R.id.iv_hot_activity)
    void gotoWebviewActivity() {
        // Opens the same hot activities screen as the container click does.
        startActivity(Tools.getIntent(getContext(), HotActivitiesActivity.class));
    }

    @OnClick(R.id.ll_main_my_fav)
    void gotoOfflineStore() {
        // Opens the favourites screen filtered to the mp4 type.
        startActivity(Tools.getIntent(getContext(), ResourceFavDetailActivity.class).putExtra(ResourceFavDetailActivity.DATA_RESOURCE_TYPE, "mp4"));
    }

    @OnClick(R.id.tv_feedback)
    void gotoFeedback() {
        Tools.startActivity(getContext(), FeedbackActivity.class);
    }

    @OnClick(R.id.ll_main_play_history)
    void gotoPlayHistory() {
        Tools.startActivity(getContext(), PlayHistoryActivity.class);
    }

    @OnClick(R.id.ll_main_my_download)
    void gotoDownloadDetail() {
        Tools.startActivity(getContext(), DownloadDetailActivity.class);
    }

    @OnClick(R.id.tv_contact_us)
    void gotoAbout() {
        Tools.startActivity(getContext(), AboutActivity.class);
    }

    @OnClick(R.id.user_avatar)
    void changeAvatar() {
        Tools.startActivity(getContext(), AvatarPickActivity.class);
    }

    @OnClick(R.id.user_birth)
    void changeUserBirth() {
        // Reachable only in edit mode, because a disabled TextView delivers no clicks. The picked
        // value comes back as an OnBirthPickEvent.
        EventBus.getDefault().post(new OpenBirthModifyEvent());
    }

    /**
     * When logged in, every profile field is filled from AppContext's user info, which overwrites
     * any unsaved edits in the form.
     */
    void updateUserView() {
        if (!AppContext.getInstance().hasUserLogin()) {
            mLoginButtonArea.setVisibility(View.VISIBLE);
            mUserInfoArea.setVisibility(View.GONE);
        } else {
            mLoginButtonArea.setVisibility(View.GONE);
            mUserInfoArea.setVisibility(View.VISIBLE);
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            ImageHelper.loadImage(getContext(), userInfo.getHeadImgPath(), R.drawable.avatar_default).fit().into(mUserAvatar);
            mUserNick.setText(userInfo.getNickName());
            int[] strs = userInfo.getBirthStrs();
            if (strs != null) {
                // The middle value is shown plus one, so it is read as a zero-based month: a
                // middle value of 0 is displayed as 1.
                mUserBirth.setText(strs[0] + "-" + (strs[1] + 1) + "-" + strs[2]);
                // The tag keeps the raw birthday, and a save sends it back unchanged unless a new
                // date was picked.
                mUserBirth.setTag(userInfo.getBirthday());
            } else {
                mUserBirth.setText("未设置生日");
                // With no birthday set, the tag is the current time, so saving without picking a
                // date sends the current time as the birthday.
                mUserBirth.setTag(System.currentTimeMillis());
            }
            mUserAccount.setText(userInfo.getPhoneNumber());
            if (!TextUtils.isEmpty(userInfo.getBbsName())) {
                mUserDiscuzzNick.setText(userInfo.getBbsName());
            } else {
                // Shown as a hint, so the placeholder is never saved as the name.
                mUserDiscuzzNick.setText("");
                mUserDiscuzzNick.setHint("未设置");
            }
        }
    }

    void requestUserInfo() {
        // Runs only when logged in. On success, the first item of the response data replaces the
        // stored user info; errors are dropped and the old data stays.
        if (AppContext.getInstance().getUserInfo().hasLogin()) {
            // 账号还有效则重新获取用户信息
            ApiManager.getInstance().getUserService().getUserInfo(AppContext.getInstance().getUserInfo().getUserID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<BaseResponseModel<UserInfo>>() {
                        @Override
                        public void call(BaseResponseModel<UserInfo> userInfoBaseResponseModel) {

                            AppContext.getInstance().updateUserInfo(userInfoBaseResponseModel.getData().get(0));

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // do nothing
                        }
                    });
        }
    }

    void updateUserInfo(final String nick, final String discuzzNick, final long changedInfo) {
        // The loading view doubles as an in-flight flag: while it is visible, further save taps
        // are ignored. It is shown only when a request is sent, whose answer clears it.
        if (mLoadingView.getVisibility() == View.GONE) {
            // When not logged in, nothing is sent, the loading view stays hidden and the form
            // remains in edit mode.
            if (AppContext.getInstance().getUserInfo().hasLogin()) {
                ApiManager.getInstance().getUserService().updateUserInfo(AppContext.getInstance().getUserInfo().getUserID(),
                        nick,
                        discuzzNick,
                        "" + changedInfo)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<BaseResponseModel>() {
                            @Override
                            public void call(BaseResponseModel baseResponseModel) {
                                // Status 0 means the update was accepted. The local user info
                                // takes the new values before updateEditInfoArea(true) reloads the
                                // fields from it, so these calls must stay in this order.
                                if (baseResponseModel.getStatus() == 0) {
                                    AlertMessage.show(getContext(), "信息修改成功");
                                    AppContext.getInstance().getUserInfo().setNickName(nick);
                                    AppContext.getInstance().getUserInfo().setBbsName(discuzzNick);
                                    AppContext.getInstance().getUserInfo().setBirthday(changedInfo);
                                    updateEditInfoArea(true);
                                } else {
                                    AlertMessage.show(getContext(), "信息修改失败");
                                }
                                // Refetches the profile after both outcomes, so local data matches
                                // the server either way.
                                requestUserInfo();
                                mLoadingView.setVisibility(View.GONE);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                AlertMessage.show(getContext(), "网络似乎不通,请检查网络后重试");
                                mLoadingView.setVisibility(View.GONE);
                            }
                        });
                // Set after subscribe. The response is delivered through the main-thread
                // scheduler, so it arrives after this line, and the GONE it sets is not
                // overwritten by this VISIBLE.
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills up to 4 download slots. Slots left over are made INVISIBLE rather than GONE, so the
     * row layout keeps its width. An empty list shows only the "none" view, all slots hidden.
     */
    void updateDownloadViews() {
        List<ResourceModel> downloadList = CustomDaoHelper.getImpl().getAtMostDownloadTask(4);
        if (!Tools.isListEmpty(downloadList)) {
            mDownloadNoneView.setVisibility(View.GONE);
            int i = 0;
            for (int size = downloadList.size(); i < size && i < mDownloadsHolder.length; i++) {
                ResourceModel resourceModel = downloadList.get(i);
                mDownloadsHolder[i].coreView.setVisibility(View.VISIBLE);
                mDownloadsHolder[i].text.setText(resourceModel.getTitle());
                // This tag is what mResouceClickListener reads when the slot is tapped.
                mDownloadsHolder[i].coreView.setTag(resourceModel);
                if (TextUtils.isEmpty(resourceModel.getThumb())) {
                    // An empty thumb loads the default drawable directly instead of an empty path.
                    ImageHelper.loadImage(getContext(), R.drawable.photo_default, R.drawable.photo_default).into(mDownloadsHolder[i].icon);
                } else {
                    ImageHelper.loadImage(getContext(), resourceModel.getThumb(), R.drawable.photo_default).into(mDownloadsHolder[i].icon);
                }
            }
            for (; i < mDownloadsHolder.length; i++) {
                mDownloadsHolder[i].coreView.setVisibility(View.INVISIBLE);
            }
        } else {
            mDownloadNoneView.setVisibility(View.VISIBLE);
            for (TextImageViewHolder holder : mDownloadsHolder) {
                holder.coreView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Fills slots the same way as updateDownloadViews, but the list comes from AppContext and can
     * be longer. The loop stops at the 4 holders, so with 6 favourites only the first 4 are shown.
     */
    void updateMyFavViews() {
        List<ResourceModel> favList = AppContext.getInstance().getResourceFavList();
        if (!Tools.isListEmpty(favList)) {
            mFavNoneView.setVisibility(View.GONE);
            int i = 0;
            for (int size = favList.size(); i < size && i < mFavsHolder.length; i++) {
                ResourceModel resourceModel = favList.get(i);
                mFavsHolder[i].coreView.setVisibility(View.VISIBLE);
                mFavsHolder[i].text.setText(resourceModel.getTitle());
                mFavsHolder[i].coreView.setTag(resourceModel);
                if (TextUtils.isEmpty(resourceModel.getThumb())) {
                    ImageHelper.loadImage(getContext(), R.drawable.photo_default, R.drawable.photo_default).into(mFavsHolder[i].icon);
                } else {
                    ImageHelper.loadImage(getContext(), resourceModel.getThumb(), R.drawable.photo_default).into(mFavsHolder[i].icon);
                }
            }
            for (; i < mFavsHolder.length; i++) {
                mFavsHolder[i].coreView.setVisibility(View.INVISIBLE);
            }
        } else {
            mFavNoneView.setVisibility(View.VISIBLE);
            for (TextImageViewHolder holder : mFavsHolder) {
                holder.coreView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Unlike the other sections, an empty history hides the whole container instead of showing a
     * none view.
     */
    void updatePlayHistoryView() {
        if (!Tools.isListEmpty(CustomDaoHelper.getImpl().getPlayHistory())) {
            mPlayHistoryContainer.setVisibility(View.VISIBLE);
            int i = 0;
            // getPlayHistory() is called again for the size and for each item, so every step reads
            // the DAO's list anew.
            for (int size = CustomDaoHelper.getImpl().getPlayHistory().size(); i < size && i < mPlayHistoryHolder.length; i++) {
                PlayHistory history = CustomDaoHelper.getImpl().getPlayHistory().get(i);
                mPlayHistoryHolder[i].coreView.setVisibility(View.VISIBLE);
                mPlayHistoryHolder[i].text.setText(history.getName());
                mPlayHistoryHolder[i].coreView.setTag(history);
                // Loads the thumbnail with the application context rather than the fragment's
                // context.
                ImageHelper.loadImage(AppContext.getInstance().getAppContext(), history.getThumb(), R.drawable.photo_default).into(mPlayHistoryHolder[i].icon);
            }
            for (; i < mPlayHistoryHolder.length; i++) {
                mPlayHistoryHolder[i].coreView.setVisibility(View.INVISIBLE);
            }
        } else {

            mPlayHistoryContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Shows only the first hot activity, and only if it has an image source; otherwise the whole
     * section is hidden.
     */
    void updateHotActivityView() {
        if (!Tools.isListEmpty(AppContext.getInstance().getHotActivities())) {
            HotActivityInfo hotActivityInfo = AppContext.getInstance().getHotActivities().get(0);
            if (!TextUtils.isEmpty(hotActivityInfo.getPhoneSrc())) {
                mHotActivitiesContainer.setVisibility(View.VISIBLE);
                ImageHelper.loadImage(getContext(), hotActivityInfo.getPhoneSrc(), R.drawable.banner_default).into(mHotActivityPic);
                // The activity link is kept in the picture's tag.
                mHotActivityPic.setTag(hotActivityInfo.getActivityLink());
            } else {
                mHotActivitiesContainer.setVisibility(View.GONE);
            }
        } else {
            mHotActivitiesContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the toolbar or its right button is not bound.
     */
    void updateAgeButton() {
        if (mToolbar != null && mToolbar.getRightButton() != null) {
            mToolbar.getRightButton().setVisibility(View.VISIBLE);
            mToolbar.getRightButton().setText(AppContext.getInstance().getAgeButtonText());
        }
    }

    /**
     * onEventMainThread handlers run on the main thread whatever thread posts. onEvent handlers
     * run on the posting thread, so the events handled by onEvent here must be posted from the
     * main thread, because their handlers touch views.
     */
    public void onEventMainThread(AgeSettingChanged event) {
        updateAgeButton();
    }

    public void onEventMainThread(FavListChanged event) {
        updateMyFavViews();
    }

    public void onEvent(UserInfoChangeEvent event) {
        updateUserView();
    }

    /**
     * Redraws the profile from local data at once, then fetches it again from the server.
     */
    public void onEvent(UserInfoModifiedEvent event) {
        updateUserView();
        requestUserInfo();
    }

    public void onEvent(HotActivitiesChanged event) {
        updateHotActivityView();
    }

    public void onEventMainThread(TaskListChanged event) {
        updateDownloadViews();
    }

    public void onEvent(PlayHistoryChanged event) {
        updatePlayHistoryView();
    }

    public void onEvent(LoginChangeEvent event) {
        // On login, the profile is fetched and play history stored under the not-logged-in user id
        // is removed. On logout, only the profile area is redrawn. In both cases the DAO is then
        // asked to rebuild its play history list.
        if (event.state == LoginChangeEvent.LoginState.LOGIN) {
            requestUserInfo();
            CustomDaoHelper.getImpl().removePlayHistory(CustomDaoHelper.USER_ID_WITHOUT_LOGIN);
        } else {
            updateUserView();
        }
        CustomDaoHelper.getImpl().updatePlayHistoryList();
    }

    public void onEvent(OnBirthPickEvent onBirthPickEvent) {
        // The picked value goes into the tag that a save reads. If it cannot be split into date
        // parts, the field shows 未设置生日, but the tag still holds the value.
        int[] strs = UserInfo.getBirthStrs(onBirthPickEvent.birthData);
        if (strs != null) {
            mUserBirth.setText(strs[0] + "-" + (strs[1] + 1) + "-" + strs[2]);
        } else {
            mUserBirth.setText("未设置生日");
        }
        mUserBirth.setTag(onBirthPickEvent.birthData);
    }

    /**
     * Holds one slot's title and thumbnail views. coreView is the slot root, used for visibility
     * and for the model tag. The class is non-static, so each holder also references the fragment.
     */
    class TextImageViewHolder {

        View coreView;

        TextImageViewHolder(View view) {
            ButterKnife.bind(this, view);
            coreView = view;
        }

        @Bind(R.id.text)
        public TextView text;
        @Bind(R.id.icon)
        public ImageView icon;
    }
}
