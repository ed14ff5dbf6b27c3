/*
 * Formats dates and epoch milliseconds with a formatter the caller supplies, and parses text with
 * a pattern, returning null when parsing fails.
 */
package com.jaldemex.anxintu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static String date2String(Date date, SimpleDateFormat format) {
        return format.format(date);
    }

    public static String milliseconds2String(long millis, SimpleDateFormat format) {
        return format.format(new Date(millis));
    }

    public static Date string2Date(String pattern, String text) {
        try {
            // A new formatter per call uses the default locale and time zone; an invalid pattern
            // throws instead of returning null.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
