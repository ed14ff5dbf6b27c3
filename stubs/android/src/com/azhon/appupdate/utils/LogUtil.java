// Stand-in for AppUpdate (com.azhon.appupdate, old Java API): only the members this app calls.
package com.azhon.appupdate.utils;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, int msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
