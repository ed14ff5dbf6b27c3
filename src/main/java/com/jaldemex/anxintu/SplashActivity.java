/*
 * Decides the first screen at launch, then finishes itself so back does not return here. The first
 * launch goes to the guide. Later launches go to the main screen when the saved user is logged in,
 * and to login otherwise.
 */
package com.jaldemex.anxintu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaldemex.anxintu.activity.login.LoginActivity;
import com.jaldemex.anxintu.model.UserModel;
import com.jaldemex.anxintu.utils.PrefUtils;
import com.jaldemex.anxintu.utils.UiUtils;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to true when nothing is stored, so a fresh install counts as a first launch.
        boolean isFirstLogin = PrefUtils.getBoolean(UiUtils.getContext(), "isFirstLogin", true);
        //判断当前是否已经登录
        Intent intent = null;
        UserModel userModel = UserModel.getUserModel();
        if (isFirstLogin) {
            //首次启动,引导页
            PrefUtils.setBoolean(UiUtils.getContext(), "isFirstLogin", false);
            intent = new Intent(UiUtils.getContext(), GuideActivity.class);
        } else if (userModel.isLogin()) {
            //已经登录
          intent = new Intent(UiUtils.getContext(), MainActivity.class);
        } else {
            //未登录,登录界面
            intent= new Intent(UiUtils.getContext(), LoginActivity.class);

        }
        startActivity(intent);
        finish();
    }
}
