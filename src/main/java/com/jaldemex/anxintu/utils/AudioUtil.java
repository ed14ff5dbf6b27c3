/*
 * Records the microphone into one shared AAC file and plays that file back, through a lazily
 * created shared instance. setOnVoicePlayListener resets everything for a new screen. startRecord
 * and stopRecord fill the file and measure its length. startPlay, pausePlay and stopPlay replay
 * it, and the listener hears when playback ends. getData reads the file as bytes.
 */
package com.jaldemex.anxintu.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.util.Locale;

/**
 * 录音(MIC → AAC, 文件 RECORDNAME)和录音回放
 */
public class AudioUtil {

    private static AudioUtil instance;
    public String RECORDNAME;
    private MediaRecorder recorder;
    private MediaPlayer player;
    private long startTime;
    private long timeInterval;
    private VoicePlayListener listener;

    public interface VoicePlayListener {
        void finishPlay();
    }

    public static synchronized AudioUtil getInstance() {
        if (instance == null) instance = new AudioUtil();
        Context context = UiUtils.getContext();
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        // RECORDNAME is reassigned on every call, so if external storage appears or disappears,
        // later recordings go to the other cache directory.
        instance.RECORDNAME = new File(dir, "record.m4a").getAbsolutePath();
        return instance;
    }

    // 每个录音页面打开时设置监听: 上一个页面的录音和播放到此结束, getData 不再返回它的录音
    public void setOnVoicePlayListener(VoicePlayListener listener) {
        this.listener = listener;
        stopRecord();
        stopPlay();
        // With the file gone, getData returns null until something is recorded again, because
        // readBytes returns null for a missing file.
        new File(RECORDNAME).delete();
    }

    public void startRecord() {
        // Playback is stopped first so the shared file is not played and recorded at the same
        // time.
        stopPlay();
        new File(RECORDNAME).getParentFile().mkdirs();
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(RECORDNAME);
            recorder.prepare();
            recorder.start();
            // startTime is taken after start, so the measured length leaves out prepare time.
            startTime = SystemClock.elapsedRealtime();
        } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    public void stopRecord() {
        if (recorder == null) return;
        try {
            // stop throws when no valid audio was captured, for example right after start; the
            // recorder is still released below.
            recorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        recorder.release();
        recorder = null;
        // timeInterval is the time from start to stop in milliseconds; for example, 65300 shows as
        // 01:05 through timeConver.
        timeInterval = SystemClock.elapsedRealtime() - startTime;
    }

    public void startPlay() {
        try {
            // The player is created once and reused, so pausePlay followed by startPlay resumes
            // from the paused position.
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(RECORDNAME);
                // On completion the player is released, so the next startPlay opens the file again
                // from the beginning.
                player.setOnCompletionListener(mp -> {
                    stopPlay();
                    if (listener != null) listener.finishPlay();
                });
                player.prepare();
            }
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
            stopPlay();
        }
    }

    public void pausePlay() {
        if (player != null && player.isPlaying()) player.pause();
    }

    public void stopPlay() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public byte[] getData() {
        return getData(RECORDNAME);
    }

    public byte[] getData(String path) {
        return FileUtil.readBytes(path);
    }

    public long getTimeInterval() {
        return timeInterval;
    }

    public static String timeConver(long ms) {
        long s = ms / 1000;
        // Seconds are truncated and minutes are not capped at 59: 3725000 ms gives 62:05.
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
