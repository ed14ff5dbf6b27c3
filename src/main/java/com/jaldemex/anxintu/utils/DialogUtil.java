/*
 * Shows a dialog at the bottom of the screen with three full-width buttons stacked on top of each
 * other: take a photo, pick from the album, or cancel. Each button dismisses the dialog first and
 * then calls the matching listener method. Cancel only dismisses.
 */
package com.jaldemex.anxintu.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

public class DialogUtil {

    public interface OnSelectTypeListener {
        void openCamera();

        void openPhotoLib();
    }

    public static void showBottomDialog(Activity activity, final OnSelectTypeListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        String[] titles = {"拍照", "从相册选择", "取消"};
        for (int i = 0; i < titles.length; i++) {
            // The index is copied into a final local because the lambda cannot capture the
            // changing loop variable i.
            final int index = i;
            Button button = new Button(activity);
            button.setText(titles[i]);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                if (index == 0) listener.openCamera();
                else if (index == 1) listener.openPhotoLib();
            });
            layout.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        // Bottom gravity, with full width and wrap-content height, pins the dialog along the lower
        // edge of the screen, sized to fit its buttons.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
}
