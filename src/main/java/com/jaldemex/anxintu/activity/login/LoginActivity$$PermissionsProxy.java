/*
 * Requests LoginActivity's two permissions one after another rather than together: storage (code
 * 0) first, then Wi-Fi state (code 1). startSyncRequestPermissionsMethod asks only for storage.
 * Whichever answer comes back for code 0, granted or denied, passes it to the activity and then
 * requests Wi-Fi state, so a refusal never stops the chain. Code 1 ends the chain. The rationale
 * and intent callbacks do nothing.
 */
package com.jaldemex.anxintu.activity.login;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class LoginActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<LoginActivity> {

    /**
     * Only the first permission is requested here; the Wi-Fi request is issued from granted or
     * denied, so the two prompts never overlap.
     */
    @Override
    public void startSyncRequestPermissionsMethod(LoginActivity object) {
        //开启顺序执行队列
        Permissions4M.requestPermission(object, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, LoginActivity.WRITE_EXTERNAL_STORAGE_CODE);
    }

    @Override
    public void granted(LoginActivity object, int code) {
        // Code 0 reports the grant and then asks for the next permission; code 1 only reports; any
        // other code is ignored.
        switch (code) {
            //0
            case LoginActivity.WRITE_EXTERNAL_STORAGE_CODE:
                object.granted(LoginActivity.WRITE_EXTERNAL_STORAGE_CODE);
                //下一个队列请求
                Permissions4M.requestPermission(object, android.Manifest.permission.ACCESS_WIFI_STATE, LoginActivity.ACCESS_WIFI_STATE_CODE);
                break;
            //1
            case LoginActivity.ACCESS_WIFI_STATE_CODE:
                object.granted(LoginActivity.ACCESS_WIFI_STATE_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(LoginActivity object, int code) {

    }

    @Override
    public boolean customRationale(LoginActivity object, int code) {


        // Always false; this proxy supplies no custom rationale of its own.
        return false;
    }

    @Override
    public void denied(LoginActivity object, int code) {
        // Mirrors granted, so storage being refused still moves the queue on to the Wi-Fi request.
        switch (code) {
            //0
            case LoginActivity.WRITE_EXTERNAL_STORAGE_CODE:
                object.denied(LoginActivity.WRITE_EXTERNAL_STORAGE_CODE);
                //下一个队列请求
                Permissions4M.requestPermission(object, android.Manifest.permission.ACCESS_WIFI_STATE, LoginActivity.ACCESS_WIFI_STATE_CODE);
                break;
            //1
            case LoginActivity.ACCESS_WIFI_STATE_CODE:
                object.denied(LoginActivity.ACCESS_WIFI_STATE_CODE);
                break;
            default:
                break;
        }
    }


    @Override
    public void intent(LoginActivity object, int code, Intent intent) {

    }
}
