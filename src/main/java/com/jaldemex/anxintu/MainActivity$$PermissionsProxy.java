/*
 * Routes permission results for MainActivity by request code: code 1, the storage request, calls
 * storageGranted or storageDenied. The rationale hook does nothing for any code, customRationale
 * always returns false, and the intent callback is empty.
 */
package com.jaldemex.anxintu;

import android.content.Intent;

import com.joker.api.Permissions4M;
import com.joker.api.wrapper.AnnotationWrapper;

public class MainActivity$$PermissionsProxy implements AnnotationWrapper.PermissionsProxy<MainActivity> {
    @Override public void startSyncRequestPermissionsMethod(MainActivity object) {
        Permissions4M.requestPermission(object, "null", 0);
    }
    @Override public void intent(MainActivity object, int requestCode,
                                 Intent data) {
    }
    @Override public void rationale(MainActivity object, int requestCode) {
        switch(requestCode){
            case 1:
        }
    }
    @Override public boolean customRationale(MainActivity object, int requestCode) {
        switch(requestCode){
            case 1:
        }
        return false;
    }
    @Override public void granted(MainActivity object, int requestCode) {
        // Case 1 has to match MainActivity.STORAGE_CODE, the code passed when storage permission
        // is requested.
        switch(requestCode){
            case 1:
                object.storageGranted();
                break;
        }
    }
    @Override public void denied(MainActivity object, int requestCode) {
        switch(requestCode){
            case 1:
                object.storageDenied();
                break;
        }
    }
}
