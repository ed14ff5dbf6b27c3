/*
 * Validates a mobile number and a password by matching the whole string against a regex; null
 * fails both checks.
 */
package com.jaldemex.anxintu.utils;

public class RegexUtils {

    public static boolean checkMobile(String mobile) {
        // For example, 13930000101 passes, while 12930000123 fails on its second digit.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    //6-24位数字字母组合
    public static boolean checkPasswd(String passwd) {
        return passwd != null && passwd.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,24}");
    }
}
