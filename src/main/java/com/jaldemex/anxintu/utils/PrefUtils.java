/*
 * Reads and writes booleans and ints in the app-private preferences file "config". Each call looks
 * that file up again through the given context, so every context of the app sees the same values.
 */
package com.jaldemex.anxintu.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but the next get already sees the new value.
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        // After removal the getters return whatever default the caller passes.
        sp(context).edit().remove(key).apply();
    }
}
