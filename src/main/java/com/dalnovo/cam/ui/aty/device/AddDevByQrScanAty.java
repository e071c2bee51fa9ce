package com.dalnovo.cam.ui.aty.device;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.databinding.ActivityCodeScanBinding;
import com.dalnovo.cam.device.PreviewFrameSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lanviren.bean.IlnkDevice;
import com.lanviren.utils.IlnkUtils;
import com.lanviren.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 扫描二维码添加设备
 * Scans preview frames until one holds a QR code, or reads a picture picked from the album, then
 * hands the device it names to the screen that opened this one as event 240 and closes. The data
 * is null when the code is not a device code of the requested type.
 */
public class AddDevByQrScanAty extends BaseMyAty {

    private static final int MSG_QR_DECODED = 11201;
    private static final int REQUEST_CODE_PHOTO = 11202;
    /** Pause between two preview frames. */
    private static final int SCAN_INTERVAL_MS = 200;

    private ActivityCodeScanBinding binding;
    private Handler mHandler;
    private QrScanThread scanThread;
    /**
     * Leading field a device code must carry. 3 is the device code "3;<id>;<user>;<password>"
     * that DevSettingEntryAty and QrShareAty show.
     */
    private int qrScanType = 3;

    @Override
    protected boolean initPrepareData() {
        if (fromIntent != null) {
            qrScanType = fromIntent.getIntExtra("key_qrscan_type", 3);
        }
        return super.initPrepareData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_code_scan;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(getBinding().toolbar);
        getBinding().tvTitle.setText(R.string.title_qr_scan);
    }

    @Override
    protected void initViewsAndEvents() {
        setRequestedOrientation(1);
        getBinding().tvTips.setText(R.string.tips_qr_scan);
        getBinding().tvPhoto.setOnClickListener(this);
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
        // Frames are read only while the screen is in front, as a camera preview would be.
        stopScan();
        scanThread = new QrScanThread(mHandler, MSG_QR_DECODED);
        scanThread.start();
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    protected void onClickView(View v) {
        if (v.getId() == R.id.tv_photo) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_CODE_PHOTO);
        }
    }

    /** A picked picture is read like a preview frame; one without a code ends as a bad scan. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    Bitmap picture = BitmapFactory.decodeStream(in);
                    text = picture != null ? decodeQrcode(picture) : null;
                } catch (IOException e) {
                    LogUtils.log("picked picture unreadable: " + e);
                }
                mHandler.obtainMessage(MSG_QR_DECODED, text).sendToTarget();
            }
        }).start();
    }

    @Override
    public View getVaryTargetView() {
        return null;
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
        LogUtils.log("get qrcode: " + text);
        IlnkDevice dev = parseDevQrcode(text, qrScanType);
        postEdwinEvent(240, dev);
        finish();
    }

    /**
     * Builds the device of a code "<type>;<id>;<user>;<password>", for example
     * "3;ABC-123456-DEFGH;admin;admin". User and password may be left out. Returns null when the
     * type differs or the ID is not a P2P ID.
     */
    static IlnkDevice parseDevQrcode(String text, int type) {
        if (text == null) {
            return null;
        }
        String[] fields = text.trim().split(";");
        if (fields.length < 2 || !String.valueOf(type).equals(fields[0].trim())) {
            return null;
        }
        String did = IlnkUtils.formatP2pID(fields[1].trim());
        if (did == null) {
            return null;
        }
        String pwd = fields.length > 3 ? fields[3].trim() : null;
        IlnkDevice dev = IlnkUtils.buildDevice(did, null, pwd);
        if (dev != null && fields.length > 2) {
            dev.setUser(fields[2].trim());
        }
        return dev;
    }

    /**
     * Returns the text of the QR code in the frame, or null when the frame holds none that can be
     * read.
     */
    public static String decodeQrcode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new HashMap<DecodeHintType, Object>();
        // The app's own codes are written as utf-8.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(bitmap, hints).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }

    /**
     * Reads preview frames every SCAN_INTERVAL_MS until one holds a QR code, then sends its text
     * to the handler as msg.obj of message 'what' and ends. interrupt() stops it.
     */
    public static class QrScanThread extends Thread {
        private final Handler handler;
        private final int what;

        public QrScanThread(Handler handler, int what) {
            this.handler = handler;
            this.what = what;
        }

        @Override
        public void run() {
            PreviewFrameSource frameSource = new PreviewFrameSource();
            while (!isInterrupted()) {
                Bitmap frame = frameSource.nextFrame();
                String text = frame != null ? decodeQrcode(frame) : null;
                if (text != null) {
                    handler.obtainMessage(what, text).sendToTarget();
                    return;
                }
                try {
                    Thread.sleep(SCAN_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
