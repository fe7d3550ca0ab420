/*
 * Builds the ongoing playback notification from a custom RemoteViews layout. Its buttons send
 * package-restricted broadcasts with the actions AudioPlayBroadcastReceiver handles, while the
 * artwork, status title and song name open MainActivity. The status title depends on whether the
 * music service currently holds a playlist. getInstance caches a NotificationManager from the
 * first non-null context and returns the single instance; getNotification only builds and returns
 * the Notification, leaving posting to the caller.
 */
package com.milalix.tinyapp.audio;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.widget.RemoteViews;

import com.milalix.sh.ergeshipin.R;
import com.milalix.tinyapp.activities.MainActivity;
import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.YxtApplication;

/**
 * 创建通知栏
 *
 */
public class AudioPlayNotifyHelper {
    /**通知栏id 号*/
    public static final int NOTIFY_ID = 10086;

    private static NotificationManager manager;

    private static AudioPlayNotifyHelper instatnce = new AudioPlayNotifyHelper();

    private AudioPlayNotifyHelper(){

    }

    public static AudioPlayNotifyHelper getInstance(Context context){
        // Only the first call with a non-null context sets the manager; later contexts are
        // ignored.
        if(manager==null&&context!=null){
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return instatnce;
    }


    /**
     * 创建通知栏
     * @param context
     * @param name 音乐名
     * @param isPlaying true 播放 false 暂停
     */
    public Notification getNotification(Context context ,String name,boolean isPlaying){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.audio_music_notification);
        remoteViews.setTextViewText(R.id.title_music_name,name);
        // The play/pause button's icon follows isPlaying.
        remoteViews.setImageViewResource(R.id.paly_pause_music, isPlaying?R.drawable.ting_play_pause:R.drawable.ting_play_play);
        //播放暂停
        Intent buttonPlayIntent1 = new Intent(AudioPlayBroadcastReceiver.INTENT_PLAY_PAUSE_MUSIC);
        buttonPlayIntent1.putExtra("start",isPlaying);
        // setPackage limits delivery to receivers in this app.
        buttonPlayIntent1.setPackage(context.getPackageName());
        // The broadcast PendingIntents all use request code 0 but differ in action, so each button
        // gets its own PendingIntent.
        PendingIntent pendButtonPlayIntent1 = PendingIntent.getBroadcast(context, 0, buttonPlayIntent1, 0);
        remoteViews.setOnClickPendingIntent(R.id.paly_pause_music, pendButtonPlayIntent1);
        //下一首
        Intent buttonPlayIntent2 = new Intent(AudioPlayBroadcastReceiver.INTENT_NEXT_MUSIC);
        buttonPlayIntent2.setPackage(context.getPackageName());
        PendingIntent pendButtonPlayIntent2 = PendingIntent.getBroadcast(context, 0, buttonPlayIntent2, 0);
        remoteViews.setOnClickPendingIntent(R.id.next_music,pendButtonPlayIntent2);

        //停止
        Intent buttonPlayIntent3 = new Intent(AudioPlayBroadcastReceiver.INTENT_STOP_MUSIC);
        buttonPlayIntent3.setPackage(context.getPackageName());
        PendingIntent pendButtonPlayIntent3 = PendingIntent.getBroadcast(context, 0, buttonPlayIntent3, 0);
        remoteViews.setOnClickPendingIntent(R.id.delete_notification,pendButtonPlayIntent3);
        //打开音乐
        Intent openActivity = new Intent(context, MainActivity.class);
        openActivity.setPackage(context.getPackageName());
        // One PendingIntent serves three click targets: the artwork, the status title and the song
        // name.
        PendingIntent pendButtonPlayIntent4 = PendingIntent.getActivity(context, 0, openActivity, PendingIntent.FLAG_UPDATE_CURRENT);
        //设置播放图片
        remoteViews.setImageViewResource(R.id.songer_pic, R.drawable.ic_launcher);
        remoteViews.setOnClickPendingIntent(R.id.songer_pic, pendButtonPlayIntent4);
        MusicPlayService service = ((YxtApplication) AppContext.getInstance().getAppContext()).getMusicPlayService();
        // A missing service, a null list or an empty list all select the first title string; any
        // non-empty playlist selects the second.
        boolean hasNoMusicInlist = service == null || service.getAudioList() == null || service.getAudioList().size() == 0;
        remoteViews.setTextViewText(R.id.title_title,hasNoMusicInlist?"未选中歌曲":"正在播放");
        remoteViews.setOnClickPendingIntent(R.id.title_title, pendButtonPlayIntent4);
        remoteViews.setOnClickPendingIntent(R.id.title_music_name, pendButtonPlayIntent4);
        NotificationCompat.Builder builder1 = new NotificationCompat.Builder(context);
        // setOngoing(true) keeps the notification from being swiped away.
        builder1.setContent(remoteViews)
               .setSmallIcon(R.drawable.ic_launcher)
               .setLargeIcon(null)
               .setOngoing(true)
               .setTicker(name+"正在播放.....");
        return   builder1.build();
    }


}
