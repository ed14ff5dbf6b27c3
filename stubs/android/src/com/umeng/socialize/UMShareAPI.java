// Plain stand-in for the UMeng sign-in service (com.umeng.socialize): only the members this app calls.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/** Answers every profile request at once with a fixed sample profile for the platform. */
public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        boolean weixin = platform == SHARE_MEDIA.WEIXIN;
        Map<String, String> profile = new HashMap<>();
        profile.put("openid", "openid-" + platform.name());
        profile.put("name", weixin ? "微信用户" : "QQ用户");
        profile.put("iconurl", "https://profile.example/" + platform.name().toLowerCase() + ".png");
        profile.put("city", weixin ? "北京" : "上海");
        listener.onComplete(platform, ACTION_GET_PROFILE, profile);
    }

    // Sign-in needs no other app here, so there is no result to hand on.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
