/*
 * Connects TabMineFragment to its inflated layout. bind looks up each required view by id in
 * source, casts it to the field's declared type and stores it in the fragment. It also attaches
 * debounced click listeners that call the fragment's handler methods. ButterKnife.bind(this,
 * mCoreView) in the fragment reaches this class, so every id used here must exist in that layout.
 * Four grouped fields are filled as arrays whose order follows the ids on the fragment's @Bind
 * annotations, and unbind clears the same fields.
 */
package com.milalix.tinyapp.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.widgets.CustomToolbar;

public class TabMineFragment$$ViewBinder<T extends com.milalix.tinyapp.fragments.TabMineFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the fragment's root view. Lookups run in order, and the first missing or mistyped
   * view throws, which leaves every later field unset.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup. After a field is stored, this same reference gets that view's click
    // listener, so each listener is attached before view is reassigned.
    View view;
    // findRequiredView throws when the id is not found under source, putting the quoted
    // description in the message. castView throws when the view is not the field's type, here
    // CustomToolbar.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.tool_bar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.ll_login_container, "field 'mLoginButtonArea'");
    // Container fields are typed as plain View, so they are stored without a cast.
    target.mLoginButtonArea = view;
    view = finder.findRequiredView(source, R.id.ll_user_info, "field 'mUserInfoArea'");
    target.mUserInfoArea = view;
    view = finder.findRequiredView(source, R.id.user_nick, "field 'mUserNick'");
    target.mUserNick = finder.castView(view, R.id.user_nick, "field 'mUserNick'");
    view = finder.findRequiredView(source, R.id.user_birth, "field 'mUserBirth' and method 'changeUserBirth'");
    target.mUserBirth = finder.castView(view, R.id.user_birth, "field 'mUserBirth'");
    // DebouncingOnClickListener drops a click that arrives before its posted re-enable runs, so a
    // fast double tap reaches changeUserBirth once. Clicks reach it only while the field is
    // enabled, which the fragment allows only in edit mode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeUserBirth();
      }
    });
    view = finder.findRequiredView(source, R.id.user_account, "field 'mUserAccount'");
    target.mUserAccount = finder.castView(view, R.id.user_account, "field 'mUserAccount'");
    view = finder.findRequiredView(source, R.id.user_discuzz_nick, "field 'mUserDiscuzzNick'");
    target.mUserDiscuzzNick = finder.castView(view, R.id.user_discuzz_nick, "field 'mUserDiscuzzNick'");
    // A single button both starts an edit and saves it; updateEditInfoArea reads the button's text
    // to tell which.
    view = finder.findRequiredView(source, R.id.user_info_edit, "field 'mUserInfoEdit' and method 'updateEditInfoArea'");
    target.mUserInfoEdit = finder.castView(view, R.id.user_info_edit, "field 'mUserInfoEdit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.updateEditInfoArea();
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_edit_cancel, "field 'mUserInfoEditCancel' and method 'cancelEditInfoArea'");
    target.mUserInfoEditCancel = finder.castView(view, R.id.user_info_edit_cancel, "field 'mUserInfoEditCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cancelEditInfoArea();
      }
    });
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mUserAvatar' and method 'changeAvatar'");
    target.mUserAvatar = finder.castView(view, R.id.user_avatar, "field 'mUserAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.changeAvatar();
      }
    });
    // The container click opens the favourites screen. The four item views inside it get their own
    // listener from the fragment, not from this class.
    view = finder.findRequiredView(source, R.id.ll_main_my_fav, "field 'mFavsContainer' and method 'gotoOfflineStore'");
    target.mFavsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoOfflineStore();
      }
    });
    // Empty-state views are bound only so their visibility can be switched; they get no listener.
    view = finder.findRequiredView(source, R.id.ll_my_favs_none, "field 'mFavNoneView'");
    target.mFavNoneView = view;
    view = finder.findRequiredView(source, R.id.ll_main_play_history, "field 'mPlayHistoryContainer' and method 'gotoPlayHistory'");
    target.mPlayHistoryContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoPlayHistory();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_main_my_download, "field 'mMyDownloadsContainer' and method 'gotoDownloadDetail'");
    target.mMyDownloadsContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoDownloadDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_downloads_none, "field 'mDownloadNoneView'");
    target.mDownloadNoneView = view;
    view = finder.findRequiredView(source, R.id.ll_main_hot_activites, "field 'mHotActivitiesContainer' and method 'gotoHotActivitiesList'");
    target.mHotActivitiesContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoHotActivitiesList();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_hot_activity, "field 'mHotActivityPic' and method 'gotoWebviewActivity'");
    target.mHotActivityPic = finder.castView(view, R.id.iv_hot_activity, "field 'mHotActivityPic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoWebviewActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
    target.mLoadingView = view;
    // The four limit buttons share one handler. castParam casts the clicked view to RadioButton so
    // onVideoPlayLimitChanged can switch on its id, and it throws if the view has another type.
    view = finder.findRequiredView(source, R.id.rb_limit_none, "method 'onVideoPlayLimitChanged'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVideoPlayLimitChanged(finder.<RadioButton>castParam(view, "doClick", 0, "onVideoPlayLimitChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rb_limit_30, "method 'onVideoPlayLimitChanged'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVideoPlayLimitChanged(finder.<RadioButton>castParam(view, "doClick", 0, "onVideoPlayLimitChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rb_limit_60, "method 'onVideoPlayLimitChanged'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVideoPlayLimitChanged(finder.<RadioButton>castParam(view, "doClick", 0, "onVideoPlayLimitChanged", 0));
      }
    });
    view = finder.findRequiredView(source, R.id.rb_limit_120, "method 'onVideoPlayLimitChanged'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onVideoPlayLimitChanged(finder.<RadioButton>castParam(view, "doClick", 0, "onVideoPlayLimitChanged", 0));
      }
    });
    // These three buttons are looked up again below for mLoginButtons. The listener set here stays
    // on the same view objects.
    view = finder.findRequiredView(source, R.id.bt_regist, "method 'gotoRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegist();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_login, "method 'gotoLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.bt_logout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_check_ver, "method 'checkVerClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.checkVerClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_feedback, "method 'gotoFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_us, "method 'gotoAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoAbout();
      }
    });
    // arrayOf keeps argument order, so mLoginButtons holds login, register and logout in that
    // order.
    target.mLoginButtons = ButterKnife.Finder.arrayOf(
        finder.<Button>findRequiredView(source, R.id.bt_login, "field 'mLoginButtons'"),
        finder.<Button>findRequiredView(source, R.id.bt_regist, "field 'mLoginButtons'"),
        finder.<Button>findRequiredView(source, R.id.bt_logout, "field 'mLoginButtons'")
    );
    // Index i of each item array becomes slot i of the matching holder array in the fragment, and
    // slots are filled in list order.
    target.mFavsItemView = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.ll_fav_0, "field 'mFavsItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_fav_1, "field 'mFavsItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_fav_2, "field 'mFavsItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_fav_3, "field 'mFavsItemView'")
    );
    target.mPlayHistoryItemView = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.ll_history_0, "field 'mPlayHistoryItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_history_1, "field 'mPlayHistoryItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_history_2, "field 'mPlayHistoryItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_history_3, "field 'mPlayHistoryItemView'")
    );
    target.mDownloadItemView = ButterKnife.Finder.arrayOf(
        finder.<View>findRequiredView(source, R.id.ll_download_0, "field 'mDownloadItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_download_1, "field 'mDownloadItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_download_2, "field 'mDownloadItemView'"),
        finder.<View>findRequiredView(source, R.id.ll_download_3, "field 'mDownloadItemView'")
    );
    // The order is none, 30, 60, 120. onCreateView maps a stored limitType of 0, 1 or 2 to index
    // 1, 2 or 3, and onVideoPlayLimitChanged writes those same values, so reordering these ids
    // breaks the restored selection.
    target.mPlayTimeLimitBtns = ButterKnife.Finder.arrayOf(
        finder.<RadioButton>findRequiredView(source, R.id.rb_limit_none, "field 'mPlayTimeLimitBtns'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_limit_30, "field 'mPlayTimeLimitBtns'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_limit_60, "field 'mPlayTimeLimitBtns'"),
        finder.<RadioButton>findRequiredView(source, R.id.rb_limit_120, "field 'mPlayTimeLimitBtns'")
    );
  }

  /**
   * Only nulls the fields. The listeners set in bind stay attached to the views and keep
   * referencing target for as long as those views exist.
   */
  @Override
  public void unbind(T target) {
    target.mToolbar = null;
    target.mLoginButtonArea = null;
    target.mUserInfoArea = null;
    target.mUserNick = null;
    target.mUserBirth = null;
    target.mUserAccount = null;
    target.mUserDiscuzzNick = null;
    target.mUserInfoEdit = null;
    target.mUserInfoEditCancel = null;
    target.mUserAvatar = null;
    target.mFavsContainer = null;
    target.mFavNoneView = null;
    target.mPlayHistoryContainer = null;
    target.mMyDownloadsContainer = null;
    target.mDownloadNoneView = null;
    target.mHotActivitiesContainer = null;
    target.mHotActivityPic = null;
    target.mLoadingView = null;
    target.mLoginButtons = null;
    target.mFavsItemView = null;
    target.mPlayHistoryItemView = null;
    target.mDownloadItemView = null;
    target.mPlayTimeLimitBtns = null;
  }
}
