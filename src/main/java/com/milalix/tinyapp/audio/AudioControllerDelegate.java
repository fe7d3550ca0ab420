/*
 * Gives the rest of the app one entry point to the music playback service. Each method looks up
 * the MusicPlayService held by the application object afresh and forwards the call, so the
 * delegate keeps no playback state of its own and reaches whichever service the application holds
 * at that moment. Only updatePlayList skips the call when no service is available, and
 * registMusicCallback prints rather than propagates any exception. The other methods call the
 * service directly, so callers need it to be present.
 */
package com.milalix.tinyapp.audio;

import com.milalix.tinyapp.context.AppContext;
import com.milalix.tinyapp.context.YxtApplication;
import com.milalix.tinyapp.models.inner.ResourceModel;

import java.util.List;

/**
 * Music play proxy
 *
 */
public class AudioControllerDelegate {

    /**
     * Created eagerly at class load; getInstance returns this one object.
     */
    private static final AudioControllerDelegate instance = new AudioControllerDelegate();


    public static AudioControllerDelegate getInstance() {
        return instance;
    }


    /**
     * index points into musics, not into any larger list the caller holds; autoStart is passed
     * through unchanged.
     */
    public void updatePlayList(List<ResourceModel> musics, int index, boolean autoStart) {
        if (getMusicPlayerService() != null) {
            getMusicPlayerService().updatePlayList(musics, index, autoStart);
        }
    }


    public void next() {
        getMusicPlayerService().nextMusic();
    }


    public void pre() {
        getMusicPlayerService().preMusic();
    }


    public void pause() {
        getMusicPlayerService().pause();
    }


    public void stop() {
        getMusicPlayerService().stop();
    }


    public void seekTo(int progress) {
        getMusicPlayerService().seekTo(progress);
    }

    public void actResumeOrStop() {
        getMusicPlayerService().actResumeOrStop();
    }


    public void registMusicCallback(IMusicCallback callback) {
        try {
            getMusicPlayerService().registMusicCallback(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void unregistMusicCallback(IMusicCallback callback) {
        getMusicPlayerService().unregistMusicCallback(callback);
    }


    public ResourceModel getCurrentAudioInfo() {
        return getMusicPlayerService().getCurrentAudioInfo();
    }


    public int getCurretnAudioIndex() {
        return getMusicPlayerService().getCurretnAudioIndex();
    }
    

    public List<ResourceModel> getAudioList() {
        return getMusicPlayerService().getAudioList();
    }

    public void playMusicByIndex(int pos) {
        getMusicPlayerService().playMusicByIndex(pos);
    }

   
    public MusicPlayService getMusicPlayerService() {
        // Casts the application context to YxtApplication, so the app must run with that
        // Application class.
        return ((YxtApplication) AppContext.getInstance().getAppContext()).getMusicPlayService();
    }


    public void updatePlayingMode(int mode) {
        getMusicPlayerService().updatePlayingMode(mode);
    }

 
    public int getPlayingMode() {
        return getMusicPlayerService().getPlayingMode();
    }

   
    public void updateShutDownMode(int mode) {
        getMusicPlayerService().updateShutDownMode(mode);
    }
    

    public int getShutDownMode() {
        return getMusicPlayerService().getShutDownMode();
    }
    


  
    public boolean isMusicPlaying() {
        return  getMusicPlayerService().isMusicPlaying();
    }
}
