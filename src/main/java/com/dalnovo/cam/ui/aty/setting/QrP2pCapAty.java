package com.dalnovo.cam.ui.aty.setting;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseP2PAty;
import com.dalnovo.cam.databinding.ActivityCodeScanBinding;
import com.dalnovo.cam.ui.aty.device.AddDevByQrScanAty;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.bean.P2pCfgBean;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

/**
 * 扫描P2P二维码
 * Scans preview frames until one holds a QR code with a P2P ID and hands it to SetP2pAty as event
 * 240 with a P2pCfgBean, then closes. The data is null when the code holds no P2P ID.
 */
public class QrP2pCapAty extends BaseP2PAty {

    private static final int MSG_QR_DECODED = 11301;

    private ActivityCodeScanBinding binding;
    private Handler mHandler;
    private AddDevByQrScanAty.QrScanThread scanThread;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_scan;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(getBinding().toolbar);
        getBinding().tvTitle.setText(R.string.p2pqrcode);
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(1);
        getBinding().tvTips.setText(R.string.tips_qr_scan);
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_QR_DECODED && !isFinishing()) {
                    onQrDecoded((String) msg.obj);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopScan();
        scanThread = new AddDevByQrScanAty.QrScanThread(mHandler, MSG_QR_DECODED);
        scanThread.start();
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    @Override
    protected void onP2PStatusChanged() {
        // Like SetP2pAty, the screen closes as soon as the device goes offline.
        if (!isOnline)
            finish();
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

    private ActivityCodeScanBinding getBinding() {
        // The base class has set the content view, so the layout root is the first child of the
        // content frame.
        if (binding == null) {
            ViewGroup content = findViewById(android.R.id.content);
            binding = ActivityCodeScanBinding.bind(content.getChildAt(0));
        }
        return binding;
    }

    private void stopScan() {
        if (scanThread != null) {
            scanThread.interrupt();
            scanThread = null;
        }
    }

    private void onQrDecoded(String text) {
        LogUtils.log("get p2p qrcode: " + text);
        P2pCfgBean p2pCfg = parseP2pQrcode(text);
        postEdwinEvent(240, p2pCfg);
        finish();
    }

    /**
     * Takes the P2P ID from a device code "3;<id>;<user>;<password>" (the code DevSettingEntryAty
     * and QrShareAty show) or from a code that is the ID alone. Name and server string are the
     * device's current ones, since the code does not carry them.
     */
    private P2pCfgBean parseP2pQrcode(String text) {
        String[] fields = text.trim().split(";");
        String idStr;
        if (fields.length == 1) {
            idStr = fields[0];
        } else if ("3".equals(fields[0].trim())) {
            idStr = fields[1];
        } else {
            return null;
        }
        String p2pID = IlnkUtils.formatP2pID(idStr.trim());
        if (p2pID == null) {
            return null;
        }
        P2pCfgBean p2pCfg = new P2pCfgBean();
        p2pCfg.setP2pID(p2pID);
        if (mDevice != null) {
            p2pCfg.setDevName(mDevice.getName());
            p2pCfg.setSvrStr(mDevice.getSvrStr());
        }
        return p2pCfg;
    }
}
