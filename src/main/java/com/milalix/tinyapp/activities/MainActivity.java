/*
 * Hosts the home screen: a ViewPager of fragments with a row of tab views that switch pages, plus
 * app-wide handling of back presses, version upgrades, birth-date picking and storage permissions.
 * onCreate binds the views, picks an adapter and wraps each tab view in a TabItemView whose tag is
 * its page index. A tab click moves the pager, and onPageSelected then repaints the tabs, requests
 * data for the shown page and reports an analytics event. Other parts of the app reach it through
 * EventBus events, registered in onCreate and dropped in onDestroy. An upgrade runs from
 * NewVersionDownloadEvent through the permission check and handleAppUpgrade to a background
 * download, whose completion listener checks the archive's signatures before offering install.
 */
package com.milalix.tinyapp.activities;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.adpters.BaseHomePagerAdapter;
import com.milalix.tinyapp.adpters.CoreHomePagerAdapter;
import com.milalix.tinyapp.adpters.HomePagerAdapter;
import com.milalix.tinyapp.audio.AudioControllerDelegate;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.EventNames;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.CheckVerEvent;
import com.milalix.tinyapp.events.HomeTabSelectedEvent;
import com.milalix.tinyapp.events.LoginChangeEvent;
import com.milalix.tinyapp.events.MusicPlayException;
import com.milalix.tinyapp.events.NewVersionDownloadEvent;
import com.milalix.tinyapp.events.OnBirthPickEvent;
import com.milalix.tinyapp.events.OpenBirthModifyEvent;
import com.milalix.tinyapp.events.PendingChangeEvent;
import com.milalix.tinyapp.events.UserInfoChangeEvent;
import com.milalix.tinyapp.events.VerUpdateResultEvent;
import com.milalix.tinyapp.fragments.BaseFragment;
import com.milalix.tinyapp.https.DataRequestCenter;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.utils.AppVersionTools;
import com.milalix.tinyapp.widgets.AlertMessage;
import com.milalix.tinyapp.widgets.CustomToolbar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import rx.functions.Action1;

