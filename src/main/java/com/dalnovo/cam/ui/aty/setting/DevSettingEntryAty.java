/*
 * Shows the settings entry screen for one camera device. The screen has a header with the device's
 * name, id, a QR code of its connection account, and signal and battery icons, plus a table of
 * rows that open other setting screens. While the device is online, onResume and
 * onP2PStatusChanged send asynchronous queries. The callback object from getP2PCallBack stores
 * each reply (wifi settings, system operation policy, device status, pass-through notifications
 * and motion detection) in a field and posts a code to a main-looper Handler, whose handleMessage
 * updates the views. Delete, factory reset, reboot and shutdown go through a confirmation dialog
 * and then a load dialog whose 2000 ms timeout ends the activity. The bottom status bar is driven
 * by updateBottomStatus, which arms a one-shot three-second Timer that posts a clear message.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dalnovo.cam.MyApp;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.bean.AlarmMotionDetect;
import com.dalnovo.cam.bean.EdwinItem;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.custcmd.CmdPack;
import com.dalnovo.cam.custcmd.CmdPars;
import com.dalnovo.cam.custcmd.CmdSend;
import com.dalnovo.cam.ui.aty.DevLogsExAty;
import com.dalnovo.cam.ui.aty.DevSWSetAty;
import com.dalnovo.cam.ui.aty.DevUpgradAty;
import com.dalnovo.cam.ui.aty.FileTransProgAty;
import com.dalnovo.cam.ui.aty.SetWifiAty;
import com.dalnovo.cam.ui.dlg.TwoButtonDialog;
import com.dalnovo.cam.utils.AppUtils;
import com.dalnovo.cam.utils.EdwinFileUtil;
import com.dalnovo.cam.utils.ImageUtil;
import com.dalnovo.cam.utils.MessageUtils;
import com.dalnovo.cam.utils.SnackbarUtil;
import com.lanviren.IlnkApiMgr;
import com.lanviren.bean.DevStatusBean;
import com.lanviren.bean.FileTransWithDstBean;
import com.lanviren.bean.FileTransferBean;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.IntegerBean;
import com.lanviren.bean.PassThroughBean;
import com.lanviren.bean.SysOprBean;
import com.lanviren.bean.WifiSettingBean;
import com.lanviren.constants.IlnkConstant;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;
import com.lanviren.utils.SharedPreferencesUtil;
import com.lanviren.utils.StringUtils;
import com.nicky.framework.bean.EdwinEvent;
import com.nicky.framework.interf.EdwinTimeoutCallback;
import com.nicky.framework.log.XLog;
import com.nicky.framework.tableview.CustomTableItem;
import com.nicky.framework.tableview.SwitchTableItem;
import com.nicky.framework.tableview.UITableView;
import com.nicky.framework.tableview.ViewItem;
import com.nicky.framework.utils.AppDevice;

import java.io.File;
import java.io.FileFilter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class DevSettingEntryAty extends BaseP2PAty implements UITableView.TableClickListener {
    /**
     * View ids for the setting table rows. onTableClick and devSysCtrl switch on these values, so
     * each id must stay distinct. ID_DELETE is never added as a row; only the two delete controls
     * in onClickView pass it to devSysCtrl.
     */
    private static final int ID_RECOVERY = 1112;
    private static final int ID_INFO = 8009;
    private static final int ID_UPGRADE = 8008;
    private static final int ID_SW = 8011;
    private static final int ID_SD = 8005;
    private static final int ID_MDSET = 8017;
    private static final int ID_WIFI = 8006;
    private static final int ID_DELETE = 4447;

    /**
     * The what codes for mHandler. They share one switch in handleMessage with REFRESH_QRCODE,
     * SHOW_QRCODE_BITMAP and the literal codes 4099, 4355 and 4360, so a new code must not collide
     * with any of them.
     */
    private static final int MSG_UPDATE_WIFI = 10001;//获得wifi
    private static final int MSG_UPDATE_OPR = 10002;//获得sys opr
    private static final int MSG_P2P_CUSTNOTIFY = 10003;
    private static final int MSG_CONN_TIMEOUT = 10004;
    private static final int MSG_REFRESH_ALAR_MD = 110002;
    private static final int MSG_DEV_INDICATOR = 123412;
    private static final int MSG_STATUSBAR_CLEAR = 101019;

    /**
     * Request codes passed to gotoActivityForResult. onActivityResult here only defers to the
     * superclass, so no result from these screens is read in this class.
     */
    private static final int REQUEST_CODE_PUSH = 30;
    private static final int REQUEST_CODE_WIFI = 24;
    private static final int REQUEST_CODE_SW = 24;
    private static final int REQUEST_CODE_TIMEZONE = 23;
    @BindView(R.id.iv_typeimg)
    ImageView ivQrCode;
    @BindView(R.id.tv_devname)
    TextView tvDevName;
    @BindView(R.id.tv_sessionnmb)
    TextView tvSessionNmb;
    @BindView(R.id.tv_p2pid)
    TextView tvDevID;
    @BindView(R.id.ly_set_bg)
    View lySetBg;
    @BindView(R.id.ly_all)
    View lyAll;

    @BindView(R.id.tb_01)
    UITableView tbSys;
    @BindView(R.id.iv_wifisignal)
    ImageView ivWifiSignal;
    @BindView(R.id.iv_batlevel)
    ImageView ivBatLevel;
    @BindView(R.id.tv_devver)
    TextView tvDevVersion;

    @BindView(R.id.btn_set_devshare)
    Button btnShare;
    @BindView(R.id.btn_set_del)
    Button btnDel;

    /**
     * Kept as fields so that onP2PStatusChanged, updateSdUI and getWifi can change a row's enabled
     * background or value text after InitTabSysSetting has built it.
     */
    private CustomTableItem itemDevAccess;//设备访问管理
    private CustomTableItem itemSD;//sd卡
    private CustomTableItem itemWifi;//wifi
    private CustomTableItem itemUpgradDev; //设备升级
    private CustomTableItem itemRecovery;
    private CustomTableItem itemMdSet; //移动侦测


    /**
     * Label and value pairs built by initLangList and initSensLst. In sensList the list index
     * equals the value, 0 for off through 3 for low, the same order getStrMD uses.
     */
    private List<EdwinItem> langList = new ArrayList<>();
    private List<EdwinItem> sensList = new ArrayList<>();

    /**
     * Latest replies from the device. The P2P callbacks write them, and updateSysOpr,
     * updateDevStatus, updateSdUI and onTableClick read them on the main thread. Each stays null
     * until its first reply arrives, so every reader checks for null or is reached only after a
     * check.
     */
    private SysOprBean mSysOprBean;
    private WifiSettingBean mWifiSettingBean;
    NotifyBean mP2pNotify = new NotifyBean();
    /**
     * oAlarmMD is the parse target, created once and refilled on each reply. mAlarmMD is set from
     * oAlarmMD.clone() after a successful parse, and it is the object that updateMdUI and cmdMdSet
     * work on.
     */
    private AlarmMotionDetect oAlarmMD;
    private AlarmMotionDetect mAlarmMD;//本地的一份，用于编辑
    /**
     * Bits 8 to 15 of the device's vMain, computed in initViewsAndEvents before the table is
     * built. InitTabSysSetting uses it to hide the reset and upgrade rows. For vMain 0x0E05,
     * subVer is 0x0E, which is 14.
     */
    private int subVer;
    /**
     * Last known card presence. updateDevStatus sets it from the status reply's total size, and SD
     * notifications flip it, so p2pNotifySdStatus reacts only to a change of state.
     */
    private boolean isSdExist = false;

    private DevStatusBean mDevStatus;

    private Handler mHandler;
    /**
     * Device record looked up from the global manager at start. It can stay null, and
     * InitTabSysSetting then leaves out the motion detection and SD rows.
     */
    private IlnkDevice dev = null;

    @Override
    public View getVaryTargetView() {
        return lyAll;
    }

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.hd_str_set);
    }

    @BindView(R.id.tv_bottom_status)
    TextView tvStatusTips;
    /**
     * Written by the worker thread in startCreateBitmap and read on the main thread when
     * SHOW_QRCODE_BITMAP arrives. That message is sent only after the write, so the image view
     * never sees an earlier value from the same run.
     */
    private Bitmap qrBitmap;
    /**
     * Two steps of the QR flow. REFRESH_QRCODE carries the payload string in msg.obj;
     * SHOW_QRCODE_BITMAP carries nothing and relies on qrBitmap.
     */
    private static final int REFRESH_QRCODE = 11;
    private static final int SHOW_QRCODE_BITMAP = 12;
    /**
     * The only reference to the current QR worker. stopCreateBitmap clears it before each new
     * thread is started.
     */
    private Thread createBitmapThread = null;

    /**
     * Both callbacks are empty, so any switch event routed here changes nothing on this screen.
     */
    private SwitchTableItem.OnSwitchListener mOnSwitchListener = new SwitchTableItem.OnSwitchListener() {

        @Override
        public void onSwitchClick(int arg0) {
        }

        @Override
        public void onSwitchChanged(int arg0, boolean arg1) {
        }
    };

    /**
     * Rebuilds sensList from scratch. The clear() first keeps a second call from doubling the
     * entries.
     */
    private void initSensLst() {
        sensList.clear();
        sensList.add(new EdwinItem(getString(R.string.str_switch_off), 0));
        sensList.add(new EdwinItem(getString(R.string.str_level_high_s), 1));
        sensList.add(new EdwinItem(getString(R.string.str_level_medium_s), 2));
        sensList.add(new EdwinItem(getString(R.string.str_level_low_s), 3));
    }

    /**
     * Sets up the screen after the views are bound: locks portrait orientation, looks up dev,
     * derives subVer, fills the lists, builds the table and requests the QR image. dev and subVer
     * must be set before InitTabSysSetting, because it reads both to decide which rows to add.
     */
    @Override
    protected void initViewsAndEvents() {

        LogUtils.log("mCrntFriend:" + mDevice.toString() + ","
                + (IlnkConstant.isIlnkLibP2pOK ? "IlnkService ok" : "IlnkService not ready"));
        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Looks the device up by id in the global manager. A null result leaves dev null and only
        // skips the extra log line.
        if ((dev = MyApp.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), 0)) != null) {
            LogUtils.log("mCrntFriend:" + dev.toString());
        }
        // The shift and mask keep a single byte; any bits above bit 15 are dropped. For example,
        // 0x1234 gives 0x12.
        subVer = (mDevice.getvMain() >> 8) & 0xff;

        tvStatusTips.setOnClickListener(this);

        initLangList();
        initSensLst();
        InitTabSysSetting();

        btnDel.setOnClickListener(this);
        findViewById(R.id.setting_ly_del).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        ivQrCode.setOnClickListener(this);
        // mHandler is created here. Anything that posts to it, starting with refreshQrcode on the
        // next lines, must come after this call or it would hit a null handler.
        initHandle();

        Log.i("IlnkService", "set2:" + mDevice.toString());
        refreshQrcode();

        tvDevID.setText(mDevice.getDevId());
        tvDevName.setText(mDevice.getName());
        tvSessionNmb.setText("");
        tvDevVersion.setText("");

        // An online device only shows its icons and waits for onResume's queries to fill them.
        // Otherwise onP2PStatusChanged refreshes mDevice, disables rows, shows the disconnect
        // state, and finishes the activity if the manager no longer knows the device.
        if (dev != null && dev.isOnline()) {
            ivBatLevel.setVisibility(View.VISIBLE);
            ivWifiSignal.setVisibility(View.VISIBLE);
        } else {
            onP2PStatusChanged();
        }
    }

    /**
     * Builds the QR payload and posts it as REFRESH_QRCODE, so bitmap rendering is started from
     * the handler rather than here. Only the id, user and password reach the payload. An empty id
     * is replaced by a random one: (Math.random() * 9 + 1) * 100000 lies in 100000 to 999999, so a
     * random value of 0.5 gives XXX-550000- followed by the string from getRndStr.
     */
    private void refreshQrcode() {
        String p2pId = mDevice.getDevId();
        String name = mDevice.getName();
        String svrStr = mDevice.getSvrStr();
        String a, u, p;
        if (p2pId == null || p2pId.isEmpty()) {
            p2pId = "XXX-" + ((int) ((Math.random() * 9 + 1) * 100000)) + "-" + StringUtils.getRndStr(false, 5);
        }

        if (name == null || name.isEmpty()) {
            int rnd = (int) (Math.random() * 1000);
        }

        if (svrStr == null || svrStr.isEmpty()) {
            a = IlnkConstant.DEFAULT_P2P_SVRSTR;
        }
        u = mDevice.getUser();
        p = mDevice.getPwd();
        // Payload is "3;<id>;<user>;<password>" with the device's own account, for example
        // "3;ABC-123456-DEFGH;admin;admin".
        String rstr = "3;" + p2pId + ";" + u + ";" + p;

        // obtainMessage takes a Message from the pool. The handler runs on the main looper, so
        // startCreateBitmap is always entered on the main thread.
        Message msg = mHandler.obtainMessage();
        msg.obj = rstr;
        msg.what = REFRESH_QRCODE;
        mHandler.sendMessage(msg);
    }

    /**
     * Draws an opaque red rounded rectangle as a mask with a corner radius of 10 px on both axes.
     * It then draws the source in a layer whose paint carries SRC_IN. When restore() composites
     * that layer, only the pixels inside the rounded rectangle survive, leaving transparent
     * corners in the ARGB_8888 output.
     */
    private static Bitmap getRoundBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Drawable mDrawable = new BitmapDrawable(bitmap);
        Canvas canvas = new Canvas(output);

        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        canvas.drawRoundRect(rectF, 10, 10, paint);


        // The transfer mode must be on the paint before saveLayer takes it. The layer is blended
        // with this paint on restore, not when the drawable draws.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        mDrawable.draw(canvas);
        canvas.restore();
        return output;
    }

    /**
     * Returns null for a null or zero-sized source, and the source itself for a null or zero-sized
     * logo. Otherwise it returns a new bitmap with the rounded logo centred on the source. If
     * anything throws while drawing, the result is null.
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {
        if (src == null) {
            return null;
        }

        if (logo == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();

        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }

        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // The logo ends up one fifth of the source width. For a 500 px source and a 200 px logo,
        // scaleFactor is 500 / 5 / 200 = 0.5, so the logo is drawn 100 px wide.
        float scaleFactor = srcWidth * 1.0f / 5 / logoWidth;
        Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(bitmap);
            canvas.drawBitmap(src, 0, 0, null);
            // Scaling about the centre keeps the logo centred, because it is drawn centred in
            // unscaled coordinates at ((srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2).
            canvas.scale(scaleFactor, scaleFactor, srcWidth / 2, srcHeight / 2);

            Bitmap roundbit = getRoundBitmap(logo, 10);

            canvas.drawBitmap(roundbit, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
            canvas.restore();
        } catch (Exception e) {
            bitmap = null;
            e.getStackTrace();
        }

        return bitmap;
    }

    /**
     * Encodes the string with ZXing as UTF-8 at error correction level H with a margin of 3
     * modules, sized to 11/20 of the screen width and square. It then copies the bit matrix into
     * an opaque black and white bitmap, adding a logo only when one is given. On a 1080 px wide
     * screen the image is (int) (1080 * 0.55) = 594 px on each side. A null or empty string, or an
     * exception while encoding, gives null.
     */
    public static Bitmap createQRImage(Context context, String url, Bitmap logoBm) {
        try {
            if (url == null || "".equals(url)) {
                return null;
            }
            float factor = 11.0f / 20;
            int QR_WIDTH = (int) (AppDevice.getScreenWidth() * factor);
            int QR_HEIGHT = (int) (QR_WIDTH * 1.0f);

            // 配置参数
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H is ZXing's highest error correction level. A code at this level can still be
            // read when a centred logo from addLogo covers part of it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 3);
            // 生成二维码矩阵信息
            BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE,
                    QR_WIDTH, QR_HEIGHT, hints);
            // 定义数组长度为矩阵高度*矩阵宽度，用于记录矩阵中像素信息
            int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
            // Fills the pixels row by row: cell (x, y) goes to index y * QR_WIDTH + x. This
            // matches the stride of QR_WIDTH passed to setPixels. The loop reads only the first
            // QR_WIDTH by QR_HEIGHT cells of the matrix.
            for (int y = 0; y < QR_HEIGHT; y++) {
                for (int x = 0; x < QR_WIDTH; x++) {
                    if (bitMatrix.get(x, y)) {
                        // 记录黑块信息
                        pixels[y * QR_WIDTH + x] = 0xff000000;
                    } else {
                        pixels[y * QR_WIDTH + x] = 0xFFFFFFFF;
                    }

                }
            }

            Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
            // 通过像素数组生成bitmap
            bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            if (logoBm != null) {
                bitmap = addLogo(bitmap, logoBm);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Stops any previous worker, then starts a thread that renders the QR image, saves it as
     * drcode_id.jpg through ImageUtil and posts SHOW_QRCODE_BITMAP. devShare later attaches a file
     * of that same name from the photo directory.
     */
    private void startCreateBitmap(final String data) {
        stopCreateBitmap();

        if (createBitmapThread == null) {
            createBitmapThread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // An exception anywhere in this block is caught below. In that case
                        // SHOW_QRCODE_BITMAP is not sent, and the image view keeps whatever it
                        // showed before.
                        qrBitmap = createQRImage(DevSettingEntryAty.this, data, null);
                        ImageUtil.saveBitmapFile(getApplicationContext(), qrBitmap, "drcode_id.jpg");
                        mHandler.sendEmptyMessage(SHOW_QRCODE_BITMAP);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            createBitmapThread.start();
        }
    }

    /**
     * interrupt() only sets the thread's flag. createQRImage does not check it, so a render
     * already in progress still runs to its end and posts its result. Clearing the field lets
     * startCreateBitmap create a new thread.
     */
    private void stopCreateBitmap() {
        if (createBitmapThread == null) {
            return;
        }

        if (createBitmapThread.isAlive()) {
            try {
                createBitmapThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        createBitmapThread = null;
    }

    /**
     * Creates the main-looper Handler that turns posted codes into view work. This lets the
     * callbacks, the QR worker and the timer touch views only through it. Code 4360 is posted by
     * CB_DevStatus after it has stored mDevStatus, and it closes the load dialog before redrawing
     * the status.
     */
    void initHandle() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case REFRESH_QRCODE:
                        startCreateBitmap((String) msg.obj);
                        break;
                    case SHOW_QRCODE_BITMAP:
                        ivQrCode.setImageBitmap(qrBitmap);
                        break;
                    // These two codes act only when arg2 is non-zero: they close the load dialog
                    // and show the recovery failure snackbar. A zero arg2 leaves the dialog up.
                    case 4099:
                    case 4355:
                        if (msg.arg2 != 0) {
                            getContextDelegate().hideLoadDialog();
                            SnackbarUtil.ShortSnackbar(snackBarContainer, getString(R.string.tips_data_recovery_failed)).show();
                        }
                        break;
                    case 4360:
                        getContextDelegate().hideLoadDialog();
                        updateDevStatus();
                        break;
                    // A wifi reply alone is not enough, because updateSysOpr returns early until
                    // mSysOprBean has also arrived. Whichever of the two replies comes second
                    // triggers the update.
                    case MSG_UPDATE_WIFI:
                        if (mWifiSettingBean != null) updateSysOpr();
                        break;
                    case MSG_UPDATE_OPR:
                        updateSysOpr();
                        break;

                    case MSG_P2P_CUSTNOTIFY:
                        p2pNotifyPrc();
                        break;

                    case MSG_REFRESH_ALAR_MD:
                        updateMdUI();
                        break;

                    // Posted by StatusBarTimerTask three seconds after a status text is shown.
                    // Type -1 clears the text and cancels the timer. The empty, non-null string
                    // keeps the bar visible with no text.
                    case MSG_STATUSBAR_CLEAR:
                        updateBottomStatus(-1, "");
                        break;
                    case MSG_CONN_TIMEOUT:
                        getContextDelegate().hideLoadDialog();
                        break;

                }
            }
        };
    }

    /**
     * Maps a sensitivity level to its label in the same order as sensList: 0 off, 1 high, 2
     * medium, 3 low. Any other value gives an empty string.
     */
    private String getStrMD(int led) {
        switch (led) {
            case 0:
                return getString(R.string.str_switch_off);
            case 1:
                return getString(R.string.str_level_high_s);
            case 2:
                return getString(R.string.str_level_medium_s);
            case 3:
                return getString(R.string.str_level_low_s);
            default:
                return "";
        }
    }

    /**
     * When motion detection is disabled (bEnable 0), the local copy's sensitivity is forced to 0,
     * which getStrMD shows as off. A null mAlarmMD, as after a failed first parse, is left alone.
     */
    private void updateMdUI() {
        if (mAlarmMD != null) {
            if (mAlarmMD.getbEnable() == 0)
                mAlarmMD.setSensitivity(0);
        }
    }

    private void p2pNotifyPrc() {
        // Only SD notifications (category 1) of types 0 (SD status) and 3 (SD recording) are
        // handled; category 0 type 0 is a reboot, which carries no value.
        if (mP2pNotify.getnCata() != 1) return;
        switch (mP2pNotify.getnType()) {
            case 0:
                p2pNotifySdStatus();
                break;
            case 3:
                p2pNotifySdRecording();
                break;

            default:
                break;
        }
    }

    /**
     * Casts the notification payload to IntegerBean and shows its value after the recording label,
     * for example "<recording text>:1", in blue.
     */
    private void p2pNotifySdRecording() {
        IntegerBean record = (IntegerBean) mP2pNotify.getnObj();
        updateBottomStatus(0, getString(R.string.sd_status_recording) + ":" + record.getValue());
    }

    /**
     * The value is handled as follows. Value 4 is treated as a card appearing: the first time, it
     * marks the card present and re-queries status. Value 0 shows the removal text only if a card
     * was known before, and the no-card text otherwise. Values 2, 3, 5 and 6 share the bad-format
     * text, and 7 shows the recording text. Any other value shows nothing. Whatever text is chosen
     * goes both to a toast and to the bottom bar.
     */
    private void p2pNotifySdStatus() {
        IntegerBean sdStatus = (IntegerBean) mP2pNotify.getnObj();
        LogUtils.log("sdStatus=" + sdStatus.getValue());
        int tips = -1;
        switch (sdStatus.getValue()) {
            case 4:
                if (!isSdExist) {
                    isSdExist = true;
                    getDevStatus(true);
                }
                break;
            case 0:// 无 卡
                if (isSdExist) {
                    isSdExist = false;
                    tips = R.string.other_tfplugout;
                    updateSdUI(false);
                } else {
                    tips = R.string.sd_status_unexist;
                }
                break;
            case 1:// 未 格式化
                tips = R.string.sd_status_unformat;
                break;
            case 2:
            case 3:
            case 5:
            case 6:
                tips = R.string.sd_status_bad_format;
                break;
            case 7:// 录像中
                tips = R.string.sd_status_recording;
                break;
            default:
                break;

        }

        if (tips != -1) {
            getContextDelegate().showToast(getString(tips));
            updateBottomStatus(0, getString(tips));
        }
    }

    /**
     * Language choices 0 for Chinese and 1 for English, the same codes that showOthOprItem
     * switches on.
     */
    private void initLangList() {
        langList.clear();
        langList.add(new EdwinItem(getString(R.string.str_chinese), 0));
        langList.add(new EdwinItem(getString(R.string.str_english), 1));
    }

    /**
     * The caller must make sure mSysOprBean is non-null, as updateSysOpr does. With a card
     * (sdTotal > 0) it adds the record and capture states, and values other than 0 or 1 add
     * nothing; without a card it adds the no-card text. Push state and language follow in either
     * case.
     */
    private void showOthOprItem() {
        StringBuilder sb = new StringBuilder();
        if (mDevice.getSdTotal() > 0) {
            if (mSysOprBean.getRcdAvEnable() == 0) {
                sb.append(getString(R.string.hd_md_recording)).append(" ").append(getString(R.string.str_switch_off));
            } else if (mSysOprBean.getRcdAvEnable() == 1)
                sb.append(getString(R.string.hd_md_recording)).append(" ").append(getString(R.string.str_switch_on));

            if (mSysOprBean.getRcdPicEnable() == 0) {
                sb.append(getString(R.string.event_capture)).append(" ").append(getString(R.string.str_switch_off));
            } else if (mSysOprBean.getRcdPicEnable() == 1)
                sb.append(getString(R.string.event_capture)).append(" ").append(getString(R.string.str_switch_on));

        } else {
            sb.append(getString(R.string.sd_status_unexist));
        }

        if (mSysOprBean.getPushEnable() == 0)
            sb.append(" ").append(getString(R.string.str_switch_off));
        else if (mSysOprBean.getPushEnable() == 1)
            sb.append(" ").append(getString(R.string.str_switch_on));

        switch (mSysOprBean.getLanguage()) {
            case 0: //中文
                sb.append("\n").append(getString(R.string.lang_cn));
                break;
            case 1: //英语
                sb.append("\n").append(getString(R.string.lang_en));
                break;
        }
    }

    /**
     * Summary for AP mode. If AP sleep is off, the summary is just the off text. Otherwise it
     * lists timed sleep and then timed wake-up, and any positive value counts as on.
     */
    private void showApSwOpr() {
        StringBuilder sb = new StringBuilder();
        String tmp = getString(R.string.timed_sleep);
        if (mSysOprBean.getApSleepEnable() == 0) {
            sb.append(getString(R.string.str_switch_off));
        } else {
            if (mSysOprBean.getTimedSleepEnable() > 0) {
                tmp += ":" + getString(R.string.str_switch_on);
            } else {
                tmp += ":" + getString(R.string.str_switch_off);
            }
            sb.append(tmp);
            sb.append("\n").append(getString(R.string.timed_wakeup));

            if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                sb.append(getString(R.string.str_switch_on));
            } else {
                sb.append(getString(R.string.str_switch_off));
            }
        }

    }

    /**
     * Summary for station mode. It always reports timed sleep. When bit 0 of mcuFun is set, it
     * hides the battery icon and adds timed wake-up. For mcuFun 0x03, 0x03 & 0x01 = 1, so the
     * wake-up line is added; for 0x02 it is not.
     */
    private void showStaSwOpr() {
        StringBuilder sb = new StringBuilder();

        String tmp = getString(R.string.timed_sleep);

        if (mSysOprBean.getTimedSleepEnable() > 0) {
            tmp += ":" + getString(R.string.str_switch_on);
        } else {
            tmp += ":" + getString(R.string.str_switch_off);
        }
        sb.append(tmp);

        if ((mSysOprBean.getMcuFun() & 0x01) == 1) {
            ivBatLevel.setVisibility(View.GONE);
            sb.append("\n").append(getString(R.string.timed_wakeup));

            if (mSysOprBean.getTimedWakeUpEnable() > 0) {
                sb.append(getString(R.string.str_switch_on));
            } else {
                sb.append(getString(R.string.str_switch_off));
            }

        }
    }


    /**
     * Needs both the wifi and the system operation replies. Mode 2 picks the AP summary and any
     * other mode the station summary; in both cases showOthOprItem follows.
     */
    private void updateSysOpr() {
        if (mWifiSettingBean == null || mSysOprBean == null) return;
        LogUtils.log(mWifiSettingBean.toString() + "\n" + mSysOprBean.toString());
        if (mWifiSettingBean.getMode() == 2) { //AP
            showApSwOpr();
            showOthOprItem();
        } else {
            showStaSwOpr(); //UI
            showOthOprItem();
        }
    }

    /**
     * Runs on the main thread for message 4360. The signal icon is chosen from getSysUptime, the
     * same field CB_DevStatus stores as wifi strength. For example, -72 falls in [-85, -70) and
     * picks st_wifi_signal3. Card presence is taken from totalSize > 0 and passed to both
     * isSdExist and updateSdUI.
     */
    private void updateDevStatus() {
        if (mDevStatus != null) {
            mDevStatus.getMode();
            int rssi = mDevStatus.getSysUptime(); //信号强度
            ivWifiSignal.setImageResource(wlanSigGet(rssi));
            ivBatLevel.setVisibility(View.VISIBLE);
            ivBatLevel.setImageResource(batImgGet(mDevStatus.getPowerSupply(), mDevStatus.getBatLevel()));
            tvSessionNmb.setText(getString(R.string.str_conn) + ": " + (int) mDevStatus.getP2pStatus());

            int ver = mDevStatus.getSwVer();
            tvDevVersion.setVisibility(View.VISIBLE);
            // getDevVersion formats the raw version number. The log line below prints its second
            // byte; for 0x0203 that is 2.
            tvDevVersion.setText(getString(R.string.firmware_version, IlnkUtils.getDevVersion(ver)));

            LogUtils.log("hide tvDevVersion iMain=" + ((ver >> 8) & 0xff));

            boolean sd = false;
            if (mDevStatus.getTotalSize() > 0) {
                sd = true;
            }

            isSdExist = sd;

            updateSdUI(sd);
        }

    }

    /**
     * Creates every row item but adds only some of them. Wifi, access and wake/sleep are always
     * added. Motion detection and SD are added only when dev is known and AppUtils gives a type
     * other than 1. Reset and upgrade are added unless subVer is 14, 15 or 5. Items that are not
     * added still exist, so onP2PStatusChanged can call setBgEnabled on itemSD and itemRecovery
     * without a null check.
     */
    private void InitTabSysSetting() {
        itemRecovery = new CustomTableItem(this, 0);
        itemRecovery.setName(getString(R.string.hd_sys_reset));
        itemRecovery.setIconImageResource(R.mipmap.set_icon_reset);

        itemUpgradDev = new CustomTableItem(this, 0);
        itemUpgradDev.setName(getString(R.string.title_upgrade));
        itemUpgradDev.setIconImageResource(R.mipmap.set_icon_new);

        /** SD卡*/
        itemSD = new CustomTableItem(this, 0);
        itemSD.setName(getString(R.string.hd_title_sd_mgr));
        itemSD.setIconImageResource(R.mipmap.set_icon_sd);
        itemSD.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemWifi = new CustomTableItem(this, 0);
        itemWifi.setName(getString(R.string.hd_title_wifi_set));
        itemWifi.setIconImageResource(R.mipmap.set_icon_wifi);
        itemWifi.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));

        itemDevAccess = new CustomTableItem(this, 0);
        itemDevAccess.setName(getString(R.string.title_access_ctrl));
        itemDevAccess.setIconImageResource(R.mipmap.set_icon_user);
        itemDevAccess.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_red));

        itemMdSet = new CustomTableItem(this, 0);
        itemMdSet.setName(getString(R.string.str_motiondetect));
        itemMdSet.setIconImageResource(R.mipmap.set_icon_warn);
        itemMdSet.setValueColor(ContextCompat.getColor(getActivity(), R.color.text_blue));


        tbSys.clear();
        tbSys.addViewItem(new ViewItem(itemWifi, ID_WIFI));
        tbSys.addViewItem(new ViewItem(itemDevAccess, ID_INFO));
        if (dev != null) {
            if (AppUtils.getDevTypeByDev(dev) != 1)
            {
                LogUtils.log("mDevice.getvMain()=" + mDevice.getvMain());
                tbSys.addViewItem(new ViewItem(itemMdSet, ID_MDSET));
                tbSys.addViewItem(new ViewItem(itemSD, ID_SD));
            }
        }


        // The wake/sleep row, whose click onTableClick handles as ID_SW.
        CustomTableItem itemSW = new CustomTableItem(this, 0);
        itemSW.setName(getString(R.string.title_wakeupsleep_set));
        itemSW.setIconImageResource(R.mipmap.st_sleepwake);
        tbSys.addViewItem(new ViewItem(itemSW, ID_SW));

        // Example: vMain 0x0F01 gives subVer 15, so neither the reset row nor the upgrade row
        // appears.
        if (subVer != 14
                && subVer != 15
                && subVer != 5) {
            tbSys.addViewItem(new ViewItem(itemRecovery, ID_RECOVERY));
            tbSys.addViewItem(new ViewItem(itemUpgradDev, ID_UPGRADE));
        }

        tbSys.commit();
        tbSys.setTableClickListener(this);
    }

    /**
     * Opens SetP2pAty with the same two bundle keys used across this screen: key_dev_info holds
     * the device and key_dev_online holds its online state.
     */
    void ToSetP2P() {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevice);
        b.putBoolean("key_dev_online", mDevice.isOnline());
        getContextDelegate().gotoActivity(SetP2pAty.class, b);
    }

    /**
     * Maps a row or button id to an operation code and confirmation text, then shows a two-button
     * dialog whose OK button runs the operation. Code 4 deletes the device; every other code goes
     * to executeRebootReset. Reset is refused with a toast while the device is offline, and then
     * no dialog appears.
     */
    private void devSysCtrl(int op) {
        int opr = -1;
        String tips = "";
        switch (op) {
            case ID_RECOVERY:
                if (mDevice.isOnline()) {
                    opr = 0;
                    tips = getString(R.string.tips_restore_factory);
                } else {
                    getContextDelegate().showToast(R.string.pppp_status_disconnect);
                    return;
                }
                break;
            case ID_DELETE:
                opr = 4;
                tips = getString(R.string.hd_tips_del_dev);
                break;

            default:
                break;
        }

        // Copied into a final local because opr is reassigned above, and the anonymous listener
        // can only capture effectively final values.
        final int fopr = opr;
        new TwoButtonDialog().setDetail(tips)
                .setTitle(getString(R.string.hd_tips_action))
                .setOkStr(getString(R.string.str_ok))
                .setCancelStr(getString(R.string.str_cancel))
                .setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (fopr == 4)//delete
                        {
                            executeDelete();
                        } else if (fopr == 3) {
                            executeRebootReset(fopr);
                        } else {
                            executeRebootReset(fopr);
                        }
                    }
                }).show(getSupportFragmentManager(), "__RESET_DLG__");
    }

    /**
     * Scans the device's photo folder, whose name is the id with dashes removed (ABC-123 becomes
     * ABC123), and returns the path of the .jpg with the latest lastModified. The filter is used
     * only for its side effect; the one-element arrays let the anonymous class update the running
     * maximum. Subfolders are accepted but not entered. A missing folder, or one with no .jpg,
     * gives an empty string.
     */
    private String getLastSnap() {
        String localAbsPath;

        final long[] lastTime = {0};
        final String[] lastFilePath = {""};
        LogUtils.log("lastFilePath[0]=" + lastFilePath[0]);

        String fileBaseDir = "/" + MyApp.libWkFolder + "/"
                + mDevice.getDevId().replace("-", "") + "/photo";
        File fileDir = new File(IlnkUtils.getIlnkFile(getApplicationContext()), fileBaseDir);

        if (fileDir.exists()) {
            Log.i(TAG, "getLocalFile=" + fileDir.getPath());

            //遍历查询指定目录
            fileDir.listFiles(new FileFilter() {

                @Override
                public boolean accept(File pathname) {
                    if (pathname.isDirectory())
                        return true;

                    if (pathname.getName().endsWith(".jpg")) {
                        if (pathname.lastModified() > lastTime[0]) {
                            lastTime[0] = pathname.lastModified();
                            lastFilePath[0] = pathname.getPath();
                            LogUtils.log("lastFilePath[0]=" + lastFilePath[0]);
                        }

                    }
                    return true;
                }
            });
        } else
            Log.i(TAG, "not exists /iLnk");

        localAbsPath = lastFilePath[0];
        return localAbsPath;
    }

    /**
     * Opens the transfer progress screen with the source node type, the source and destination
     * paths, and an optional file list. resPaths may be null, as the click on the bottom bar
     * passes.
     */
    void toUpDownAct(int from, String relaPathFrom, String relaPathTo, ArrayList<FileTransWithDstBean> resPaths) {
        Bundle b = new Bundle();
        b.putParcelable("key_dev_info", mDevice);
        b.putBoolean("key_dev_online", mDevice.isOnline());
        b.putString("key_dir_from", relaPathFrom);
        b.putString("key_dir_to", relaPathTo);
        b.putInt("key_node_type", from);
        b.putSerializable("key_file_list", resPaths);
        getContextDelegate().gotoActivity(FileTransProgAty.class, b);
        LogUtils.log("to FileTransProgAty----------------------- ");
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    protected void onClickView(View v) {
        // The delete row and the delete button lead to the same confirmation. The QR image opens
        // the device log screen only when the device is online and dev's vMain is not 5.
        switch (v.getId()) {
            case R.id.setting_ly_del:
            case R.id.btn_set_del:
                devSysCtrl(ID_DELETE);
                break;

            case R.id.iv_typeimg: {
                if (mDevice.isOnline() && dev.getvMain() != 5) {
                    Bundle bdl = new Bundle();
                    bdl.putParcelable("key_dev_info", mDevice);
                    bdl.putBoolean("key_dev_online", isOnline);
                    getContextDelegate().gotoActivity(DevLogsExAty.class, bdl);
                }
                break;
            }


            case R.id.btn_set_devshare:
                devShare();
                break;

            // Tapping the bottom bar reopens the transfer screen only while it shows transfer
            // progress, a transfer timeout or a download failure. The check matches the same
            // strings that onP2PFileTrans writes.
            case R.id.tv_bottom_status:
                String txt = tvStatusTips.getText().toString();
                LogUtils.log("click tv_devname-->" + txt);

                if (txt.contains(getString(R.string.file_updown)) || txt.endsWith(getString(R.string.file_updown_timeout))
                        || txt.endsWith(getString(R.string.tips_download_failed))) {
                    LogUtils.log("click tv_devname-->" + txt + "-->toUpDownAct");


                    toUpDownAct(2, "/", "photo", null);
                }
        }
    }

    /**
     * Shares drcode_id.jpg from the photo directory through a chooser carrying
     * ACTION_SEND_MULTIPLE with the Uri list as EXTRA_STREAM. It returns without sharing if the
     * photo directory does not exist.
     */
    private void devShare() {
        File shareFile = EdwinFileUtil.getPhotoDir(getApplicationContext(), false);

        if (!shareFile.exists()) {
            LogUtils.log("photo=---->" + "!picDir.exists()");
            return;
        }

        File nedShareFile = new File(shareFile, "drcode_id.jpg");
        LogUtils.log("photo=" + nedShareFile.getAbsolutePath());

        ArrayList<Uri> nedShareUri = new ArrayList<>();
        Uri nedShareURI;

        if (android.os.Build.VERSION.SDK_INT >= 24) {
            nedShareURI = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileProvider", nedShareFile);
        } else {
            nedShareURI = Uri.fromFile(nedShareFile);
        }

        if (nedShareURI == null) {
            LogUtils.log("failed---->" + nedShareURI.getPath());
            return;
        }
        LogUtils.log("photo=---->" + nedShareURI.getPath());

        nedShareUri.add(nedShareURI);

        boolean multiple = nedShareUri.size() > 1;
        Intent intent = new Intent(multiple ? Intent.ACTION_SEND_MULTIPLE : Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = new Intent(Intent.ACTION_SEND_MULTIPLE);
        chooser.setType("*/*");
        chooser.putParcelableArrayListExtra(Intent.EXTRA_STREAM, nedShareUri);

        startActivity(Intent.createChooser(chooser, "分享文件"));
    }


    /**
     * Each row opens its screen with a bundle holding the device and the isOnline flag. Rows that
     * need live data refuse with a snackbar while dev is offline. The motion detection and
     * wake/sleep rows also need mSysOprBean to have arrived.
     */
    @Override
    public void onTableClick(ViewItem item) {
        Bundle bdl = new Bundle();
        bdl.putParcelable("key_dev_info", mDevice);
        bdl.putBoolean("key_dev_online", isOnline);

        switch (item.getViewId()) {
            case ID_WIFI:
                if (mWifiSettingBean != null) {
                    bdl.putParcelable("key_dev_wifi", mWifiSettingBean);
                }
                getContextDelegate().gotoActivityForResult(SetWifiAty.class, REQUEST_CODE_WIFI, bdl);
                break;

            case ID_SD://sd卡

                // This reads the field dev. The declaration on the next line shadows it with a
                // fresh lookup, and only that fresh record is checked for null before the SD
                // screen opens.
                if (dev.isOnline()) {
                    IlnkDevice dev = MyApp.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), 0);
                    if (dev != null) {
                        LogUtils.log("dev.getvMain()=" + dev.getvMain());
                        {
                            bdl.putParcelable("key_sys_opr", mSysOprBean);
                            getContextDelegate().gotoActivity(SetSDCardSmplAty.class, bdl);
                        }
                    }
                } else {
                    SnackbarUtil.ShortSnackbar(snackBarContainer,
                            getString(R.string.pppp_status_device_offline)).show();
                }
                break;
            case ID_INFO://信息
                getContextDelegate().gotoActivity(DevAccessMgrAty.class, bdl);
                break;

            case ID_UPGRADE://固件 升级
                if (!dev.isOnline()) {
                    SnackbarUtil.ShortSnackbar(snackBarContainer,
                            getString(R.string.pppp_status_device_offline)).show();
                } else {
                    getContextDelegate().gotoActivity(DevUpgradAty.class, bdl);
                }
                break;
            case ID_MDSET://移动侦测
                if (!dev.isOnline()) {
                    SnackbarUtil.ShortSnackbar(snackBarContainer,
                            getString(R.string.pppp_status_device_offline)).show();
                    break;
                }
                if (mSysOprBean != null) {
                    bdl.putParcelable("key_sys_opr", mSysOprBean);
                    getContextDelegate().gotoActivityForResult(DevAlarmSetAty.class, REQUEST_CODE_PUSH, bdl);
                } else
                    SnackbarUtil.ShortSnackbar(snackBarContainer,
                            getString(R.string.tips_data_get_failed, getString(R.string.sys_setting))).show();
                break;
            // The wake/sleep row does not check the online state, and mWifiSettingBean may still
            // be null when it is put into the bundle.
            case ID_SW:
                if (mSysOprBean != null) {
                    bdl.putParcelable("key_sys_opr", mSysOprBean);
                    bdl.putParcelable("key_dev_wifi", mWifiSettingBean);
                    getContextDelegate().gotoActivityForResult(DevSWSetAty.class, REQUEST_CODE_SW, bdl);
                } else
                    SnackbarUtil.ShortSnackbar(snackBarContainer,
                            getString(R.string.tips_data_get_failed, getString(R.string.sys_setting))).show();
                break;
            case ID_RECOVERY:
                devSysCtrl(ID_RECOVERY);
                break;
            default:
                break;
        }
    }

    /**
     * Whether a user is stored for this device id only changes the log line; both branches call
     * toCloudWeb with the same arguments.
     */
    private void onCloudClick() {

        String user = SharedPreferencesUtil.getStringData(this, mDevice.getDevId(), null);
        if (user != null) {
            LogUtils.log("阿里相册-->登录界面");
            toCloudWeb(0, mDevice, null);
        } else {
            LogUtils.log("阿里相册-->绑定然后跳到确认界面");
            toCloudWeb(0, mDevice, null);
        }


    }

    /**
     * Shows the unsupported toast and returns, whatever the arguments.
     */
    private void toCloudWeb(int type, IlnkDevice dev, String psw) {
        getContextDelegate().showToast(getString(R.string.tips_unsupport));
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {

    }


    /**
     * p2p状态改变
     */
    @Override
    protected void onP2PStatusChanged() {
        // Re-reads the device by id and sit from the manager. If it is gone, the activity
        // finishes; status 10 counts as online. Online, it shows the icons and queries status,
        // wifi and system settings. Offline, it asks the manager to restart the session, hides the
        // icons and shows the disconnect text in red.
        mDevice = MyApp.gFriendsMgr.gDeviceGet(0, mDevice.getDevId(), mDevice.getSit());
        if (mDevice != null) {
            LogUtils.log(mDevice.toString() + "");
            if (mDevice.getStatus() == 10) {
                isOnline = true;
            } else {
                isOnline = false;
            }
        } else {
            isOnline = false;
            finish();
            return;
        }


        getContextDelegate().hideLoadDialog();
        getContextDelegate().hideMsgView();
        LogUtils.log("p2p status changed, isOnline=" + isOnline);


        // Only the access and motion detection rows lose clickability here. The SD, wifi, reset
        // and upgrade rows get only a disabled background.
        tbSys.setClickable(itemDevAccess, isOnline);
        tbSys.setClickable(itemMdSet, isOnline);
        if (itemMdSet != null)
            itemMdSet.setBgEnabled(isOnline);

        itemSD.setBgEnabled(isOnline);
        itemDevAccess.setBgEnabled(isOnline);
        itemWifi.setBgEnabled(isOnline);
        itemRecovery.setBgEnabled(isOnline);

        if (itemUpgradDev != null)
            itemUpgradDev.setBgEnabled(isOnline);
        // The total is divided by 1000 with integer division to show gigabytes: 32000 becomes 32G,
        // and 31999 becomes 31G. Nothing is written when the total is 0.
        long sdTotal = mDevice.getSdTotal();
        if (isOnline) {
            if (sdTotal != 0) {
                itemSD.setValue(getString(R.string.sdcard_total, sdTotal / 1000 + "G"));
            }
            ivBatLevel.setVisibility(View.VISIBLE);
            ivWifiSignal.setVisibility(View.VISIBLE);
            tvDevVersion.setVisibility(View.VISIBLE);

            tvSessionNmb.setTextColor(getResources().getColor(R.color.text_gray));

            getDevStatus(true);//状态
            getWifi();//wifi设置

            getSysOprCfg();//系统杂项
        } else {
            if (mDevice != null) {
                MyApp.gFriendsMgr.thSessionReStartEx(0, false, mDevice);
            }
            getContextDelegate().hideLoadDialog();
            getContextDelegate().hideMsgView();

            ivBatLevel.setVisibility(View.GONE);
            ivWifiSignal.setVisibility(View.GONE);
            tvDevVersion.setVisibility(View.GONE);

            tvSessionNmb.setText(getString(R.string.pppp_status_disconnect));
            tvSessionNmb.setTextColor(getResources().getColor(R.color.red));
            getContextDelegate().showToast(getString(R.string.pppp_status_disconnect));


        }
        // getP2pStatusDesc's result picks type 0 (blue) when true and type 1 (red) when false.
        // Because the text is null, the bottom bar is hidden in both cases.
        boolean flag = MessageUtils.getP2pStatusDesc(getApplicationContext(), mDevice.getStatus(), null);
        if (flag) {
            updateBottomStatus(0, null);
        } else {
            updateBottomStatus(1, null);
        }
    }

    /**
     * Returns the used share of the card with two decimals. 1500 used of 4000 gives 1500 * 100 /
     * 4000.0 = 37.50%. With no status, or a total of 0 or less, it returns an empty string, which
     * also avoids dividing by zero.
     */
    private String getSdUsedPercent() {
        DecimalFormat df = new DecimalFormat("0.00");

        String usePer = "";
        if (mDevStatus == null || mDevStatus.getTotalSize() <= 0) {
            return usePer;
        }

        double per = mDevStatus.getUsedSize() * 100 / (double) mDevStatus.getTotalSize();

        String strUsedSizeVal = df.format(per) + "%";
        usePer = strUsedSizeVal;

        return usePer;
    }

    /**
     * With a card, it re-enables the SD row and, once mSysOprBean is known, writes the recording
     * and capture states as the row's value. A false argument changes nothing here.
     */
    private void updateSdUI(boolean sd) {
        if (sd) {
            mDevice.getSdTotal();
            itemSD.setBgEnabled(true);

            if (mSysOprBean != null) {
                StringBuilder sb = new StringBuilder();
                if (mSysOprBean.getRcdAvEnable() == 0) {
                    sb.append(getString(R.string.hd_md_recording)).append(" ").append(getString(R.string.str_switch_off));
                } else if (mSysOprBean.getRcdAvEnable() == 1)
                    sb.append(getString(R.string.hd_md_recording)).append(" ").append(getString(R.string.str_switch_on));

                if (mSysOprBean.getRcdPicEnable() == 0) {
                    sb.append(getString(R.string.event_capture)).append(" ").append(getString(R.string.str_switch_off));
                } else if (mSysOprBean.getRcdPicEnable() == 1)
                    sb.append(getString(R.string.event_capture)).append(" ").append(getString(R.string.str_switch_on));

                itemSD.setValue(sb.toString());
            }

        }
    }

    @Override
    protected void onP2PUserAuthencaed() {
        // Hides the bottom status bar. The next updateBottomStatus call with non-null text shows
        // it again.
        llBottom.setVisibility(View.GONE);
    }

    /**
     * Event 6 reports a finished download and event 5 a failed one, in red. Events 1 and 2 show
     * progress, and event 10 shows a timeout in red. The text for 5 and 10 is the same string that
     * the bottom-bar click in onClickView tests with endsWith.
     */
    @Override
    protected void onP2PFileTrans(Object obj, int event) {
        switch (event) {
            default:
                break;

            case 6://下载完成
                updateBottomStatus(0, getString(R.string.file_download_finish));
                List<FileTransferBean> path = (List<FileTransferBean>) obj;
                break;
            case 5:        //下载失败
                LogUtils.log("fileTrans event EVENTFILE_DONW_UNFINISH" + event);
                ArrayList<FileTransWithDstBean> files = (ArrayList<FileTransWithDstBean>) obj;
                updateBottomStatus(1, getString(R.string.tips_download_failed));
                break;
            case 1:
            case 2: //文件更新（上传、下载）
                FileTransferBean result = (FileTransferBean) obj;

                String str = tvStatusTips.getText().toString();
                // Each progress event checks whether the text on screen has the dots, so
                // successive events alternate between "...<text>" and "<text>".
                boolean contains = str.contains("...");
                updateBottomStatus(0, contains ? (getString(R.string.file_updowning)) : ("..." + getString(R.string.file_updowning)));
                break;

            case 10: //上传、下载超时
                LogUtils.log("EVENTFILE_UPDOWN_TIMEOUT");
                updateBottomStatus(1, getString(R.string.file_updown_timeout));
                break;
        }
    }

    /**
     * Every method first defers to the base callback. The methods that store data post a code to
     * mHandler instead of touching views, so the redraw happens on the main looper.
     */
    @Override
    protected BaseP2PAty.MyIpcLibCallBack getP2PCallBack() {
        return new BaseP2PAty.MyIpcLibCallBack() {

            @Override
            public void CB_CmdAck(String did, int channel, int cmdType, int cmdRet) {
                super.CB_CmdAck(did, channel, cmdType, cmdRet);
                if (!IlnkUtils.isSameId(did, mDevice.getDevId()))
                    return;
                switch (cmdType) {
                    case 24834://wifi setting
                        LogUtils.log("ACK_NET_WIFISETTING_GET: " + cmdRet);
                        break;
                    case 4402: //sys opr
                        LogUtils.log("ACK_SYSTEM_OPRPOLICY_GET: " + cmdRet);
                        break;

                    case 4360:
                        LogUtils.log("ACK_SYSTEM_STATUS_GET: " + cmdRet);
                        break;

                    default:
                        LogUtils.log("CmdType=" + cmdType + ",CmdRet=" + cmdRet);
                        break;

                }
            }

            @Override
            public void CB_WifiSettingGet(String did, int channel, int cmdRet, WifiSettingBean pBean) {
                super.CB_WifiSettingGet(did, channel, cmdRet, pBean);
                if (mDevice != null && IlnkUtils.isSameId(mDevice.getDevId(), did)) {
                    mWifiSettingBean = pBean;
                    XLog.i(TAG, " wifi:" + mWifiSettingBean);
                    if (mWifiSettingBean != null)
                        mHandler.sendEmptyMessage(MSG_UPDATE_WIFI);
                }
            }

            @Override
            public void CB_SysOprPolicy(String did, int channel, int cmdRet, SysOprBean pBean) {
                super.CB_SysOprPolicy(did, channel, cmdRet, pBean);
                if (mDevice != null && IlnkUtils.isSameId(mDevice.getDevId(), did)) {
                    LogUtils.log("sysOpr : " + pBean.toString());
                    mSysOprBean = pBean;
                    if (mSysOprBean != null)
                        mHandler.sendEmptyMessage(MSG_UPDATE_OPR);
                }

            }

            @Override
            public void CB_DevStatus(String did, int channel, int cmdRet, DevStatusBean pBean) {
                super.CB_DevStatus(did, channel, cmdRet, pBean);

                if (IlnkUtils.isSameId(did, mDevice.getDevId())) {
                    Bundle b = new Bundle();
                    Message msg = mHandler.obtainMessage();
                    msg.what = 4360;
                    mDevice.setPowerSupply(pBean.getPowerSupply());
                    mDevice.setBattery(pBean.getBatLevel());
                    mDevice.setTimeZone(pBean.getTimeZone());

                    mDevice.setWifidbm(pBean.getSysUptime()); //传wifi信号强度

                    if (pBean.getTotalSize() > 0)
                        mDevice.setSdTotal(pBean.getTotalSize());
                    else
                        mDevice.setSdTotal(0);

                    mDevStatus = pBean;
                    mHandler.sendMessage(msg);
                    LogUtils.log(",update status did[" + did + "] inf: " + pBean.toString()
                            + ",dev=" + mDevice.toString());
                }
            }

            @Override
            public void CB_DevPassThrough(String did, int channel, int cmdRet, PassThroughBean pBean) {
                super.CB_DevPassThrough(did, channel, cmdRet, pBean);
                Log.i(TAG, "CB_DevPassThrough: cmdRet=" + cmdRet + ",passThrough Len=" + pBean.getLen());
                if (!IlnkUtils.isSameId(did, mDevice.getDevId()))
                    return;
                if (cmdRet >= 0) {
                    byte bContent[] = pBean.getData();
                    CmdPars.CustCmdHdr cmdHdr = CmdPars.ParseCustCmdHdr(bContent);
                    if (cmdHdr == null) {
                        LogUtils.log("cmdHdr=null");
                        return;
                    }
                    if (bContent == null || bContent.length < 12) {
                        LogUtils.log("passThrough content too short");
                        return;
                    }
                    int cmdType = cmdHdr.getCmdType();
                    LogUtils.log("passThrough,cmdType=" + cmdType);
                    switch (cmdType) {
                        case 20592:

                            // skip the 12-byte custom command header
                            byte[] tmpByte = new byte[bContent.length - 12];
                            System.arraycopy(bContent, 12,
                                    tmpByte, 0, bContent.length - 12);
                            NotifyBean notify = new NotifyBean();
                            // GetNotify fills a new NotifyBean, and mP2pNotify is replaced only on
                            // a non-negative result. p2pNotifyPrc reads it later on the main
                            // thread. A 40-byte payload gives a 28-byte body.
                            int ret = CmdPars.GetNotify(tmpByte, bContent.length - 12, notify);
                            if (ret >= 0) {
                                mP2pNotify = notify;
                                mHandler.sendEmptyMessage(MSG_P2P_CUSTNOTIFY);
                            }


                            break;
                        case 20833: //获得移动侦测参数
                        case 20834:
                            getAlarmMdCfg(bContent);

                            break;

                        default:
                            break;
                    }
                }
            }

        };
    }

    /**
     * Reached only after the 12-byte length check in CB_DevPassThrough. On a successful parse,
     * mAlarmMD becomes a clone of oAlarmMD. Both outcomes post MSG_REFRESH_ALAR_MD, so updateMdUI
     * also runs after a failed parse and then sees the previous mAlarmMD.
     */
    private void getAlarmMdCfg(byte[] bContent) {
        // skip the 12-byte custom command header
        byte[] tmpContent = new byte[bContent.length - 12];
        System.arraycopy(bContent, 12, tmpContent, 0, bContent.length - 12);
        if (oAlarmMD == null) oAlarmMD = new AlarmMotionDetect();
        int ret = CmdPars.GetAlarmMd(tmpContent, bContent.length - 12, oAlarmMD);
        LogUtils.log("GetAlarmMd=" + ret + ",bContent.length=" + bContent.length);
        if (ret >= 0 && oAlarmMD != null) {
            mAlarmMD = (AlarmMotionDetect) oAlarmMD.clone();
            LogUtils.log("get mAlarmMD=" + mAlarmMD.toString());
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);
        } else
            mHandler.sendEmptyMessage(MSG_REFRESH_ALAR_MD);

    }

    //定时器处理
    public class StatusBarTimerTask extends TimerTask {
        /**
         * Runs on the Timer's own thread, so it only posts MSG_STATUSBAR_CLEAR and leaves the view
         * work to mHandler.
         */
        @Override
        public void run() {
            mHandler.sendEmptyMessage(MSG_STATUSBAR_CLEAR);
        }
    }

    @Override
    protected void onP2PNotify() {

    }

    /**
     * One-shot timer for clearing the bottom bar; null means no clear is pending.
     * initStatusBarTimer sets it, and deinitStatusBarTimer and the clear branch of
     * updateBottomStatus reset it.
     */
    private Timer statusBarTimer = null;
    @BindView(R.id.ll_status_bottom)
    LinearLayout llBottom;
    @BindView(R.id.snackbar_container)
    CoordinatorLayout snackBarContainer;

    @Override
    protected void onP2PStatusChangeEx(String did, int opt) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_dev_setting_entry;
    }

    /**
     * Schedules a single clear 3000 ms ahead, and only when no timer exists. A timer that is
     * already pending is kept, so a new message within that window is cleared at the old deadline.
     */
    private void initStatusBarTimer() {
        if (statusBarTimer == null) {
            statusBarTimer = new Timer();
            statusBarTimer.schedule(new StatusBarTimerTask(), 3000);
        }
    }

    /**
     * Cancelling drops a clear that has not yet run.
     */
    private void deinitStatusBarTimer() {
        if (statusBarTimer != null) {
            statusBarTimer.cancel();
            statusBarTimer = null;
        }
    }

    /***
     *
     * @param infType
     *     0 --- normal
     *     1---alarm tips
     *     其他---清除
     * @param infStr 要显示的字串
     */
    private void updateBottomStatus(final int infType, final String infStr) {
        // Returns at once while the activity is finishing. Otherwise the work runs through
        // runOnUiThread, so callers on any thread may use it. Types 0 and 1 set blue or red text
        // and set statusNormalCounter, so the timer is armed when there is text. Any other type
        // clears the text and cancels the timer. Non-null text shows the bar, and null hides it.
        // Example: (0, "done") shows a blue "done" and clears it 3 s later through (-1, "").
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (infType) {
                    case 0:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.text_blue));
                        statusNormalCounter = 1;
                        break;

                    case 1:
                        tvStatusTips.setTextColor(getResources().getColor(R.color.red));
                        statusNormalCounter = 1;
                        break;
                    default:
                        LogUtils.log("------------------->clear");
                        tvStatusTips.setText("");
                        if (statusBarTimer != null) {
                            statusBarTimer.cancel();
                            statusBarTimer = null;
                        }
                        break;
                }

                if (infStr != null) {
                    LogUtils.log("------------------->SEt");
                    llBottom.setVisibility(View.VISIBLE);
                    tvStatusTips.setText(infStr);
                    if (statusNormalCounter > 0) {
                        initStatusBarTimer();
                        statusNormalCounter = 0;
                    }
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean ignoreEventSelf() {
        return true;
    }

    @Override
    protected void onPause() {
        LogUtils.log("----------------->");
        // Called before super.onPause so that no clear posts while the screen is paused.
        deinitStatusBarTimer();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        LogUtils.log("----------------->");
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-queries status, wifi, motion detection, system settings and the indicator
        // while the device is online. getWifi and getSysOprCfg also check the isOnline field set
        // by onP2PStatusChanged, and getWifi skips its query once the wifi row has a value.
        if (mDevice.isOnline()) {
            getDevStatus(true);
            getWifi();
            cmdMdGet();//移动侦测
            getSysOprCfg();
            cmdDevIndicatorGet();
        }
    }

    /**
     * Event code 170 closes the screen unless it is already finishing. Any exception from finish()
     * is caught and printed.
     */
    @Override
    protected void onXEventRecv(EdwinEvent<?> event) {
        super.onXEventRecv(event);
        XLog.e(TAG, "receive event : " + event.getEventCode());

        switch (event.getEventCode()) {
            case 170:
                try {
                    if (!isFinishing()) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Shows a deleting dialog whose 2000 ms timeout finishes the activity. It then removes the
     * device from the manager's list and posts event 140 with the device for other listeners.
     */
    private void executeDelete() {

        getContextDelegate().showLoadDialog(R.string.tips_deleting, new EdwinTimeoutCallback(2000) {
            @Override
            public void onTimeOut() {
                finish();
            }
        }, null);

        //to删除
        MyApp.gFriendsMgr.gDevlistDelByID(mDevice.getDevId());
        postEdwinEvent(140, mDevice);
    }

    private void getWifi() {
        if (isOnline && itemWifi.getValue().isEmpty()) {
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 3, 1, null);
        }
    }

    private void getSysOprCfg() {
        if (isOnline) {
            LogUtils.log("get sysOprCfg-----------");
            IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 1, null);
        }
    }

    /**
     * Does nothing while offline. Otherwise it sends the command for the code (code 1 sends
     * command 19; code 3 goes through shutdownDev) and shows a load dialog whose 2000 ms timeout
     * closes the activity. For code 3 the timeout first clears auto-connect, saves the device,
     * closes its session and triggers a node check, in that order.
     */
    private void executeRebootReset(final int opr) {
        if (isOnline) {
            int strId;
            switch (opr) {
                case 0://reset
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 13, null);
                    strId = R.string.tips_restoring;
                    break;
                case 1:
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 19, null);
                    strId = R.string.tips_creating;
                    break;
                case 2://reboot
                    IlnkApiMgr.AsynCmdSend(mDevice.getDevId(), mDevice.getSit(), 0, 11, null);
                    strId = R.string.tips_rebooting;
                    break;

                case 3://shutdown
                    shutdownDev();
                    strId = R.string.tips_shutdownning;

                    break;
                default:
                    strId = R.string.tips_restoring;
                    break;
            }
            getContextDelegate().showLoadDialog(strId, new EdwinTimeoutCallback(2000) {
                @Override
                public void onTimeOut() {
                    getContextDelegate().hideLoadDialog();
                    if (opr == 3) {
                        mDevice.setAutoConn(0);
                        MyApp.gFriendsMgr.gDevListUpdateOne(mDevice);
                        MyApp.gFriendsMgr.thSessionCloseEx(0, mDevice);
                        MyApp.gFriendsMgr.nodeChkAtOnce();
                    }
                    getActivity().finish();
                }

            }, null);
        }

    }


    /**
     * Packs mAlarmMD as custom command 20578 and sends it. It is skipped when there is no local
     * copy or when packing returns null.
     */
    private void cmdMdSet() {
        if (mAlarmMD != null) {
            byte[] mdData = CmdPack.PackCustCmd(20578, mAlarmMD);
            if (mdData == null) {
                LogUtils.log("error-->custCmdData packed is null!");
                return;
            }
            LogUtils.log("mdData=" + mdData.length);
            IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), mdData);
        }
    }

    /**
     * Sends custom command 20577 with no body. Pass-through replies of type 20833 or 20834 are
     * handled by getAlarmMdCfg.
     */
    private void cmdMdGet() {
        byte[] custCmdData = CmdPack.PackCustCmd(20577, null);
        if (custCmdData == null) {
            LogUtils.log("error-->custCmdData packed is null!");
            return;
        }
        IlnkApiMgr.CustCmdSend(mDevice.getDevId(), mDevice.getSit(), custCmdData);
    }

    private void cmdDevIndicatorGet() {
        if (mDevice.isOnline()) {
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20590, null);
        }
    }

    /**
     * Sends command 20591 with an IntegerBean holding 1 for enable and 0 for disable. Like the get
     * command above, it does nothing while the device is offline.
     */
    private void cmdDevIndicatorSet(boolean isEnable) {
        if (mDevice.isOnline()) {
            IntegerBean indicator = new IntegerBean();
            if (isEnable) {
                indicator.setValue(1);
            } else {
                indicator.setValue(0);
            }
            CmdSend.Excute(mDevice.getDevId(), mDevice.getSit(), 20591, indicator);
        }
    }

    /**
     * A pwr of 0 picks the plain icons, and any other value picks the charging icons. Both use the
     * same thresholds: at least 4200, at least 4000, at least 3870, at least 3790, else the
     * lowest. For example, 3900 is below 4000 but at least 3870, so it gets the 60 icon.
     */
    private int batImgGet(int pwr, int power) {
        if (pwr == 0) {
            if (power >= 4200) {
                return R.mipmap.st_bat_100;
            } else if (power >= 4000) {
                return R.mipmap.st_bat_80;
            } else if (power >= 3870) {
                return R.mipmap.st_bat_60;
            } else if (power >= 3790) {
                return R.mipmap.st_bat_40;
            } else return R.mipmap.st_bat_10;
        } else {
            if (power >= 4200) {
                return R.mipmap.st_bat_charge_100;
            } else if (power >= 4000) {
                return R.mipmap.st_bat_charge_80;
            } else if (power >= 3870) {
                return R.mipmap.st_bat_charge_60;
            } else if (power >= 3790) {
                return R.mipmap.st_bat_charge_40;
            } else return R.mipmap.st_bat_charge_10;
        }
    }

    /**
     * Buckets the signal into [-100, -85), [-85, -70) and [-70, -55). Anything outside them, -55
     * and above or below -100, gives st_wifi. For example, -60 gives st_wifi_signal4.
     */
    private int wlanSigGet(int rssi) {

        if (rssi >= -100 && rssi < -85) {
            return R.mipmap.st_wifi_signal2;
        } else if (rssi >= -85 && rssi < -70) {
            return R.mipmap.st_wifi_signal3;
        } else if (rssi >= -70 && rssi < -55) {
            return R.mipmap.st_wifi_signal4;
        } else return R.mipmap.st_wifi;
    }

}
