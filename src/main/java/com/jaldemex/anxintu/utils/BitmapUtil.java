/*
 * Converts images between files, JPEG byte arrays and Base64 text. Every conversion here passes a
 * null input through as null instead of throwing.
 */
package com.jaldemex.anxintu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtil {

    public static Bitmap getBitmap(String path) {
        if (path == null || !new File(path).isFile()) return null;
        return BitmapFactory.decodeFile(path);
    }

    public static byte[] bitmapToByte(Bitmap bitmap) {
        if (bitmap == null) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is 90 out of 100. Any transparency is lost, since JPEG has no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static Bitmap byteToBitmap(byte[] data) {
        return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        byte[] data = bitmapToByte(bitmap);
        // NO_WRAP keeps the text on one line; decoding with DEFAULT below still accepts it.
        return data == null ? null : Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static Bitmap base64ToBitmap(String base64) {
        return base64 == null ? null : byteToBitmap(Base64.decode(base64, Base64.DEFAULT));
    }
}
