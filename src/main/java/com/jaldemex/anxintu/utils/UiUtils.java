/*
 * Holds the application context given to init and offers helpers that need it: layout inflation, a
 * camera permission check, and posting work to the main thread. Every helper that reads the
 * context needs init to have run first.
 */
package com.jaldemex.anxintu.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

public class UiUtils {

    private static Context context;

    public static void init(Context c) {
        // Keeping the application context instead of an activity keeps a closed screen from being
        // held; the given context is used only when it has no application context.
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    // 回调交给主线程
    static void runOnMain(Runnable r) {
        // The runnable always runs later on the main thread, even when this is called from the
        // main thread.
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static View inflate(@LayoutRes int id) {
        // With a null parent, the root layout params in the layout file are not applied.
        return LayoutInflater.from(context).inflate(id, null);
    }

    public static void goBackRefresh(Activity activity, int requestCode) {
        activity.setResult(Activity.RESULT_OK);
    }

    public static boolean isCameraUseable() {
        // Reports only whether the camera permission is granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }
}
