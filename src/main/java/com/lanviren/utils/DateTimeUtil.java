package com.lanviren.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time text in the phone's time zone. Every time argument is in milliseconds since the
 * epoch.
 */
public class DateTimeUtil {

    private static String format(String pattern, long ms) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(ms));
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public static String getCommTimeStr(long ms) {
        return format("yyyy-MM-dd HH:mm:ss", ms);
    }

    /** "yyyy/MM/dd HH:mm:ss" */
    public static String getCommTimeStr2(long ms) {
        return format("yyyy/MM/dd HH:mm:ss", ms);
    }

    /** "yyyy-MM-dd HH:mm" */
    public static String getCommTimeStr3(long ms) {
        return format("yyyy-MM-dd HH:mm", ms);
    }

    /** "MM-dd HH:mm:ss" */
    public static String getCommTimeStr4(long ms) {
        return format("MM-dd HH:mm:ss", ms);
    }

    /** "yyyy-MM-dd" (same format as getTodayStr) */
    public static String getDateStr3(long ms) {
        return format("yyyy-MM-dd", ms);
    }

    /** "HH:mm:ss" */
    public static String getTimeStr(long ms) {
        return format("HH:mm:ss", ms);
    }

    /** "HH:mm:ss" */
    public static String getTimeHms(long ms) {
        return format("HH:mm:ss", ms);
    }

    /** Today's date, "yyyy-MM-dd". */
    public static String getTodayStr() {
        return getDateStr3(System.currentTimeMillis());
    }

    /** Milliseconds of a "yyyy-MM-dd HH:mm:ss" text; 0 when it cannot be read. */
    public static long getDateMills(String dateTime) {
        if (dateTime == null) {
            return 0L;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setLenient(false);
        try {
            return sdf.parse(dateTime.trim()).getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }

    /** Milliseconds of the start (00:00:00) of a day; month is 1..12. */
    public static long timestamp(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }
}
