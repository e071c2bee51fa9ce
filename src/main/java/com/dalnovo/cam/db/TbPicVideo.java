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
import java.util.UUID;

/**
 * Index of the photos and videos the app saved locally, one row per file, keyed by the record's
 * id. Type 0 is a photo and 1 a video.
 */
public class TbPicVideo extends BaseDB {

    private static final String TABLE_PIC_VIDEO = "tb_pic_video";

    private static final String C_ID = "c_id";
    private static final String C_DEVID = "c_devid";
    private static final String C_DEVNAME = "c_devname";
    private static final String C_NAME = "c_name";
    private static final String C_PATH = "c_path";
    private static final String C_TYPE = "c_type";
    private static final String C_TRIGGER_TIME = "c_triggertime";

    public static final TableDB TABLE_PIC_VIDEO_CREATE = new TableDB(TABLE_PIC_VIDEO)
            .addColumn(C_ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_DEVID, Column.DataType.TEXT)
            .addColumn(C_DEVNAME, Column.DataType.TEXT)
            .addColumn(C_NAME, Column.DataType.TEXT)
            .addColumn(C_PATH, Column.DataType.TEXT)
            .addColumn(C_TYPE, Column.DataType.INTEGER)
            .addColumn(C_TRIGGER_TIME, Column.DataType.INTEGER);

    private static TbPicVideo instance;

    /**
     * One instance for the app, opened on the application context.
     */
    public static synchronized TbPicVideo getInstance() {
        if (instance == null) {
            Context ctx = MyApp.getInstance();
            if (ctx == null) {
                throw new IllegalStateException("application not created");
            }
            instance = new TbPicVideo(ctx);
        }
        return instance;
    }

    private TbPicVideo(Context ctx) {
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
            db.execSQL(TABLE_PIC_VIDEO_CREATE.getCreateSql());
        }
    }

    /**
     * Adds the record, or replaces the one with the same id.
     */
    public void savePhotoVideo(PhotoVideo pv) {
        if (pv == null) {
            return;
        }
        // A record without an id gets a new one, so it cannot clash with another id-less row.
        if (pv.getId() == null || pv.getId().isEmpty()) {
            pv.setId(UUID.randomUUID().toString());
        }
        replace(TABLE_PIC_VIDEO, getContentValues(pv));
    }

    /**
     * Every record, newest trigger time first.
     */
    public List<PhotoVideo> getAllPhotoVideos() {
        List<PhotoVideo> list = new ArrayList<>();
        Cursor cursor = Query("SELECT * FROM " + TABLE_PIC_VIDEO + " ORDER BY " + C_TRIGGER_TIME + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                list.add(getDbData(cursor));
            }
            cursor.close();
        }
        return list;
    }

    /**
     * Renames the device on all of its records.
     */
    public void updateDevName(String devId, String name) {
        if (devId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(C_DEVNAME, name);
        getWritableDatabase().update(TABLE_PIC_VIDEO, values, C_DEVID + "=?", new String[]{devId});
    }

    private static PhotoVideo getDbData(Cursor cursor) {
        PhotoVideo pv = new PhotoVideo();
        pv.setId(CursorUtil.getString(cursor, C_ID));
        pv.setDevId(CursorUtil.getString(cursor, C_DEVID));
        pv.setDevName(CursorUtil.getString(cursor, C_DEVNAME));
        pv.setName(CursorUtil.getString(cursor, C_NAME));
        pv.setPath(CursorUtil.getString(cursor, C_PATH));
        pv.setType(CursorUtil.getInt(cursor, C_TYPE));
        // Read as a long: trigger times are seconds or milliseconds since 1970.
        int idx = cursor.getColumnIndex(C_TRIGGER_TIME);
        pv.setTriggerTime(idx < 0 || cursor.isNull(idx) ? 0L : cursor.getLong(idx));
        return pv;
    }

    private static ContentValues getContentValues(PhotoVideo pv) {
        ContentValues values = new ContentValues();
        values.put(C_ID, pv.getId());
        values.put(C_DEVID, pv.getDevId());
        values.put(C_DEVNAME, pv.getDevName());
        values.put(C_NAME, pv.getName());
        values.put(C_PATH, pv.getPath());
        values.put(C_TYPE, pv.getType());
        values.put(C_TRIGGER_TIME, pv.getTriggerTime());
        return values;
    }
}
