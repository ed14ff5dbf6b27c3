/*
 * Routes permission callbacks for MEChangeUserInfoActivity. A grant with request code 1 calls the
 * activity's granted(), and grants with other codes are ignored. Denial, rationale and
 * settings-intent callbacks do nothing, and customRationale returns false.
 */
package com.jaldemex.anxintu.activity.me;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

/**
 * Proxy implementation for host class [com.jaldemex.anxintu.activity.me.MEChangeUserInfoActivity]
 */
public class MEChangeUserInfoActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<MEChangeUserInfoActivity> {

    @Override public void granted(MEChangeUserInfoActivity object, int requestCode) {
        // Code 1 matches CODE_CAMERA in the activity, so changing that constant without changing
        // this case leaves camera grants unhandled.
        switch (requestCode) {
            case 1:
                object.granted();
                break;
            default: break;
        }
    }

    @Override public void denied(MEChangeUserInfoActivity object, int requestCode) {
    }

    @Override public void rationale(MEChangeUserInfoActivity object, int requestCode) {
    }

    @Override public boolean customRationale(MEChangeUserInfoActivity object, int requestCode) {
        return false;
    }

    @Override public void intent(MEChangeUserInfoActivity object, int requestCode, Intent intent) {
    }

    @Override public void startSyncRequestPermissionsMethod(MEChangeUserInfoActivity object) {
        Permissions4M.requestPermission(object, "null", 0);
    }

}
