package com.lanviren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanviren.utils.LogUtils;

/**
 * The app's SQLite database (tables of TbIlnkDev) and the basic operations its table classes
 * use.
 */
public class BaseDB extends SQLiteOpenHelper {

    private static final String DB_NAME = "ilnk.db";
    private static final int DB_VERSION = 1;

    public BaseDB(Context ctx) {
        super(ctx.getApplicationContext(), DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTables(db);
    }

    private static void createTables(SQLiteDatabase db) {
        db.execSQL(TbIlnkDev.TABLE_PUSHPARAM_CREATE.getCreateSql());
        db.execSQL(TbIlnkDev.TABLE_DEVICE_CREATE.getCreateSql());
        db.execSQL(TbIlnkDev.TABLE_FRIEND_CREATE.getCreateSql());
        db.execSQL(TbIlnkDev.TABLE_ILNK_CREATE.getCreateSql());
    }

    /** Inserts the row, replacing a row with the same primary key. Returns the row id or -1. */
    public long replace(String table, ContentValues values) {
        return getWritableDatabase().replace(table, null, values);
    }

    /** Deletes the matching rows (all rows when where is null). Returns the count. */
    public int delete(String table, String where, String[] whereArgs) {
        return getWritableDatabase().delete(table, where, whereArgs);
    }

    /** Runs a SELECT; null when it fails. */
    public Cursor Query(String sql) {
        try {
            return getReadableDatabase().rawQuery(sql, null);
        } catch (SQLException e) {
            LogUtils.log("Query failed: " + sql + ", " + e.getMessage());
            return null;
        }
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        getWritableDatabase().endTransaction();
    }
}
