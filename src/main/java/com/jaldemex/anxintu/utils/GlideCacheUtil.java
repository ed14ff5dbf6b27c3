/*
 * Sums Glide's photo cache directory into a size string with one decimal and empties Glide's disk
 * cache. Clearing can be requested from the main thread or a background thread.
 */
package com.jaldemex.anxintu.utils;

import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;

public class GlideCacheUtil {

    public static String getCacheSize() {
        File dir = Glide.getPhotoCacheDir(UiUtils.getContext());
        double size = dir == null ? 0 : folderSize(dir);
        String[] units = {"B", "KB", "MB", "GB"};
        int i = 0;
        // Divides by 1024 until the value is below 1024 or the unit is GB: 1572864 bytes gives
        // 1.5MB.
        while (size >= 1024 && i < units.length - 1) {
            size /= 1024;
            i++;
        }
        return new DecimalFormat("0.0").format(size) + units[i];
    }

    // Glide 要求在子线程清理磁盘缓存; 主线程调用时等待清理完成, 以便随后读取的大小是新的
    public static void clearCacheDiskSelf() {
        final Glide glide = Glide.get(UiUtils.getContext());
        if (Looper.myLooper() != Looper.getMainLooper()) {
            glide.clearDiskCache();
            return;
        }
        Thread thread = new Thread(glide::clearDiskCache);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static long folderSize(File file) {
        // Files count their length, and directories add up their children. A directory whose
        // listing fails counts as 0.
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) for (File f : files) size += folderSize(f);
        return size;
    }
}
