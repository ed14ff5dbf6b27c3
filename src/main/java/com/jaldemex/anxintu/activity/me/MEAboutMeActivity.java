/*
 * Shows the about-me layout and does nothing else, since initView leaves the screen with no
 * bindings or behavior.
 */
package com.jaldemex.anxintu.activity.me;

import android.os.Bundle;

import com.jaldemex.anxintu.R;
import com.jaldemex.anxintu.base.BaseActionBarActivity;

public class MEAboutMeActivity extends BaseActionBarActivity{
    @Override
    public int getContentViewId() {
        return R.layout.activity_aboutme;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

}
