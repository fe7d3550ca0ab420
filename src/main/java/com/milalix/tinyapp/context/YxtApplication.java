/*
 * Sets up app-wide services when the process starts and keeps a bound reference to the music
 * playback service. onCreate reads the current process name from /proc. Only in the process named
 * after the package does it go on to store the context, set up the download database, the X5 web
 * core, startup data requests, the channel and analytics, and then bind the music service. Binding
 * is asynchronous: the connection callback later fills the binder and service fields, links a
 * death recipient that rebinds, and posts OnMusicServiceStart.
 */
package com.milalix.tinyapp.context;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.milalix.tinyapp.audio.MusicPlayService;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.OnMusicServiceStart;
import com.milalix.tinyapp.https.DataRequestCenter;
import com.milalix.tinyapp.utils.AppLog;
import com.liulishuo.filedownloader.FileDownloader;
import com.mcxiaoke.packer.helper.PackerNg;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 
 * Application，管理整个项目的Application
 */
public class YxtApplication extends Application {

	/**
	 * Kept so the death recipient can unlink itself from the binder that died.
	 */
	private IBinder mIBinder;
	private MusicPlayService mMusicPlayService; // 获取播放音乐的服务的引用
	/**
	 * Set true on connection and false on disconnection; together with mMusicPlayService it
	 * decides whether bindMusicService starts a new bind.
	 */
	private boolean musicServiceBind = false;
	// Binder服务的死亡代理对象
	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		@Override
		public void binderDied() {
			try {
				mIBinder.unlinkToDeath(this, 0);
				bindMusicService();
			} catch (Exception ex) {
			}
		}
	};
	private ServiceConnection mMusicConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder service) {
			AppLog.error("xxxxxx", "className---->" + className);
			// 在创建的时候传进来一个IBinder
			if (service instanceof MusicPlayService.PlayerBinder) {
				// Only a MusicPlayService.PlayerBinder is accepted; any other binder leaves all
				// state untouched. A RemoteException from linkToDeath is only printed, so the
				// service reference below is still stored.
				try {
					mIBinder = service;
					service.linkToDeath(mDeathRecipient, 0);// 注册死亡代理
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				MusicPlayService.PlayerBinder binder = (MusicPlayService.PlayerBinder) service;
				mMusicPlayService = binder.getService();
				musicServiceBind = true;
				// Player bars made before this point registered with the unbound fallback instance; they re-register now.
				EventBus.getDefault().post(new OnMusicServiceStart());
			}
		}

		// Only the flag is cleared and mMusicPlayService keeps the old reference, but the false
		// flag is enough for bindMusicService to bind again.
		public void onServiceDisconnected(ComponentName className) {
			musicServiceBind = false;
		}
	};

	/**
	 * Takes the first line of /proc/<pid>/cmdline; trim also strips the NUL bytes that end the
	 * name there, since it drops every char at or below a space. Returns null when the file cannot
	 * be read or is empty, because the null from readLine throws and is caught.
	 */
	public static String getProcessName() {
		String processName = null;
		BufferedReader mBufferedReader = null;
		try {
			File file = new File("/proc/" + android.os.Process.myPid()
					+ "/cmdline");
			mBufferedReader = new BufferedReader(new FileReader(file));
			processName = mBufferedReader.readLine().trim();
			mBufferedReader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return processName;
	}

	@Override
	public void onCreate() {

		super.onCreate();

		String processName = getProcessName();
		// Placed before the process check, so the downloader is initialized in every process of
		// the app.
		FileDownloader.init(YxtApplication.this);

		// Stops here unless this is the main process, e.g. name "pkg" continues while "pkg:remote"
		// or a null name returns.
		if (TextUtils.isEmpty(processName)
				|| !processName.equals(YxtApplication.this.getPackageName())) {
			return;
		}

		AppContext.getInstance().setAppContext(this);

		CustomDaoHelper.getImpl().onCreate();

		// X5内核浏览器预加载
		QbSdk.initX5Environment(getApplicationContext(),
				new QbSdk.PreInitCallback() {

					@Override
					public void onViewInitFinished(boolean isX5Core) {
						Log.e("APPLICATION", "onViewInitFinished: " + isX5Core);
					}

					@Override
					public void onCoreInitFinished() {
						Log.e("APPLICATION", "onCoreInitFinished");
					}
				});

		DataRequestCenter.getInstance().requstHotActivities(false);
		if ("mp4".contains("mp3")) {
			DataRequestCenter.getInstance().requestingMp3ModuleList(false);// 请求资源(音频数据)
		}
		if ("mp4".contains("mp4")) {
			DataRequestCenter.getInstance().requestingMp4ModuleList(false);// 请求资源(视频数据)
		}
		DataRequestCenter.getInstance().requestingBannerActivities(false);
		// Reads the channel packed into the APK; an empty result falls back to the fixed default
		// so AppContext and analytics get a non-empty value.
		String channel = PackerNg.getMarket(this);
		if (TextUtils.isEmpty(channel)) {
			channel = "m360";
		}
		Log.e("xxxxxxxxxxx", "channel----->>>>" + channel);
		AppContext.getInstance().setAppChannel(channel);
		try {
			if (TextUtils.isEmpty(channel))
				channel = "portal";
			// Any exception while starting analytics is swallowed, so it cannot stop the rest of
			// startup.
			MobclickAgent.UMAnalyticsConfig umac = new MobclickAgent.UMAnalyticsConfig(this,
					"UMENG_APPKEY_PLACEHOLDER", channel);
			MobclickAgent.startWithConfigure(umac);
		} catch (Exception ignore) {
		}
		// Until the connection arrives, getMusicPlayService hands out the fallback instance.
		bindMusicService(); // 绑定服务
		DataRequestCenter.getInstance().requestingSplashAdvertiseInfo(
				YxtApplication.this, true);
	}

	/**
	 * 获得当前进程的名字
	 * 
	 * @return 进程名称
	 */
	private String getCurProcessName() {
		int pid = android.os.Process.myPid();
		String processName = "";
		ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Takes the name of the running process whose pid matches; an empty string is returned
		// when none matches.
		for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
				.getRunningAppProcesses()) {
			if (appProcess.pid == pid) {
				processName = appProcess.processName;
			}
		}
		return processName;
	}

	// 绑定服务
	public void bindMusicService() {
		// BIND_AUTO_CREATE starts the service if it is not running; the result reaches
		// mMusicConnection later, not before bindService returns.
		if (!musicServiceBind || mMusicPlayService == null) {
			AppLog.error("xxxxxxxx", "\u91cd\u65b0\u7ed1\u5b9a\u670d\u52a1\u55bd");
			Intent intent = new Intent(this, MusicPlayService.class);
			bindService(intent, mMusicConnection, Context.BIND_AUTO_CREATE);
		}
	}

	/**
	 * Never returns null; before a connection each call constructs a new MusicPlayService, so
	 * state set on it is not kept between calls.
	 */
	public MusicPlayService getMusicPlayService() {
		return mMusicPlayService == null ? new MusicPlayService()
				: mMusicPlayService;
	}

}
