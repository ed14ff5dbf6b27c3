/*
 * Reads the installed app's version name and compares dotted version strings part by part as
 * numbers.
 */
package com.jaldemex.anxintu.utils;

public class APKVersionCodeUtils {

    public static String getVerName() {
        return DeviceUtil.getAppVersionName(UiUtils.getContext());
    }

    // -1: cur 比 latest 旧, 0: 相同, 1: cur 更新
    public static int compareVersion(String cur, String latest) {
        String[] a = String.valueOf(cur).split("\\."), b = String.valueOf(latest).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Missing parts count as 0 and non-digits are stripped, so 1.2 vs 1.2.0 gives 0 and
            // 1.10 vs 1.9 gives 1. A null argument becomes the text null, which reduces to 0.
            int x = i < a.length ? part(a[i]) : 0, y = i < b.length ? part(b[i]) : 0;
            if (x != y) return x < y ? -1 : 1;
        }
        return 0;
    }

    private static int part(String s) {
        s = s.replaceAll("\\D", "");
        // A part with more digits than an int can hold makes parseInt throw.
        return s.isEmpty() ? 0 : Integer.parseInt(s);
    }
}
