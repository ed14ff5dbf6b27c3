/*
 * Runs once per process before any activity starts, handing this application to the UI helper and
 * then to the database helper.
 */
package com.jaldemex.anxintu;

import android.app.Application;

import com.jaldemex.anxintu.utils.DBUtil;
import com.jaldemex.anxintu.utils.UiUtils;

public class AnxintuApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UiUtils.init(this);
        DBUtil.init(this);
    }
}
