/*
 * Blurs a bitmap cheaply. Each round applies a box average along rows and then along columns, and
 * three such rounds approach a Gaussian blur. The returned bitmap keeps the reduced size and is
 * not scaled back up.
 */
package com.jaldemex.anxintu.utils;

import android.graphics.Bitmap;

public class FastBlurUtil {

    // 先按 scale 缩小, 再做三遍横竖方向的均值模糊
    public static Bitmap toBlur(Bitmap source, int scale) {
        if (source == null) return null;
        // Integer division with a floor of 1: a 1080×720 source at scale 4 gives 270×180. scale
        // must be at least 1.
        int w = Math.max(1, source.getWidth() / scale), h = Math.max(1, source.getHeight() / scale);
        // copy makes the bitmap mutable and ARGB_8888, so setPixels can write the result into it.
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pix = new int[w * h], tmp = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        for (int i = 0; i < 3; i++) {
            box(pix, tmp, w, h, 3, true);
            box(tmp, pix, w, h, 3, false);
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void box(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int k = -r; k <= r; k++) {
                    int xx = horizontal ? x + k : x, yy = horizontal ? y : y + k;
                    // Near the edges fewer samples are averaged instead of padding. At x=0 with
                    // radius 3, only 4 pixels count, so n is 4.
                    if (xx < 0 || yy < 0 || xx >= w || yy >= h) continue;
                    int c = in[yy * w + xx];
                    // The unsigned shift keeps alpha in the range 0 to 255 instead of
                    // sign-extending.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[y * w + x] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }
}
