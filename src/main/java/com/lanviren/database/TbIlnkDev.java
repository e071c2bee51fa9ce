/*
 * Stores and loads the app's device list, friend list, push settings and one set of P2P parameters
 * in four SQLite tables, converting between bean objects and table rows. Each table has a TableDB
 * column layout here, plus a private mapper that fills ContentValues from a bean for writing and a
 * private mapper that builds a bean from the current cursor row for reading. Callers get the
 * lazily created shared instance through shareInstance, then call the add, get and delete methods,
 * which go through BaseDB's replace, Query and delete. Lookups and deletes by id put the value
 * into the SQL text after escapeSql doubles its single quotes.
 */
package com.lanviren.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IlnkFriend;
import com.lanviren.bean.P2PDevice;
import com.lanviren.bean.P2pParamBean;
import com.lanviren.bean.PushBean;

import java.util.ArrayList;
import java.util.List;

public class TbIlnkDev extends BaseDB {

    /**
     * Names of the four tables handled by this class: devices, friends, the single P2P parameter
     * set and push settings.
     */
    private static final String TABLE_DEVICE = "tb_device";
    private static final String TABLE_FRIEND = "tb_friend";
    private static final String TABLE_ILNK = "tb_ilnk";
    private static final String TABLE_PUSHPARAM = "tb_pushparam";

    /**
     * Column names shared by the layouts and mappers below; one key such as c_did or c_alias can
     * appear in several tables, and a mapper reads and writes a column only through these strings,
     * so changing a string changes the stored column.
     */
    private static final String C_MYID = "c_myid";
    private static final String C_TYPE = "c_type";
    private static final String C_IPCNAME = "c_ipcname";
    private static final String C_MAC = "c_mac";
    private static final String C_PID = "c_pid";
    private static final String C_DID = "c_did";
    private static final String C_ACCOUNT = "c_name";
    private static final String C_PASSWORD = "c_password";
    private static final String C_SERVER = "c_server";
    private static final String C_SHAREABLE = "c_share";
    private static final String C_AUTOCONN = "c_autoconn";
    private static final String C_CONNECT_TIME = "c_time";
    private static final String C_ROOTDIR = "c_rootdir";
    private static final String C_SESSIONNMB = "c_sessionnmb";
    private static final String C_CHANNELNMB = "c_channelnmb";
    private static final String C_CHANNELBUF = "c_channelbuf";
    private static final String C_APPMODE = "c_appmode";
    private static final String C_MYLIC = "c_mylic";
    private static final String C_LEARNID1 = "c_learnid1";
    private static final String C_LEARNID2 = "c_learnid2";

    private static final String C_BG_PATH = "c_path";
    private static final String C_SUBCRIBPUSH = "c_subcribepush";
    private static final String C_REC_LOCATION = "c_reclocation";
    private static final String C_CAP_LOCATION = "c_caplocation";
    private static final String C_STREAM_TYPE = "c_streamtype";
    private static final String C_SEX = "c_sex";
    private static final String C_ALIAS = "c_alias";
    private static final String C_LASTTIME = "c_lasttime";

    private static final String C_DEVTOKEN = "c_deviceToken";
    private static final String C_SETTYPE = "c_setType";
    private static final String C_PUSHTYPE = "c_pushTYpe";
    private static final String C_ENVRMT = "c_evironment";
    private static final String C_VALIDATE = "c_validity"; //推送设置是否有效
    private static final String C_ACCESSID = "c_accessid";
    private static final String C_APPKEY = "c_appkey";
    private static final String C_APIKEY = "c_apikey";
    private static final String C_MASTERKEY = "c_masterkey";
    private static final String C_YSECRETKEY = "c_ysecretkey";
    private static final String C_CHANNELID = "c_channelid";
    private static final String C_XSECRETKEY = "c_xsecretkey";
    private static final String C_FCMKEY = "c_fcmKey";

    /**
     * Shared instance created on the first shareInstance call and kept for the life of the
     * process.
     */
    private static TbIlnkDev instance;

    /**
     * Synchronized so two threads making the first call cannot both build an instance; the
     * constructor stays public, so code that calls it directly gets a separate object.
     */
    public static synchronized TbIlnkDev shareInstance(Context ctx) {
        if (instance == null) {
            instance = new TbIlnkDev(ctx);
        }
        return instance;
    }

