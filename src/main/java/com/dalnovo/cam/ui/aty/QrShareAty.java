/*
 * Shows a QR code for the current device so that another phone can scan it. initPrepareData
 * requires mDevice, and initViewsAndEvents builds the payload text from it. startCreateBitmap
 * encodes that text on a worker thread with DevSettingEntryAty.createQRImage, stores the image in
 * qrBitmap and posts SHOW_QRCODE_BITMAP to a main-looper handler, which sets the image and the tip
 * text. onDestroy interrupts the worker before the base class tears down.
 */
package com.dalnovo.cam.ui.aty;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.ui.aty.setting.DevSettingEntryAty;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.LogUtils;

/**
 * 分享设备二维码
 * Shows the device's QR code "3;<id>;admin;admin", the code DevSettingEntryAty shows, so another
 * phone can add the device by scanning it (AddDevByQrScanAty).
 */
public class QrShareAty extends BaseP2PAty {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;
    @BindView(R.id.tv_qr_tips)
    TextView tvQrTips;

    /**
     * Message code used only between the worker thread and this screen's own handler.
     */
    private static final int SHOW_QRCODE_BITMAP = 12;

    private Handler mHandler;
    private Thread createBitmapThread = null;
    /**
     * Written on the worker thread and read on the main thread; the write comes before
     * sendEmptyMessage, so the handler sees the finished image.
     */
    private Bitmap qrBitmap;

    @Override
    protected boolean initPrepareData() {
        // Without a device there is no code to show, and the base closes the screen.
        return super.initPrepareData() && mDevice != null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qrset_time;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(mDevice.getName());
    }

    @Override
    protected void initViewsAndEvents() {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which keeps this screen upright.
        setRequestedOrientation(1);
        // Bound to the main looper so that the view updates in handleMessage run on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SHOW_QRCODE_BITMAP) {
                    ivQrCode.setImageBitmap(qrBitmap);
                    tvQrTips.setText(R.string.tips_qr_share);
                }
            }
        };
        // Same payload as DevSettingEntryAty.refreshQrcode: "3;<id>;<user>;<password>", with the
        // device's own account.
        startCreateBitmap("3;" + mDevice.getDevId() + ";" + mDevice.getUser() + ";" + mDevice.getPwd());
    }

    @Override
    public void onDestroy() {
        stopCreateBitmap();
        super.onDestroy();
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    /**
     * The P2P callbacks are left empty because this screen only displays the code.
     */
    @Override
    protected void onP2PStatusChanged() {
    }

    @Override
    protected void onP2PNotify() {
    }

    @Override
    protected void onP2PFileTrans(Object arg, int event) {
    }

    @Override
    protected void onP2PUserAuthencaed() {
    }

    @Override
    protected void onDevPush(IlnkDevice dev) {
    }

    @Override
    protected void onP2PStatusChangeEx(String did, int status) {
    }

    private void startCreateBitmap(final String data) {
        // Any earlier worker is stopped first, so at most one thread is referenced at a time.
        stopCreateBitmap();
        // Encoding runs on a worker thread, and the bitmap reaches the view through mHandler.
        createBitmapThread = new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.log("create share qr-code image--->" + mDevice.getDevId());
                qrBitmap = DevSettingEntryAty.createQRImage(QrShareAty.this, data, null);
                mHandler.sendEmptyMessage(SHOW_QRCODE_BITMAP);
            }
        });
        createBitmapThread.start();
    }

    private void stopCreateBitmap() {
        if (createBitmapThread != null) {
            // The reference is dropped after interrupting, so a later start creates a fresh
            // thread.
            createBitmapThread.interrupt();
            createBitmapThread = null;
        }
    }
}
