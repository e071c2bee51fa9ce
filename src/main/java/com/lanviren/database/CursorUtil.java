package com.lanviren.database;

import android.database.Cursor;

/**
 * Reads a column of the current cursor row by name.
 */
public class CursorUtil {

    /** The column as an int; 0 when the column is missing or NULL. */
    public static int getInt(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        if (idx < 0 || cursor.isNull(idx)) {
            return 0;
        }
        return cursor.getInt(idx);
    }

    /** The column as a long; 0 when the column is missing or NULL. */
    public static long getLong(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        if (idx < 0 || cursor.isNull(idx)) {
            return 0;
        }
        return cursor.getLong(idx);
    }

    /** The column as text; null when the column is missing or NULL. */
    public static String getString(Cursor cursor, String column) {
        int idx = cursor.getColumnIndex(column);
        if (idx < 0 || cursor.isNull(idx)) {
            return null;
        }
        return cursor.getString(idx);
    }
}
