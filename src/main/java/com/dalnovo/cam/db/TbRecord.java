package com.dalnovo.cam.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalnovo.cam.MyApp;
import com.lanviren.database.BaseDB;
import com.lanviren.database.Column;
import com.lanviren.database.TableDB;

/**
 * Index of recordings kept per device. The app currently only renames a device's entries here
 * when the device is renamed.
 */
public class TbRecord extends BaseDB {

    private static final String TABLE_RECORD = "tb_record";

    private static final String C_ID = "c_id";
    private static final String C_DEVID = "c_devid";
    private static final String C_DEVNAME = "c_devname";
    private static final String C_NAME = "c_name";
    private static final String C_PATH = "c_path";
    private static final String C_TRIGGER_TIME = "c_triggertime";

    public static final TableDB TABLE_RECORD_CREATE = new TableDB(TABLE_RECORD)
            .addColumn(C_ID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_DEVID, Column.DataType.TEXT)
            .addColumn(C_DEVNAME, Column.DataType.TEXT)
            .addColumn(C_NAME, Column.DataType.TEXT)
            .addColumn(C_PATH, Column.DataType.TEXT)
            .addColumn(C_TRIGGER_TIME, Column.DataType.INTEGER);

    private static TbRecord instance;

    /**
     * One instance for the app, opened on the application context.
     */
    public static synchronized TbRecord getInstance() {
        if (instance == null) {
            Context ctx = MyApp.getInstance();
            if (ctx == null) {
                throw new IllegalStateException("application not created");
            }
            instance = new TbRecord(ctx);
        }
        return instance;
    }

    private TbRecord(Context ctx) {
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
            db.execSQL(TABLE_RECORD_CREATE.getCreateSql());
        }
    }

    /**
     * Renames the device on all of its recordings.
     */
    public void updateDevName(String devId, String name) {
        if (devId == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(C_DEVNAME, name);
        getWritableDatabase().update(TABLE_RECORD, values, C_DEVID + "=?", new String[]{devId});
    }
}