    /**
     * Push settings layout, keyed by c_did; getPushparamContentValues fills that key with the
     * device token, so each token has at most one row.
     */
    public static final TableDB TABLE_PUSHPARAM_CREATE = new TableDB(TABLE_PUSHPARAM)
            .addColumn(C_DID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_DEVTOKEN, Column.DataType.TEXT)
            .addColumn(C_TYPE, Column.DataType.INTEGER)
            .addColumn(C_SETTYPE, Column.DataType.INTEGER)
            .addColumn(C_PUSHTYPE, Column.DataType.INTEGER)
            .addColumn(C_ENVRMT, Column.DataType.INTEGER)
            .addColumn(C_VALIDATE, Column.DataType.INTEGER)         //推送设置是否有效
            .addColumn(C_ACCESSID, Column.DataType.INTEGER)
            .addColumn(C_APPKEY, Column.DataType.TEXT)
            .addColumn(C_MASTERKEY, Column.DataType.TEXT)
            .addColumn(C_FCMKEY, Column.DataType.TEXT)
            .addColumn(C_APIKEY, Column.DataType.TEXT)
            .addColumn(C_YSECRETKEY, Column.DataType.TEXT)
            .addColumn(C_CHANNELID, Column.DataType.TEXT)
            .addColumn(C_XSECRETKEY, Column.DataType.TEXT)
            .addColumn(C_ALIAS, Column.DataType.TEXT);

    /**
     * Device layout keyed by the device id; c_share is TEXT but holds 1 or 0, and c_time is the
     * sort key for getDevices and getLastDevice.
     */
    public static final TableDB TABLE_DEVICE_CREATE = new TableDB(TABLE_DEVICE)
            .addColumn(C_DID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_TYPE, Column.DataType.INTEGER)
            .addColumn(C_PID, Column.DataType.TEXT)
            .addColumn(C_IPCNAME, Column.DataType.TEXT)
            .addColumn(C_MAC, Column.DataType.TEXT)
            .addColumn(C_ACCOUNT, Column.DataType.TEXT)
            .addColumn(C_PASSWORD, Column.DataType.TEXT)
            .addColumn(C_SERVER, Column.DataType.TEXT)
            .addColumn(C_SHAREABLE, Column.DataType.TEXT)
            .addColumn(C_BG_PATH, Column.DataType.TEXT)
            .addColumn(C_LEARNID1, Column.DataType.TEXT)
            .addColumn(C_LEARNID2, Column.DataType.TEXT)
            .addColumn(C_STREAM_TYPE, Column.DataType.INTEGER)
            .addColumn(C_AUTOCONN, Column.DataType.INTEGER)
            .addColumn(C_SUBCRIBPUSH, Column.DataType.INTEGER)
            .addColumn(C_REC_LOCATION, Column.DataType.INTEGER)
            .addColumn(C_CAP_LOCATION, Column.DataType.INTEGER)
            .addColumn(C_CONNECT_TIME, Column.DataType.INTEGER);

    /**
     * Friend layout keyed by the friend's device id, with c_lasttime stored as an INTEGER.
     */
    public static final TableDB TABLE_FRIEND_CREATE = new TableDB(TABLE_FRIEND)
            .addColumn(C_DID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_ACCOUNT, Column.DataType.TEXT)
            .addColumn(C_PASSWORD, Column.DataType.TEXT)
            .addColumn(C_SEX, Column.DataType.INTEGER)
            .addColumn(C_ALIAS, Column.DataType.TEXT)
            .addColumn(C_SERVER, Column.DataType.TEXT)
            .addColumn(C_BG_PATH, Column.DataType.TEXT)
            .addColumn(C_LASTTIME, Column.DataType.INTEGER);

    /**
     * P2P parameter layout keyed by c_myid, the local P2P id; the session, channel and buffer
     * counts are TEXT columns.
     */
    public static final TableDB TABLE_ILNK_CREATE = new TableDB(TABLE_ILNK)
            .addColumn(C_MYID, Column.Constraint.PRIMARY_KEY, Column.DataType.TEXT)
            .addColumn(C_IPCNAME, Column.DataType.TEXT)
            .addColumn(C_SESSIONNMB, Column.DataType.TEXT)
            .addColumn(C_CHANNELNMB, Column.DataType.TEXT)
            .addColumn(C_CHANNELBUF, Column.DataType.TEXT)
            .addColumn(C_MYLIC, Column.DataType.TEXT)
            .addColumn(C_LEARNID1, Column.DataType.TEXT)
            .addColumn(C_LEARNID2, Column.DataType.TEXT)
            .addColumn(C_APPMODE, Column.DataType.INTEGER);

