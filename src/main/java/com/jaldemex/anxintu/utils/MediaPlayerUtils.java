/*
 * Wraps a single MediaPlayer shared through getMediaPlayerUtils. prePlayMp3FromBytes has to run
 * before start, pause, seekTo or getDuration do anything, and each call replaces the previous
 * player. The listener set through setOnVoicePlayListener is told when playback reaches its end.
 */
package com.jaldemex.anxintu.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.File;

/**
 * 播放内存中的 mp3 数据: 先写入缓存目录的 play.mp3, 再同步 prepare
 */
public class MediaPlayerUtils {

    /**
     * Created on first request, and the getter is synchronized so concurrent first calls cannot
     * make two instances.
     */
    private static MediaPlayerUtils instance;
    private MediaPlayer mPlayer;
    private VoicePlayListener listener;

    public interface VoicePlayListener {
        void finishPlay();
    }

    public static synchronized MediaPlayerUtils getMediaPlayerUtils() {
        if (instance == null) instance = new MediaPlayerUtils();
        return instance;
    }

    public void setOnVoicePlayListener(VoicePlayListener listener) {
        this.listener = listener;
    }

    public void prePlayMp3FromBytes(Context context, byte[] data) {
        // Releasing the previous player first means only one player is ever held and the cache
        // file it used can be rewritten.
        empty();
        String path = new File(context.getCacheDir(), "play.mp3").getAbsolutePath();
        FileUtil.createFileWithByte(data, path);
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(path);
            // The listener field is read when playback completes, so a listener set after this
            // call still gets the event.
            mPlayer.setOnCompletionListener(mp -> {
                if (listener != null) listener.finishPlay();
            });
            // prepare blocks the calling thread until the file is ready to play.
            mPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partly set up player is released and mPlayer is left null, so the
            // other methods do nothing and getDuration returns 0.
            empty();
        }
    }

    public void start() {
        if (mPlayer != null) mPlayer.start();
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) mPlayer.pause();
    }

    public void seekTo(int ms) {
        if (mPlayer != null) mPlayer.seekTo(ms);
    }

    public int getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public void empty() {
        if (mPlayer != null) {
            // stop is called only while playing; release frees the native player, and clearing the
            // field makes later calls do nothing.
            if (mPlayer.isPlaying()) mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    public MediaPlayer getmPlayer() {
        return mPlayer;
    }
}
