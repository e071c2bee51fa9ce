package com.dalnovo.cam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.bean.PhotoVideo;
import com.lanviren.database.BaseDB;
import com.lanviren.database.Column;
import com.lanviren.database.CursorUtil;
import com.lanviren.database.TableDB;

import java.util.ArrayList;
import java.util.List;

/**
 * Index of the background pictures the app saved (device backgrounds and video cover pictures),
 * one row per file path: saving a picture again at the same path replaces its row.
 */
public class TbBgPhoto extends BaseDB {

    private static final String TABLE_BG_PHOTO = "tb_bg_photo";

    private static final String C_PATH = "c_path";
    private static final String C_ID = "c_id";
    private static final String C_DEVID = "c_devid";
    private static final String C_DEVNAME = "c_devname";
    private static final String C_NAME = "c_name";
    private static final String C_TYPE = "c_type";
    private static final String C_TRIGGER_TIME = "c_triggertime";

    public static final TableDB TABLE_BG_PHOTO_CREATE = new TableDB(TABLE_BG_PHOTO)
            .addColumn(C_PATH, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_ID, Column.DataType.TEXT)
            .addColumn(C_DEVID, Column.DataType.TEXT)
            .addColumn(C_DEVNAME, Column.DataType.TEXT)
            .addColumn(C_NAME, Column.DataType.TEXT)
            .addColumn(C_TYPE, Column.DataType.INTEGER)
            .addColumn(C_TRIGGER_TIME, Column.DataType.INTEGER);

    private static TbBgPhoto instance;

    /**
     * One instance for the app, opened on the application context.
     */
    public static synchronized TbBgPhoto getInstance() {
        if (instance == null) {
            Context ctx = MyApp.getInstance();
            if (ctx == null) {
                throw new IllegalStateException("application not created");
            }
            instance = new TbBgPhoto(ctx);
        }
        return instance;
    }

    private TbBgPhoto(Context ctx) {
        super(ctx);
    }

    /**
     * The shared database is created with the device tables only, so this table is added the
     * first time this helper opens it.
     */
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        if (!db.isReadOnly()) {
            db.execSQL(TABLE_BG_PHOTO_CREATE.getCreateSql());
        }
    }

    /**
     * Adds the picture, or replaces the row of the same path. A picture without a path is not
     * stored.
     */
    public void saveBg(PhotoVideo pv) {
        if (pv == null || pv.getPath() == null) {
            return;
        }
        replace(TABLE_BG_PHOTO, getContentValues(pv));
    }

    /**
     * Every background picture, newest trigger time first.
     */
    public List<PhotoVideo> getAllBgs() {
        List<PhotoVideo> list = new ArrayList<>();
        Cursor cursor = Query("SELECT * FROM " + TABLE_BG_PHOTO + " ORDER BY " + C_TRIGGER_TIME + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(getDbData(cursor));
            }
            cursor.close();
        }
        return list;
    }

    private static PhotoVideo getDbData(Cursor cursor) {
        PhotoVideo pv = new PhotoVideo();
        pv.setId(CursorUtil.getString(cursor, C_ID));
        pv.setDevId(CursorUtil.getString(cursor, C_DEVID));
        pv.setDevName(CursorUtil.getString(cursor, C_DEVNAME));
        pv.setName(CursorUtil.getString(cursor, C_NAME));
        pv.setPath(CursorUtil.getString(cursor, C_PATH));
        pv.setType(CursorUtil.getInt(cursor, C_TYPE));
        int idx = cursor.getColumnIndex(C_TRIGGER_TIME);
        pv.setTriggerTime(idx < 0 || cursor.isNull(idx) ? 0L : cursor.getLong(idx));
        return pv;
    }

    private static ContentValues getContentValues(PhotoVideo pv) {
        ContentValues values = new ContentValues();
        values.put(C_PATH, pv.getPath());
        values.put(C_ID, pv.getId());
        values.put(C_DEVID, pv.getDevId());
        values.put(C_DEVNAME, pv.getDevName());
        values.put(C_NAME, pv.getName());
        values.put(C_TYPE, pv.getType());
        values.put(C_TRIGGER_TIME, pv.getTriggerTime());
        return values;
    }
}