    public TbIlnkDev(Context ctx) {
        super(ctx);
    }

    // Doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeSql(String value) {
        // String.valueOf turns a null argument into the text null before the quotes are doubled;
        // for example ab'c becomes ab''c, which stays one literal inside the surrounding '...'.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Sends one push row to the base class's replace; the result is always 0 whatever replace
     * does.
     */
    public int addPushParam(PushBean pushBean) {
        this.replace(TABLE_PUSHPARAM, getPushparamContentValues(pushBean));
        return 0;
    }

    /**
     * Writes one device row through replace, keyed by its device id; always returns 0.
     */
    public int addDevice(IlnkDevice device) {
        this.replace(TABLE_DEVICE, getContentValues(device));
        return 0;
    }

    /**
     * Writes one friend row through replace, keyed by the friend's device id; always returns 0.
     */
    public int addFriend(IlnkFriend friend) {
        this.replace(TABLE_FRIEND, getFriendContentValues(friend));
        return 0;
    }

    /**
     * Removes the friend whose c_did equals the escaped id; an id with no row deletes nothing, and
     * the result is still 0.
     */
    public int delFriend(String did) {
        this.delete(TABLE_FRIEND, C_DID + "='" + escapeSql(did) + "'", null);
        return 0;
    }

    /**
     * Matches on c_deviceToken rather than the c_did key, which holds the same token, so each
     * stored token selects its one row.
     */
    public int delPushParam(String devToken) {
        this.delete(TABLE_PUSHPARAM, C_DEVTOKEN + "='" + escapeSql(devToken) + "'", null);
        return 0;
    }

