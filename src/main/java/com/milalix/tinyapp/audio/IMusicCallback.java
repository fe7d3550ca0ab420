/*
 * Contract through which the music service reports preparation, pause, stop and progress updates
 * to callers registered via registMusicCallback.
 */
package com.milalix.tinyapp.audio;

/**
 * 播放监听回调接口
 *
 */
public interface IMusicCallback {
    /**播放器准备完成时*/
    public void onMusicPrepared(int duration);

    /**播放或者暂停时*/
    public void onMusicPause();

    /**停止时*/
    public void onMusicStop();

    /**用于更新进度*/
    public void onProgressChanged(int currentPercent, int musicDuration);

    public void onSecondaryProgress(int percent);
}
