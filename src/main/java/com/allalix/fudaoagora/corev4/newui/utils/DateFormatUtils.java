/*
 * Formats millisecond timestamps as text by mapping a DateType to a SimpleDateFormat pattern in
 * the device's default locale, building a fresh formatter on every call.
 */
package com.allalix.fudaoagora.corev4.newui.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static String formatDate(DateType type, long timestamp) {
        return createDateFormat(type).format(new Date(timestamp));
    }

    private static DateFormat createDateFormat(DateType type) {
        String format = "yyyy年MM月dd日 HH:mm:ss";
        // The starting pattern serves CHINESE_DATE_TIME and any constant without a case; a null
        // type makes this switch throw NullPointerException.
        switch (type) {
            case CHINESE_MD_HS:
                format = "MM月dd日 HH:mm";
                break;
            case HOUR_MINUTE:
                format = "HH:mm";
                break;
            case CHINESE_MD_HS_1:
                format = "MM.dd HH:mm";
                break;
            case CHINESE_MD_HMS:
                format = "MM-dd HH:mm:ss";
                break;
        }
        // A new instance per call means callers never share a SimpleDateFormat, which is not
        // thread-safe.
        return new SimpleDateFormat(format, Locale.getDefault());
    }

    public enum DateType {
        CHINESE_MD_HS, // "MM月dd日 HH:mm"
        HOUR_MINUTE,// "HH:mm"
        CHINESE_DATE_TIME, // "yyyy年MM月dd日 HH:mm:ss"
        CHINESE_MD_HS_1,// "MM.dd HH:mm"
        CHINESE_MD_HMS,// "MM-dd HH:mm:ss"
    }
}
