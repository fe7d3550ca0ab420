/*
 * Plays a list of audio resources through a single MediaPlayer and hands the service instance to
 * bound clients through PlayerBinder. Each control that changes track sets currentIndex and calls
 * start(), which resets the player, sets the data source and prepares asynchronously; playback
 * actually begins in onPrepared. A Runnable reposted every 300 ms on a static Handler counts down
 * the sleep timer and pushes progress to weakly held callbacks. State changes are broadcast as
 * OnPlayingMusicChanged over EventBus, and failures as MusicPlayException. stop() clears the list,
 * modes and timer and releases the player, so a later start() builds a new one.
 */
package com.milalix.tinyapp.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.YxtApplication;
import com.milalix.tinyapp.download.CustomDaoHelper;
import com.milalix.tinyapp.events.MusicPlayException;
import com.milalix.tinyapp.events.OnPlayingMusicChanged;
import com.milalix.tinyapp.models.inner.ResourceModel;
import com.milalix.tinyapp.utils.AppLog;
import com.milalix.tinyapp.widgets.AlertMessage;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MusicPlayService extends Service
	implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
	MediaPlayer.OnCompletionListener,MediaPlayer.OnBufferingUpdateListener,
	MediaPlayer.OnSeekCompleteListener,Runnable {
	
	private PlayerBinder mPlayerBinder;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds the caller's list reference as passed to updatePlayList; it may be null, so readers
	 * check for null before indexing.
	 */
	private List<ResourceModel> musicList = new ArrayList<>();
	/**
	 * Weak references keep registration from holding callers alive; every notification loop skips
	 * entries whose referent has been cleared.
	 */
	private List<WeakReference<IMusicCallback>> musicCallbacks = new ArrayList<>();
	private int currentIndex = 0;
	/**
	 * True until onPrepared runs for the current list; updatePlayList and stop set it back. resume
	 * uses it to choose start() over mediaPlayer.start(), and registMusicCallback uses it to
	 * decide whether to report a position at once.
	 */
	private boolean unPlayInCurList = true;
	/**
	 * Tracks the intended state, not the player's: start() sets it before preparation finishes.
	 */
	private boolean isPlaying = false;
	/**
	 * Set by seekTo and cleared in onSeekComplete, preMusic, nextMusic and stop; while set, run()
	 * sends no progress ticks.
	 */
	private  boolean isSeekingSync = false;
	private int playMode = MODE_ALL;
	private int shutdownMode = SHUTDOWN_NONE;
	/**
	 * Milliseconds left before run() calls stop(); Long.MAX_VALUE means no timer.
	 */
	private long shutdownTimeRemain = Long.MAX_VALUE;
	private static final int CHECK_DURATION = 300;
	public static final int MODE_ALL = 0;//循环模式
	public static final int MODE_SINGLE = 1;//单曲模式
	public static final int SHUTDOWN_NONE = 0;//无定时器
	public static final int SHUTDOWN_10 = 1;//10分钟
	public static final int SHUTDOWN_20 = 2;//20分钟
	public static final int SHUTDOWN_30 = 3;//30分钟
	public static final int SHUTDOWN_60 = 4;//60分钟

	private static final Handler handler = new Handler();
	
	@Override
	public void onCreate() {
		super.onCreate();
		mPlayerBinder = new PlayerBinder();
		// Starts the tick loop, which reposts itself until onDestroy removes it.
		handler.post(this);
		AppLog.error("mmmmmmm","onCreate");
	}

	/**
	 * Creates the player lazily; after stop() nulls it, the next start() builds and wires a fresh
	 * one.
	 */
	private void initMediaPlayer(){
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(this);
			mediaPlayer.setOnErrorListener(this);
			mediaPlayer.setOnBufferingUpdateListener(this);
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnSeekCompleteListener(this);
		}
	}
	
	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		AppLog.error("mmmmmmm","onRebind");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(this);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		stopForeground(true);
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// reset returns the player to idle, and returning true marks the error as handled, so
		// MediaPlayer does not then call onCompletion.
		mp.reset();
		handlePlayException();
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		try {
			// The current track now has a prepared source, so resume can continue it directly
			// instead of preparing it again.
			unPlayInCurList = false;
			for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
				if (callbackWeakReference.get() != null) {
					callbackWeakReference.get().onMusicPrepared(mediaPlayer.getDuration());
					AppLog.error("xxxxxxxxxxx","~~开始了哈~"+mediaPlayer.getCurrentPosition()+"/"+mediaPlayer.getDuration());
				}
			}
			isPlaying = true;
			EventBus.getDefault().post(new OnPlayingMusicChanged());
			// The index is range-checked before recording history, because the list may have been
			// replaced during preparation.
			if (currentIndex>-1 && currentIndex<musicList.size()) {
				CustomDaoHelper.getImpl().addPlayHistory(musicList.get(currentIndex));
			}
			mp.start();
			AppLog.error("xxxxxx","开搞了======");
		} catch (Exception e) {
			handlePlayException();
			AppLog.error("xxxxxx","开搞了======"+e.getMessage());
		}
	}

	@Override
	public void run() {
		// Reposting before any work keeps the loop alive even when the try block throws, for
		// example while mediaPlayer is null after stop().
		handler.postDelayed(this,CHECK_DURATION);
		shutdownTimeRemain = shutdownTimeRemain-CHECK_DURATION;
		// With SHUTDOWN_10 the remaining time starts at 600000 ms and drops by 300 each tick, so
		// stop() runs after 2000 ticks.
		if (shutdownTimeRemain<=0) {
			stop();
		}
		try {
			if (mediaPlayer.isPlaying() && mediaPlayer.getDuration()>0) {
					for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
						if (callbackWeakReference.get() != null && !isSeekingSync) {
							callbackWeakReference.get().onProgressChanged(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
						}
					}
				}
		}catch (Exception e ){
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
			// Progress is reported as duration/duration so listeners show a full bar. Then single
			// mode re-prepares the same index through start(), and any other mode value advances.
			if (mediaPlayer.getDuration()>0) {
				for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
					if (callbackWeakReference.get() != null) {
						callbackWeakReference.get().onProgressChanged(mediaPlayer.getDuration(), mediaPlayer.getDuration());
						AppLog.error("xxxxxxxxxxx","完成了呢~"+mediaPlayer.getCurrentPosition()+"/"+mediaPlayer.getDuration());
					}
				}
				if (playMode == MODE_SINGLE) {
					start();
				} else {
					nextMusic();
				}
			}
	}

	public void updateForgroundText(String title, boolean playing) {
		if ("mp4".contains("mp3")) {
			// Uses the fixed NOTIFY_ID, so each call replaces the same notification and
			// stopForeground(true) removes it.
			startForeground(AudioPlayNotifyHelper.NOTIFY_ID, AudioPlayNotifyHelper.getInstance(this).getNotification(this, title, playing));
			AppLog.error("mmmmmmm"," 前台模式");
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
			if (callbackWeakReference.get() != null) {
				callbackWeakReference.get().onSecondaryProgress(percent);
				AppLog.error("xxxxxxxxxxx","~~缓冲进度变化了哦~"+percent);
			}
		}

	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		isSeekingSync = false;
	}

	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		AppLog.error("mmmmmmm","onBind");
		return mPlayerBinder;
	}

	//切换播放列表
	public void updatePlayList(List<ResourceModel> audios, int curIndex,boolean autoStart){
		try {
			unPlayInCurList = true;
			// An out-of-range index falls back to 0: with 3 audios and curIndex 5, playback starts
			// at index 0.
			currentIndex = (audios == null || audios.size() <= curIndex)? 0:curIndex;
			musicList = audios;
			if (autoStart)
				start();
			EventBus.getDefault().post(new OnPlayingMusicChanged());
		}catch (Exception e){
			handlePlayException();
		}
	}

	//注册播放回调
	public void registMusicCallback(IMusicCallback callback){
		musicCallbacks.add(new WeakReference<>(callback));
		// A callback registered mid-track gets the current position immediately rather than
		// waiting for the next tick.
		if (!unPlayInCurList) {
			callback.onProgressChanged(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
		}
	}

	//注销播放回调
	public void unregistMusicCallback(IMusicCallback callback){
		// Iterating backwards lets remove(i) run without skipping the next element, and it drops
		// every entry for the callback.
		for (int i = musicCallbacks.size() - 1; i >= 0; i--) {
			if (musicCallbacks.get(i).get() == callback) {
				musicCallbacks.remove(i);
			}
		}
	}

	public void start(){
		AppLog.error("xxxxx", "onPlay");
		((YxtApplication)AppContext.getInstance().getAppContext()).bindMusicService();//在需要音乐播放的时候绑定服务
		try {
			initMediaPlayer();
			isPlaying = true;
			// reset is required before setDataSource on a player that already had a source. When
			// the index is out of range, nothing is prepared, but the change event is still
			// posted.
			mediaPlayer.reset();
			if (musicList!=null && musicList.size()>currentIndex) {
				mediaPlayer.setWakeMode(MusicPlayService.this, PowerManager.PARTIAL_WAKE_LOCK);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				String url = CustomDaoHelper.getImpl().adjustfiedVideoUrl(musicList.get(currentIndex));
				mediaPlayer.setDataSource(url);
				AppLog.error("xxxxxx", "试着播放" + url);
				mediaPlayer.prepareAsync();
				updateForgroundText(musicList.get(currentIndex).getTitle(), true);

			}
			EventBus.getDefault().post(new OnPlayingMusicChanged());
		}catch (Exception e){
			e.printStackTrace();
			handlePlayException();
		}
	}

	//暂停播放
	public void pause(){
		try {
			AppLog.error("xxxxx", "onMusicPause");
			mediaPlayer.pause();
			for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
				if (callbackWeakReference.get() != null) {
					callbackWeakReference.get().onMusicPause();
					AppLog.error("xxxxxxxxxxx","暂停了哦~");
				}
			}
			// The flag and the event change only when the index points into the list.
			if (musicList!=null && musicList.size()>currentIndex) {
				updateForgroundText(musicList.get(currentIndex).getTitle(),false);
				isPlaying = false;
				EventBus.getDefault().post(new OnPlayingMusicChanged());
			}
		}catch (Exception e){
			handlePlayException();
		}
	}

	//恢复播放
	public void resume(){
		try {
			if (musicList!=null && musicList.size()>currentIndex) {
				isPlaying = true;
				updateForgroundText(musicList.get(currentIndex).getTitle(),true);
				if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
					// If nothing in this list has been prepared yet, there is no player or it has
					// no source, so the track must be prepared through start() rather than resumed.
					if (unPlayInCurList) {
						start();
					} else {
						mediaPlayer.start();
					}
				}
				EventBus.getDefault().post(new OnPlayingMusicChanged());
			}
		}catch (Exception e){
			handlePlayException();
		}
	}

	//停止播放
	public void stop(){
		try {
			AppLog.error("xxxxx", "onMusicStop");
			// The player is stopped first, then callbacks are told, then it is released and
			// nulled, so any later start() goes through initMediaPlayer.
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			currentIndex = 0;
			unPlayInCurList = true;
			isSeekingSync = false;
			isPlaying = false;
			shutdownMode = SHUTDOWN_NONE;
			playMode = MODE_ALL;
			shutdownTimeRemain = Long.MAX_VALUE;
			// With an empty list, hasMusicInList is false and preMusic and nextMusic do nothing
			// until a new list arrives.
			musicList = new ArrayList<>();
			EventBus.getDefault().post(new OnPlayingMusicChanged());
			for (WeakReference<IMusicCallback> callbackWeakReference : musicCallbacks) {
				if (callbackWeakReference.get() != null) {
					callbackWeakReference.get().onMusicStop();
					AppLog.error("xxxxxxxxxxx","停止了哦~");
				}
			}
			if (mediaPlayer != null) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
			stopForeground(true);
		}catch (Exception e){
		}
	}

	//上一首
	public void preMusic(){
		if (hasMusicInList()){
			// Stepping back from the first track wraps: at index 0 with 4 tracks, currentIndex
			// becomes 3.
			if (currentIndex>0 && currentIndex-1<musicList.size()){
				currentIndex = currentIndex-1;
			}else {
				currentIndex = musicList.size() - 1;
			}
			AppLog.error("xxxxx", "preMusic--->"+currentIndex);
			isSeekingSync = false;
			start();
		}
	}

	//下一首
	public void nextMusic(){
		if (hasMusicInList()){
			// At the last index it wraps through the modulo: index 3 of 4 gives (3+1)%4 = 0.
			if (musicList.size()>(currentIndex+1)){
				currentIndex = currentIndex+1;
			}else {
				currentIndex = (currentIndex+1) % musicList.size();
			}
			isSeekingSync = false;
			AppLog.error("xxxxx", "nextMusic--->" + currentIndex);
			start();
		}
	}

	private boolean hasMusicInList(){
		return musicList != null && musicList.size()> 0;
	}

	//拖动播放
	public void seekTo(int progress){
		AppLog.error("xxxxx", "seekTo");
		// A seek is issued only while playback is intended or running. resume() then continues the
		// player, or calls start() if nothing in the list has been prepared yet.
		if (mediaPlayer != null && (isPlaying || mediaPlayer.isPlaying())){
			mediaPlayer.seekTo(progress);
			isSeekingSync = true;
		}
		resume();
	}

	//开始/暂停切换
	public void actResumeOrStop(){
		try {
			// The choice uses the player's real state, not the isPlaying flag.
			if (mediaPlayer != null && mediaPlayer.isPlaying()){
				pause();
			}else {
				resume();
			}
		}catch (Exception e){
			handlePlayException();
		}
	}

	public ResourceModel getCurrentAudioInfo(){
		// Returns null when the list is null or the index falls outside it.
		return musicList != null && musicList.size()>currentIndex ? musicList.get(currentIndex):null;
	}

	public int getCurretnAudioIndex(){
		return currentIndex;
	}

	public List<ResourceModel> getAudioList(){
		return musicList;
	}

	public void playMusicByIndex(int pos){
		if (musicList != null && musicList.size()>pos){
			currentIndex = pos;
			start();
		}
	}

	public void updatePlayingMode(int mode){
		// Stored without a range check; any value other than MODE_SINGLE advances like MODE_ALL in
		// onCompletion.
		playMode = mode;
		EventBus.getDefault().post(new OnPlayingMusicChanged());
	}

	public int getPlayingMode(){
		return playMode;
	}

	public void updateShutDownMode(int mode){
		shutdownMode = mode;
		// A mode matching none of the branches updates shutdownMode but keeps the previous
		// remaining time.
		if (shutdownMode == SHUTDOWN_NONE) {
			AlertMessage.show(this,"取消自动关闭");
			shutdownTimeRemain = Long.MAX_VALUE;
		}else if (shutdownMode == SHUTDOWN_10) {
			AlertMessage.show(this,"10分钟后自动关闭播放");
			shutdownTimeRemain = 10*60*1000;
		}else if (shutdownMode == SHUTDOWN_20) {
			AlertMessage.show(this,"20分钟后自动关闭播放");
			shutdownTimeRemain = 20*60*1000;
		}else if (shutdownMode == SHUTDOWN_30) {
			AlertMessage.show(this,"30分钟后自动关闭播放");
			shutdownTimeRemain = 30*60*1000;
		}else if (shutdownMode == SHUTDOWN_60) {
			AlertMessage.show(this,"1小时后自动关闭播放");
			shutdownTimeRemain = 60*60*1000;
		}
	}

	public int getShutDownMode(){
		return shutdownMode;
	}

	public boolean isMusicPlaying(){
		return isPlaying;
	}

	private void handlePlayException() {
		EventBus.getDefault().post(new MusicPlayException());
	}
	
	/**
	 * Returns the service object itself, so bound clients call its public methods directly.
	 */
	public class PlayerBinder extends Binder{
		public MusicPlayService getService(){
			return MusicPlayService.this;
		}
	}
	
}
