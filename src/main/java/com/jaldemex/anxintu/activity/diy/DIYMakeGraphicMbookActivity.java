/*
 * Declares an action-bar screen for making a graphic book that only binds its layout, with empty
 * view setup, and defines the same cache and record path constants as the audio screen.
 */
package com.jaldemex.anxintu.activity.diy;

import android.os.Bundle;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;
import com.jaldemex.anxintu.utils.UiUtils;

public class DIYMakeGraphicMbookActivity extends BaseActionBarActivity {

    public static final String ROOT_CACHEPATH = UiUtils.getContext().getExternalCacheDir().getPath();
    public static final String RECORD_PATH = ROOT_CACHEPATH +"/record";

    @Override
    public int getContentViewId() {
        return R.layout.activity_diy_makegraphicmbook;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }


}
