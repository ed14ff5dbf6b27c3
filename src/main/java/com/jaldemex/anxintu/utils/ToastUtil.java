/*
 * Shows a short toast centred on screen using the context UiUtils holds, so UiUtils.init must run
 * first.
 */
package com.jaldemex.anxintu.utils;

import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    public static void centerToast(String text) {
        Toast toast = Toast.makeText(UiUtils.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
