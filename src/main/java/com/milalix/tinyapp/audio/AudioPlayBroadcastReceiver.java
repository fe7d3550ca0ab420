/*
 * Turns the playback notification's button broadcasts into player commands, mapping each of the
 * four actions to one AudioControllerDelegate call: previous, resume-or-stop, next and stop.
 */
package com.milalix.tinyapp.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 播放通知栏广播监听
 *
 */
public class AudioPlayBroadcastReceiver extends BroadcastReceiver {
    public static final String INTENT_PLAY_PAUSE_MUSIC = "cmusic.bigsun.dbj.com.childrenmusic.MUSIC_PLAYPAUSE";
    public static final String INTENT_NEXT_MUSIC = "cmusic.bigsun.dbj.com.childrenmusic.MUSIC_NEXT";
    public static final String INTENT_PRE_MUSIC = "cmusic.bigsun.dbj.com.childrenmusic.MUSIC_PRE";
    public static final String INTENT_STOP_MUSIC = "cmusic.bigsun.dbj.com.childrenmusic.MUSIC_STOP";
    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constants keeps a null action harmless; any action not listed
        // falls through without effect.
        String action = intent.getAction();
        if (INTENT_PRE_MUSIC.equals(action)) {
            AudioControllerDelegate.getInstance().pre();
        } else if (INTENT_PLAY_PAUSE_MUSIC.equals(action)) {
            AudioControllerDelegate.getInstance().actResumeOrStop();
        } else if (INTENT_NEXT_MUSIC.equals(action)) {
            AudioControllerDelegate.getInstance().next();
        }else if(INTENT_STOP_MUSIC.equals(action)){
            AudioControllerDelegate.getInstance().stop();
        }
    }
}