/**
 * The activity is its own page-change listener, and only onPageSelected does any work.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    /**
     * Page indices of the four-tab layout. They also serve as view tags and as indexes into the
     * analytics name array.
     */
    public static final int TAB_HOME    = 0;
    public static final int TAB_LIKE    = 1;
    public static final int TAB_DOWNLOAD = 2;
    public static final int TAB_MINE    = 3;

    /**
     * Page indices for the five-tab layout that goes with CoreHomePagerAdapter.
     */
    public static final int TAB_CORE_VIDEO    = 0;
    public static final int TAB_CORE_AUDIO    = 1;
    public static final int TAB_CORE_LIKE     = 2;
    public static final int TAB_CORE_DOWNLOAD = 3;
    public static final int TAB_CORE_MINE     = 4;

    /**
     * Ids passed to showDialog. onCreateDialog builds the matching dialog the first time an id is
     * shown, and the activity reuses that instance afterwards.
     */
    private static final int DIALOG_EXIT = 1;
    private static final int DIALOG_BIRTH = 2;
    private static final int DIALOG_PERMISSION_NOT_WORK = 3;
    private static final int DIALOG_APP_UPGRADE = 4;

    private BaseHomePagerAdapter mPagerAdapter ;

    @Bind(R.id.activity_home_viewpager)
    ViewPager mViewPager ;

    @Bind({R.id.tab_0, R.id.tab_1, R.id.tab_2,R.id.tab_3,R.id.tab_4})
    View[] mTabIndicators;

    /**
     * Time of the last back press that showed the exit hint, or -1 before any press; onKeyDown
     * measures the double-press window from it.
     */
    long mLastPressTime = -1 ;

    /**
     * Tab holders in page order; updateTabViews walks this list to mark the selected tab.
     */
    List<TabItemView> mTabViews = new ArrayList<>();

    /**
     * The two tab colours start equal and onCreate then changes the checked one; tab backgrounds
     * are painted only while the two differ.
     */
    private int TAB_NORMAL_COLOR;
    private int TAB_CHECKED_COLOR;
    private Typeface typeface;

    /**
     * Reads back the page index that TabItemView.bindView stored as the view's tag; a view without
     * an Integer tag is ignored.
     */
    private View.OnClickListener mTabOnclickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() instanceof Integer) {
                int tag = (Integer) v.getTag();
                mViewPager.setCurrentItem(tag,true);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Binding has to happen before the tab setup below, which indexes into mTabIndicators.
        ButterKnife.bind(this);

        TAB_NORMAL_COLOR = TAB_CHECKED_COLOR = getResources().getColor(R.color.tabhost_color);

        // Pre-incremented for each tab, so the first tab uses mTabIndicators[0].
        int i = -1 ;

        // The two string literals differ, so this test is false and the else branch builds the
        // four-tab layout.
        if ("mp3,mp4".equals("mp4")) {
            typeface = Typeface.createFromAsset(getAssets(), "fangzheng.ttf");


            mPagerAdapter = new CoreHomePagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_CORE_VIDEO, "视频", R.drawable.icon_tab_core_video, R.drawable.icon_tab_core_video));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_CORE_AUDIO, "音频", R.drawable.icon_tab_core_audio, R.drawable.icon_tab_core_audio));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_CORE_LIKE, "社区", R.drawable.icon_tab_core_discuz, R.drawable.icon_tab_core_discuz));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_CORE_DOWNLOAD, "下载", R.drawable.icon_tab_core_download, R.drawable.icon_tab_core_download));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_CORE_MINE, "我的", R.drawable.icon_tab_core_mine, R.drawable.icon_tab_core_mine));
            TAB_CHECKED_COLOR = 0xffD4D3D2;
        }else {
            typeface = Typeface.createFromAsset(getAssets(), "fangzheng.ttf");
            mPagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mPagerAdapter);

            // These literals differ too, so the home tab gets the video icon.
            int resHomeIconId = "mp3".equals("mp4") ? R.drawable.icon_tab_core_audio : R.drawable.icon_tab_core_video;
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_HOME, "首页", resHomeIconId, resHomeIconId));

            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_LIKE, "社区", R.drawable.icon_tab_core_discuz, R.drawable.icon_tab_core_discuz));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_DOWNLOAD, "下载", R.drawable.icon_tab_core_download, R.drawable.icon_tab_core_download));
            mTabViews.add(new TabItemView(mTabIndicators[++i], mTabOnclickListener).bindView(TAB_MINE, "我的", R.drawable.icon_tab_core_mine, R.drawable.icon_tab_core_mine));
            // After four tabs i is 4, so the fifth indicator, tab_4, is hidden.
            mTabIndicators[++i].setVisibility(View.GONE);
            TAB_CHECKED_COLOR = 0xffD4D3D2;
        }

        // Page 0 is selected before the listener is attached, and bindView has already drawn tab 0
        // as checked.
        mViewPager.setCurrentItem(0);
        // Keeps up to five pages alive on each side of the current one, so every tab fragment
        // stays created while the user switches tabs.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(this);

        // Paints the initial selection for page 0.
        updateTabViews();

        // Runs the version check once per creation; a check requested through CheckVerEvent passes
        // true instead.
        registerSubscription(AppVersionTools.checkAppVersionInfo(false));
        // Handlers below run only between this registration and the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        // The download service is bound before handleAppUpgrade can start any upgrade task.
        FileDownloader.getImpl().bindService();

        //每次进来就去更新启动页的广告
        DataRequestCenter.getInstance().requestingSplashAdvertiseInfo(this,false);
    }

    /**
     * Builds the dialog for one of the DIALOG_ ids. Unknown ids fall through to the superclass,
     * and so does the birth dialog when no birth date is stored.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null ;

        // Shown by onKeyDown when downloads are unfinished. Confirming stops audio and finishes
        // the activity; cancelling only closes the dialog.
        if (id == DIALOG_EXIT) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle("退出")
                    .setMessage("您当前有未完成的下载，退出应用后需要重新下载，确定要退出应用吗？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitApp();
                        }
                    })
                    .setNegativeButton("取消", null)
                    .create();
        }
        else if(id == DIALOG_BIRTH){
            // The stored birth date comes as three ints, passed to the picker in year, month, day
            // order; with null no picker is built.
            int[] dates = AppContext.getInstance().getUserInfo().getBirthStrs();
            if(dates != null){
                // The picked date is turned into a time by the user info and broadcast as
                // OnBirthPickEvent rather than saved here.
                dialog = new DatePickerDialog(this,new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        EventBus.getDefault().post(new OnBirthPickEvent(AppContext.getInstance().getUserInfo().getTimeFromBirth(year,monthOfYear,dayOfMonth)));
                    }
                },dates[0],dates[1],dates[2]);
                ((DatePickerDialog)dialog).getDatePicker().setMaxDate(System.currentTimeMillis());
            }
        }
        else if(id == DIALOG_PERMISSION_NOT_WORK){
            // Reminder shown when storage access is refused; its button only closes it.
            dialog = new AlertDialog.Builder(this)
                    .setTitle("提醒")
                    .setMessage("该应用需要访问您的文件系统才能完成播放和下载,请您前往'设置-权限管理'打开本应用文件系统读写权限")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .create();
        }else if (id == DIALOG_APP_UPGRADE){
            dialog = new AlertDialog.Builder(this)
                    .setTitle("安装新版本")
                    .setMessage("新版本下载完成，是否安装？")
                    .setPositiveButton("安装", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Checks the archive again at tap time, since the file at
                            // mApkSavedPath may have changed after the completion check; on a
                            // mismatch the tap does nothing.
                            if (!isSignedLikeThisApp(mApkSavedPath)) {
                                return;
                            }
                            Intent intent = new Intent();
                            // NEW_TASK plus the package-archive MIME type hands the file to the
                            // system installer.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(new File(mApkSavedPath)),
                                    "application/vnd.android.package-archive");
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            //忽略新版本升级
                        }
                    })
                    .create();
        }
        if (dialog != null) {
            return dialog ;
        }
        return super.onCreateDialog(id);
    }

    @Override
    public CustomToolbar getToolbar() {
        return null;
    }

    @Override
    protected boolean isSupportSwipFinish(){ return false; }

    @Override
    protected void onDestroy() {
        // Pausing all downloads stops any running upgrade or content download once this screen is
        // gone.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        FileDownloader.getImpl().pauseAll();
    }

    /**
     * Stops playback before finishing, so leaving through the dialog or a double back press does
     * not leave sound playing.
     */
    private void exitApp(){
        AudioControllerDelegate.getInstance().stop();
        finish();
    }

    /**
     * Compares each tab's index with the current page. For example, on page 2 only the third tab
     * gets resChecked and, if the colours differ, the checked background. The tabs built in
     * onCreate use one icon for both states, so only the background can mark the selection.
     */
    private void updateTabViews(){
        for (TabItemView tabItemView : mTabViews) {
            tabItemView.iconView.setImageResource(tabItemView.index == mViewPager.getCurrentItem() ? tabItemView.resChecked : tabItemView.resNormal);
            if (TAB_NORMAL_COLOR != TAB_CHECKED_COLOR) {
                tabItemView.coreView.setBackgroundColor(tabItemView.index == mViewPager.getCurrentItem() ? TAB_CHECKED_COLOR : TAB_NORMAL_COLOR);
            }
        }
    }

    /**
     * Asks for read and write storage access when playback fails. A refusal shows the settings
     * reminder, and playback is stopped either way.
     */
    public void onEventMainThread(MusicPlayException exception){
        RxPermissions.getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if(!granted){
                            showDialog(DIALOG_PERMISSION_NOT_WORK);
                        }
                        AudioControllerDelegate.getInstance().stop();
                    }
                });
    }

    /**
     * Runs on the posting thread. It shows a loading dialog that the VerUpdateResultEvent handler
     * hides, then starts a check with true.
     */
    public void onEvent(CheckVerEvent checkVerEvent){
        showLoadingDialog();
        registerSubscription(AppVersionTools.checkAppVersionInfo(true));
    }

    /**
     * Login changes and user info changes both end in the same adapter refresh.
     */
    public void onEventMainThread(LoginChangeEvent loginChangeEvent){
        mPagerAdapter.notifyDiscuzzDataSetChanged();
    }

    public void onEventMainThread(UserInfoChangeEvent userInfoChangeEvent){
        mPagerAdapter.notifyDiscuzzDataSetChanged();
    }

    /**
     * Ends the loading state of a check; with an empty download URL nothing further happens,
     * otherwise VersionPromptActivity is opened with the change log and version name.
     */
    public void onEventMainThread(VerUpdateResultEvent verUpdateResultEvent){
        hideLoadingLoading();
        if (!TextUtils.isEmpty(verUpdateResultEvent.downloadUrl)) {
            VersionPromptActivity.startActivity(this,verUpdateResultEvent.changeLog,verUpdateResultEvent.versionName,verUpdateResultEvent.downloadUrl);
        }
    }

    /**
     * The URL and its default save path are stored before the permission check, so both stay set
     * even when permission is missing and no download starts now.
     */
    public void onEventMainThread(NewVersionDownloadEvent newVersionDownloadEvent) {
        mApkDownloadUrl = newVersionDownloadEvent.downloadUrl;
        mApkSavedPath = FileDownloadUtils.getDefaultSaveFilePath(newVersionDownloadEvent.downloadUrl);
        if (hasSDPermissions()) {
            handleAppUpgrade();
        }
    }

    /**
     * Opens the birth-date picker that onCreateDialog builds.
     */
    public void onEvent(OpenBirthModifyEvent openBirthModifyEvent){
        showDialog(DIALOG_BIRTH);
    }

    /**
     * Runs on the posting thread; if the requested page differs from the current one,
     * onPageSelected fires as a result.
     */
    public void onEvent(PendingChangeEvent pendingChangeEvent){
        mViewPager.setCurrentItem(pendingChangeEvent.getToWhich());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Posts the selected fragment, requests the data its page shows and logs an analytics event
     * chosen by position. It then repaints the tabs and calls the adapter's reload check.
     */
    @Override
    public void onPageSelected(int position) {
        EventBus.getDefault().post(new HomeTabSelectedEvent(mPagerAdapter.getItem(position)));
        if ("mp3,mp4".equals("mp4")) {

            if (position == TAB_CORE_VIDEO) {
                DataRequestCenter.getInstance().requestingBannerActivities(false);
                DataRequestCenter.getInstance().requestingMp4ModuleList(false);
            }else if (position == TAB_CORE_AUDIO){
                DataRequestCenter.getInstance().requestingBannerActivities(false);
                DataRequestCenter.getInstance().requestingMp3ModuleList(false);
            }else if (position == TAB_CORE_MINE){
                DataRequestCenter.getInstance().requstHotActivities(false);
            }

            MobclickAgent.onEvent(this, EventNames.EVENT_HOMETAB_CORE_CLICK[position]);

        }else{

            // Only the home and mine pages trigger requests here; the other pages request nothing
            // in this method.
            if (position == TAB_HOME) {
                DataRequestCenter.getInstance().requestingBannerActivities(false);
                // This literal test is true, so the home page loads the video module list.
                if ("mp4".equals("mp4")) {
                    DataRequestCenter.getInstance().requestingMp4ModuleList(false);
                }else if("podcast".equals("531,534")){
                    DataRequestCenter.getInstance().requestingPodcastModuleList(false);
                }else{
                    DataRequestCenter.getInstance().requestingMp3ModuleList(false);
                }
            }else if (position == TAB_MINE){
                DataRequestCenter.getInstance().requstHotActivities(false);
            }

            // position indexes the analytics name array directly, so the array needs an entry for
            // every page.
            MobclickAgent.onEvent(this, EventNames.EVENT_HOMETAB_CLICK[position]);

        }


        updateTabViews();
        mPagerAdapter.checkNeedReloadWhenRender();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * The back key is handled in priority order: the current fragment may consume it, then
     * unfinished downloads ask for confirmation, then a second press within two seconds exits.
     * Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true ;
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            //当前可滑动的界面
            Fragment fragment = mPagerAdapter.getItem(mViewPager.getCurrentItem());
            // Only BaseFragment pages get the chance to intercept the back key.
            if(fragment instanceof BaseFragment)
            {
                boolean consume = ((BaseFragment) fragment).handleBackKeyDown();
                //如果返回该值为true，表明该界面拦截了后退按键
                if(consume)
                {
                    return ret;
                }
            }

            //当前存在未下载完的任务,先让用户确认是否退出
            if (CustomDaoHelper.getImpl().hasDownloadingTask()) {
                showDialog(DIALOG_EXIT);
                return ret;
            }

            // Worked example: a press at 10000 ms shows the hint and stores 10000. A press at
            // 11500 ms (1500 later) exits, while one at 12500 ms (2500 later) shows the hint again
            // and restarts the window.
            long now = System.currentTimeMillis();
            if (mLastPressTime == -1 || (now - mLastPressTime > 2000)) {
                AlertMessage.show(this,"再按一次退出程序哦");
                mLastPressTime = now;
            } else {
                exitApp();
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * Both are set by NewVersionDownloadEvent. The URL is cleared once the download completes,
     * while the path is kept for the install button.
     */
    private String mApkDownloadUrl;
    private String mApkSavedPath;

    /**
     * Callbacks for the upgrade download: only completed acts, and progress only logs.
     */
    private FileDownloadListener apkUpgradeListener = new FileDownloadListener() {

        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            AppLog.error("@","xxxxx upgrade--->" + soFarBytes/totalBytes);
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            // Clears the URL first, so a repeated NewVersionDownloadEvent must supply it again.
            // The install prompt appears only for an archive that passes the signature check.
            if (task != null) {
                mApkDownloadUrl = null;
                if (isSignedLikeThisApp(mApkSavedPath)) {
                    showDialog(DIALOG_APP_UPGRADE);
                } else {
                    AppLog.error("@", "downloaded package does not match this app: " + mApkSavedPath);
                }
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
        }

        @Override
        protected void warn(BaseDownloadTask task) {
        }
    };

    /**
     * Accepts the archive only if it parses, carries signatures, declares this app's package name
     * and has the same set of signatures as the installed app. Any failure, including an empty
     * path or a missing installed package, yields false.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return false;
        }
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so [A,B] matches [B,A], but [A] does
            // not match [A,B].
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void handleAppUpgrade(){
        // Both values come from NewVersionDownloadEvent; without either one there is nothing to
        // download.
        if (TextUtils.isEmpty(mApkDownloadUrl) || TextUtils.isEmpty(mApkSavedPath)) {
            return ;
        }

        // The id is derived from URL and path together, so the same pair always maps to the same
        // task.
        final int downloadId = FileDownloadUtils.generateId(mApkDownloadUrl, mApkSavedPath);

        final int status = FileDownloader.getImpl().getStatus(downloadId, mApkSavedPath);

        // pending, connected or progress: the task is already queued or running
        boolean isDownloading = status == FileDownloadStatus.pending
                || status == FileDownloadStatus.connected
                || status == FileDownloadStatus.progress;

        // Any other status, such as completed, paused or error, creates and starts a new task
        // reporting to apkUpgradeListener with up to 100 progress callbacks.
        if (!isDownloading) {
            BaseDownloadTask downloadTask = FileDownloader.getImpl().create(mApkDownloadUrl)
                    .setPath(mApkSavedPath)
                    .setCallbackProgressTimes(100)
                    .setListener(apkUpgradeListener);

            downloadTask.start();

            AppLog.error("@","xxxxxx --->" + mApkDownloadUrl + " 存储到---> " + mApkSavedPath);

            AlertMessage.show(this,"新版本已在后台下载");
        }
    }

    /**
     * Holder for one tab view: it finds the title and icon inside the view, sends clicks to the
     * shared listener, and after bindView carries its page index and icons. As an inner class it
     * reads the activity's typeface.
     */
    class TabItemView {
        int index ;

        View coreView ;

        @Bind(R.id.tab_title)
        TextView titleView;

        @Bind(R.id.tab_icon)
        ImageView iconView ;

        int resNormal ;
        int resChecked ;

        public TabItemView(View view, View.OnClickListener tabClickListener) {
            index = 0 ;

            coreView = view;
            ButterKnife.bind(this, coreView);
            coreView.setOnClickListener(tabClickListener);
        }

        /**
         * The index is stored as the view's tag for the click listener to read back. Only index 0
         * starts with its checked icon, matching the pager's first page. typeface must be set
         * before this runs, as onCreate does, or the title keeps its default font.
         */
        public TabItemView bindView(int index, String title, int resNormal, int resChecked) {
            this.index = index;
            this.resNormal = resNormal;
            this.resChecked = resChecked ;

            coreView.setTag(this.index);
            titleView.setText(title);
            iconView.setImageResource(this.index == 0 ? resChecked : resNormal);
            if (typeface != null) {
                titleView.setTypeface(typeface);
            }
            return this;
        }
    }

    private static final int PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 5;

    /**
     * Checks the SD write permission and requests it, or explains it, when it is missing.
     * @return boolean for has SDPermissions.
     */
    private boolean hasSDPermissions(){
        boolean isHasPermission = false;
        //Check whether the write permission to the SD card is granted.
        int res  = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // When access is not granted: if a rationale should be shown (the user refused before),
        // the settings reminder appears; otherwise read and write are both requested. Either way
        // the method returns false and the caller starts no download now.
        if (res != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showDialog(DIALOG_PERMISSION_NOT_WORK);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
            }
        }
        else{
            isHasPermission = true;
        }

        return isHasPermission;
    }
}
