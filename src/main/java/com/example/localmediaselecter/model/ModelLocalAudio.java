/*
 * Value object holding one audio file's path, display name and duration; no setters, and
 * Serializable so MediaSelectActivity can return a list of them as an Intent extra.
 */
package com.example.localmediaselecter.model;

import java.io.Serializable;

/**
 * 本地音频: 文件路径, 显示名, 时长(毫秒)
 */
public class ModelLocalAudio implements Serializable {

    private String data;
    private String displayName;
    /**
     * Milliseconds, as read from the media store's duration column.
     */
    private long duration;

    public ModelLocalAudio(String data, String displayName, long duration) {
        this.data = data;
        this.displayName = displayName;
        this.duration = duration;
    }

    public String getData() {
        return data;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }
}
