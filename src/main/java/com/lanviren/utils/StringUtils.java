package com.lanviren.utils;

import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

/**
 * String helpers: emptiness, lenient number parsing, random strings.
 */
public class StringUtils {

    private static final String UPPER = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String DIGITS = "0123456789";
    private static final Random RANDOM = new SecureRandom();

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** The trimmed text as an int, 0 when it is not a number. */
    public static int toInt(String str) {
        if (str == null) {
            return 0;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The trimmed text as a long, 0 when it is not a number. */
    public static long toLong(String str) {
        if (str == null) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The last run of digits in str as an int ("Camera12" gives 12), or dflt when there is none
     * or it does not fit in an int.
     */
    public static int getIntFromStr(String str, int dflt) {
        if (str == null) {
            return dflt;
        }
        int end = str.length();
        while (end > 0 && !Character.isDigit(str.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isDigit(str.charAt(start - 1))) {
            start--;
        }
        if (start == end) {
            return dflt;
        }
        try {
            return Integer.parseInt(str.substring(start, end));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /**
     * Random string of len characters: upper-case letters, plus digits when withDigits is true.
     */
    public static String getRndStr(boolean withDigits, int len) {
        String chars = withDigits ? UPPER + DIGITS : UPPER;
        StringBuilder sb = new StringBuilder(Math.max(len, 0));
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    /** A new random UUID as text (36 characters). */
    public static String newUuid() {
        return UUID.randomUUID().toString();
    }
}
