// Stand-in for the nicky framework: formats epoch milliseconds as date and time text in the phone's time zone.
package com.nicky.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    private DateUtil() {
    }

    /** "yyyy-MM-dd HH:mm:ss", e.g. "2024-03-05 14:07:09". */
    public static String getCommTimeStr3(long millis) {
        return format("yyyy-MM-dd HH:mm:ss", millis);
    }

    /** "yyyy-MM-dd", e.g. "2024-03-05". */
    public static String getDateStr3(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** "HH:mm:ss", e.g. "14:07:09". */
    public static String getTimeStr(long millis) {
        return format("HH:mm:ss", millis);
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
