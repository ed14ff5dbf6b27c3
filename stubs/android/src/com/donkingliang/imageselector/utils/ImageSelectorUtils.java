// Stand-in for ImageSelector (com.donkingliang.imageselector): only the members this app calls.
package com.donkingliang.imageselector.utils;

import android.app.Activity;
import android.content.Intent;

import com.donkingliang.imageselector.ImageSelectorActivity;

public class ImageSelectorUtils {
    /** The chosen paths come back as the ArrayList<String> extra "select_result". */
    public static void openPhoto(Activity activity, int requestCode, boolean isSingle, int maxSelectCount) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_SINGLE, isSingle);
        intent.putExtra(ImageSelectorActivity.EXTRA_MAX, maxSelectCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
