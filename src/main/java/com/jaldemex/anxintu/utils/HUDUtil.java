/*
 * Shows at most one blocking progress dialog at a time and keeps it in a static field, so code
 * that did not open it can still close it through hide.
 */
package com.jaldemex.anxintu.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class HUDUtil {

    private static ProgressDialog dialog;

    public static void show(Context context, String text) {
        // Closing the old dialog first keeps it from staying on screen with no reference left to
        // close it.
        hide();
        dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hide() {
        if (dialog != null) {
            if (dialog.isShowing()) dialog.dismiss();
            dialog = null;
        }
    }
}