    /**
     * Returns null only when Query gives no cursor; a table with no rows yields an empty list, so
     * callers must handle both.
     */
    public List<IlnkFriend> getFriends() {
        String sql = "SELECT * FROM " + TABLE_FRIEND;
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            List<IlnkFriend> arrFriend = new ArrayList<>();
            while (cursor.moveToNext()) {
                IlnkFriend friend = getDbFriend(cursor);
                arrFriend.add(friend);
            }
            cursor.close();
            return arrFriend;
        }
        return null;
    }

    public List<PushBean> getPushParams() {
        String sql = "SELECT * FROM " + TABLE_PUSHPARAM;
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            List<PushBean> arrParam = new ArrayList<>();
            while (cursor.moveToNext()) {
                PushBean pushBean = getPushParam(cursor);
                arrParam.add(pushBean);
            }
            cursor.close();
            return arrParam;
        }
        return null;
    }

    /**
     * Builds a PushBean from the current cursor row; c_did is not read because it duplicates the
     * device token.
     */
    private PushBean getPushParam(Cursor cursor) {
        PushBean pushBean = new PushBean();
        pushBean.setDeviceToken(CursorUtil.getString(cursor, C_DEVTOKEN));
        pushBean.setType(CursorUtil.getInt(cursor, C_TYPE));
        pushBean.setSetType(CursorUtil.getInt(cursor, C_SETTYPE));
        pushBean.setPushTYpe(CursorUtil.getInt(cursor, C_PUSHTYPE));
        pushBean.setEvironment(CursorUtil.getInt(cursor, C_ENVRMT));
        pushBean.setValidity(CursorUtil.getInt(cursor, C_VALIDATE));
        pushBean.setAccessid(CursorUtil.getInt(cursor, C_ACCESSID));
        pushBean.setAppkey(CursorUtil.getString(cursor, C_APPKEY));
        pushBean.setApikey(CursorUtil.getString(cursor, C_APIKEY));
        pushBean.setMasterkey(CursorUtil.getString(cursor, C_MASTERKEY));
        pushBean.setXsecretkey(CursorUtil.getString(cursor, C_XSECRETKEY));
        pushBean.setYsecretkey(CursorUtil.getString(cursor, C_YSECRETKEY));
        pushBean.setAlias(CursorUtil.getString(cursor, C_ALIAS));
        pushBean.setFcmKey(CursorUtil.getString(cursor, C_FCMKEY));
        pushBean.setChannelid(CursorUtil.getString(cursor, C_CHANNELID));
        return pushBean;
    }

    /**
     * The status is set to -1 rather than read, since the friend table has no status column; the
     * stored alias becomes the device name.
     */
    private IlnkFriend getDbFriend(Cursor cursor) {
        IlnkFriend friend = new IlnkFriend();
        friend.setSex(CursorUtil.getInt(cursor, C_SEX));
        friend.setDevName(CursorUtil.getString(cursor, C_ALIAS));
        friend.setDevId(CursorUtil.getString(cursor, C_DID));
        friend.setUser(CursorUtil.getString(cursor, C_ACCOUNT));
        friend.setPwd(CursorUtil.getString(cursor, C_PASSWORD));
        friend.setSvrStr(CursorUtil.getString(cursor, C_SERVER));
        friend.setBgPath(CursorUtil.getString(cursor, C_BG_PATH));
        friend.setLastTime(CursorUtil.getLong(cursor, C_LASTTIME));
        friend.setStatus(-1);
        return friend;
    }

    /**
     * The device token goes into both c_did and c_deviceToken, so the primary key and the column
     * that delPushParam matches always agree.
     */
    private ContentValues getPushparamContentValues(PushBean pushBean) {
        ContentValues values = new ContentValues();
        values.put(C_DID, pushBean.getDeviceToken());
        values.put(C_DEVTOKEN, pushBean.getDeviceToken());
        values.put(C_TYPE, pushBean.getType());
        values.put(C_SETTYPE, pushBean.getSetType());
        values.put(C_PUSHTYPE, pushBean.getPushTYpe());
        values.put(C_ENVRMT, pushBean.getEvironment());
        values.put(C_ACCESSID, pushBean.getAccessid());
        values.put(C_ALIAS, pushBean.getAlias());
        values.put(C_APPKEY, pushBean.getAppkey());
        values.put(C_APIKEY, pushBean.getApikey());
        values.put(C_MASTERKEY, pushBean.getMasterkey());
        values.put(C_XSECRETKEY, pushBean.getXsecretkey());
        values.put(C_YSECRETKEY, pushBean.getYsecretkey());
        values.put(C_VALIDATE, pushBean.getValidity());
        values.put(C_CHANNELID, pushBean.getChannelid());
        values.put(C_FCMKEY, pushBean.getFcmKey());
        return values;
    }

    /**
     * A null background path is stored as an empty string, so a friend read back by getDbFriend
     * has an empty path, never null.
     */
    private ContentValues getFriendContentValues(IlnkFriend friend) {
        ContentValues values = new ContentValues();
        values.put(C_DID, friend.getDevId());
        values.put(C_ACCOUNT, friend.getUser());
        values.put(C_PASSWORD, friend.getPwd());
        values.put(C_SEX, friend.getSex());
        values.put(C_ALIAS, friend.getDevName());
        values.put(C_SERVER, friend.getSvrStr());
        values.put(C_LASTTIME, friend.getLastTime());
        String bgPath = friend.getBgPath();
        if (bgPath == null) {
            bgPath = "";
        }
        values.put(C_BG_PATH, bgPath);
        return values;
    }

    /**
     * Writes through replace keyed by the P2P id, so storing a bean with a new id adds a second
     * row instead of overwriting the first; always returns 0.
     */
    public int addP2pParam(P2pParamBean p2pParam) {
        this.replace(TABLE_ILNK, getP2pContentValues(p2pParam));
        return 0;
    }

    /**
     * Reads at most one row with LIMIT 1 and no ORDER BY, so with several rows present the chosen
     * one is whichever the query yields first; returns null when the table is empty or Query gives
     * no cursor.
     */
    public P2pParamBean getP2pParam() {
        P2pParamBean p2pParam = null;
        String sql = "SELECT * FROM " + TABLE_ILNK + " LIMIT 1 ";
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                p2pParam = getP2pData(cursor);
            }

            cursor.close();
        }
        return p2pParam;
    }

    /**
     * Passing no where clause clears every row of tb_ilnk.
     */
    public void delP2pParam() {
        this.delete(TABLE_ILNK, null, null);
    }

    /**
     * Newest c_time first; returns null only when Query gives no cursor and an empty list when the
     * table has no rows.
     */
    public List<IlnkDevice> getDevices() {
        String sql = "SELECT * FROM " + TABLE_DEVICE + " ORDER BY " + C_CONNECT_TIME + " DESC";
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            List<IlnkDevice> arrDevs = new ArrayList<>();
            while (cursor.moveToNext()) {
                IlnkDevice device = getDbData(cursor);
                arrDevs.add(device);
            }
            cursor.close();
            return arrDevs;
        }
        return null;
    }

    /**
     * Writes the whole list in one transaction; the finally block ends it even when a replace
     * throws, and setTransactionSuccessful is then skipped. A null or empty list returns before
     * any transaction starts.
     */
    public void addDevices(List<IlnkDevice> devices) {
        if (devices == null || devices.isEmpty())
            return;

        try {
            this.beginTransaction();
            for (IlnkDevice device : devices) {
                this.replace(TABLE_DEVICE, getContentValues(device));
            }
            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Same pattern as addDevices for friends: one transaction for the list, ended in finally,
     * skipped for null or empty input.
     */
    public void addFriedss(List<IlnkFriend> fridends) {
        if (fridends == null || fridends.isEmpty())
            return;

        try {
            this.beginTransaction();
            for (IlnkFriend friend : fridends) {
                this.replace(TABLE_FRIEND, getFriendContentValues(friend));
            }
            this.setTransactionSuccessful();
        } finally {
            this.endTransaction();
        }
    }

    /**
     * Runs the full ordered device query and reads only the first row, so the result is the device
     * with the largest c_time; it is an IlnkDevice returned as P2PDevice, or null when there are
     * no rows.
     */
    public P2PDevice getLastDevice() {
        IlnkDevice lastDev = null;
        String sql = "SELECT * FROM " + TABLE_DEVICE + " ORDER BY " + C_CONNECT_TIME + " DESC";
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                lastDev = getDbData(cursor);
            }
            cursor.close();
        }
        return lastDev;
    }

    /**
     * Looks up one device by id; for example did ab'c produces WHERE c_did = 'ab''c'. Returns null
     * when no row matches or Query gives no cursor.
     */
    public P2PDevice getDeviceWithDID(String did) {
        IlnkDevice ilnkDevice = null;
        String sql = "SELECT * FROM " + TABLE_DEVICE + " WHERE " + C_DID + " = '" + escapeSql(did) + "'";
        Cursor cursor = this.Query(sql);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                ilnkDevice = getDbData(cursor);
            }
            cursor.close();
        }
        return ilnkDevice;
    }

    /**
     * Clears only tb_device; friends, push settings and P2P parameters stay.
     */
    public void deleteAll() {
        this.delete(TABLE_DEVICE, null, null);
    }

    /**
     * Clears every push settings row regardless of token.
     */
    public void deleteAllPushParam() {
        this.delete(TABLE_PUSHPARAM, null, null);
    }

    /**
     * Clears every friend row.
     */
    public void deleteAllFrds() {
        this.delete(TABLE_FRIEND, null, null);
    }

    /**
     * Removes the device whose c_did equals the escaped id; no match deletes nothing.
     */
    public void delDevice(String did) {
        this.delete(TABLE_DEVICE, C_DID + "='" + escapeSql(did) + "'", null);
    }

    /**
     * Builds an IlnkDevice from the current row; c_streamtype, c_time and the learn id columns are
     * not read, and the status is set to -1 because the table has no status column.
     */
    private IlnkDevice getDbData(Cursor cursor) {
        IlnkDevice device = new IlnkDevice();
        device.setType(CursorUtil.getInt(cursor, C_TYPE));
        device.setDevName(CursorUtil.getString(cursor, C_IPCNAME));
        device.setMacAddr(CursorUtil.getString(cursor, C_MAC));
        device.setDevId(CursorUtil.getString(cursor, C_DID));
        device.setParentId(CursorUtil.getString(cursor, C_PID));
        device.setUser(CursorUtil.getString(cursor, C_ACCOUNT));
        device.setPwd(CursorUtil.getString(cursor, C_PASSWORD));
        device.setSvrStr(CursorUtil.getString(cursor, C_SERVER));
        device.setAutoConn(CursorUtil.getInt(cursor, C_AUTOCONN));
        device.setPushEnable(CursorUtil.getInt(cursor, C_SUBCRIBPUSH));
        device.setRecLocation(CursorUtil.getInt(cursor, C_REC_LOCATION));
        device.setCapLocation(CursorUtil.getInt(cursor, C_CAP_LOCATION));
        // Reads through com.lanviren.utils.CursorUtil, not the CursorUtil used by the other lines. The
        // flag is stored as 1 or 0 in a TEXT column, and any value other than 1 reads as not
        // shareable.
        device.setShareable(com.lanviren.utils.CursorUtil.getInt(cursor, C_SHAREABLE) == 1);
        device.setBgPath(CursorUtil.getString(cursor, C_BG_PATH));
        device.setStatus(-1);
        return device;
    }

    /**
     * The session, channel and buffer counts sit in TEXT columns and are read back with getInt;
     * c_mylic supplies the server string.
     */
    private P2pParamBean getP2pData(Cursor cursor) {
        P2pParamBean param = new P2pParamBean();
        param.setSessionNmb(CursorUtil.getInt(cursor, C_SESSIONNMB));
        param.setChannelNmb(CursorUtil.getInt(cursor, C_CHANNELNMB));
        param.setChannelBuf(CursorUtil.getInt(cursor, C_CHANNELBUF));
        param.setDevName(CursorUtil.getString(cursor, C_IPCNAME));
        param.setSvrStr(CursorUtil.getString(cursor, C_MYLIC));
        param.setP2pID(CursorUtil.getString(cursor, C_MYID));
        param.setLearnID1(CursorUtil.getString(cursor, C_LEARNID1));
        param.setLearnID2(CursorUtil.getString(cursor, C_LEARNID2));
        param.setHostMode(CursorUtil.getInt(cursor, C_APPMODE));
        return param;
    }

    /**
     * Maps a device to a row; c_time is not part of these values, c_streamtype is always written
     * as 0, and the shareable flag becomes 1 or 0 to match the read in getDbData.
     */
    private ContentValues getContentValues(IlnkDevice device) {
        ContentValues values = new ContentValues();
        values.put(C_IPCNAME, device.getDevName());
        values.put(C_MAC, device.getMacAddr());
        values.put(C_TYPE, device.getType());
        values.put(C_PID, device.getParentId());
        values.put(C_DID, device.getDevId());
        values.put(C_ACCOUNT, device.getUser());
        values.put(C_PASSWORD, device.getPwd());
        values.put(C_SERVER, device.getSvrStr());
        values.put(C_SHAREABLE, device.isShareable() ? 1 : 0);
        values.put(C_AUTOCONN, device.getAutoConn());
        values.put(C_REC_LOCATION, device.getRecLocation());
        values.put(C_CAP_LOCATION, device.getCapLocation());
        values.put(C_SUBCRIBPUSH, device.getPushEnable());
        values.put(C_STREAM_TYPE, 0);

        // A null background path is stored as an empty string, so devices read back by getDbData
        // carry an empty path rather than null.
        String bgPath = device.getBgPath();
        if (bgPath == null) {
            bgPath = "";
        }
        values.put(C_BG_PATH, bgPath);
        return values;
    }

    /**
     * Mirror of getP2pData: the server string goes to c_mylic and the host mode to c_appmode, the
     * columns that getP2pData reads them from.
     */
    private ContentValues getP2pContentValues(P2pParamBean p2pParam) {
        ContentValues values = new ContentValues();
        values.put(C_MYID, p2pParam.getP2pID());
        values.put(C_IPCNAME, p2pParam.getDevName());
        values.put(C_SESSIONNMB, p2pParam.getSessionNmb());
        values.put(C_CHANNELNMB, p2pParam.getChannelNmb());
        values.put(C_CHANNELBUF, p2pParam.getChannelBuf());
        values.put(C_MYLIC, p2pParam.getSvrStr());
        values.put(C_APPMODE, p2pParam.getHostMode());
        values.put(C_LEARNID1, p2pParam.getLearnID1());
        values.put(C_LEARNID2, p2pParam.getLearnID2());
        return values;
    }
}
