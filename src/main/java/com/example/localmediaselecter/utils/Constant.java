/*
 * Shared constants for the media selector: selection mode values, media type values checked by the
 * MediaModel annotation, a default count of 9, and the string keys these values are passed under.
 */
package com.example.localmediaselecter.utils;

import android.support.annotation.IntDef;

public class Constant {
    /**
     * 多选
     */
    public static final int MUTI_MODEL = 1;
    /**
     * 单选
     */
    public static final int SINGLE_MODEL = 0;

    //媒体类型，有视频，图片，音频->0,1,2
    public static final int VIDEO_ONLY = 0;
    public static final int IMAGE_ONLY = 1;
    public static final int AUDIO_ONLY = 2;

    public static final int DEFAULT_NUM = 9;

    public static final String MEDIA_MODE = "media_mode";
    public static final String MODEL_KEY = "model_key";
    public static final String MAX_NUM = "max_num";


    @IntDef({VIDEO_ONLY,IMAGE_ONLY,AUDIO_ONLY})
    public @interface MediaModel{}

}
