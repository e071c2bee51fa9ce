/*
 * Shows a QR code for syncing the phone's time: each onResume builds the payload "2;" plus the
 * current Unix time in seconds and starts a worker thread that renders it with ZXing. The worker
 * also writes the bitmap to "drcode_id.jpg" and then posts it to a main-looper Handler.
 * qrGeneration is shared between the two: each start increments it, the worker tags its result
 * with that value, and the handler drops any result whose tag is no longer current. Only the
 * newest render reaches ivQrCode, even if an older thread finishes late.
 */
package com.dalnovo.cam.ui.aty.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.dalnovo.cam.R;
import com.dalnovo.cam.base.BaseMyAty;
import com.dalnovo.cam.bean.NotifyBean;
import com.dalnovo.cam.utils.ImageUtil;
import com.lanviren.utils.LogUtils;
import com.nicky.framework.utils.AppDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Describe: 显示QRCode
 */

public class QrSyncTimeAty extends BaseMyAty implements View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_qr_code)
    ImageView ivQrCode;       //QR-Code二维码显示区域
    @BindView(R.id.tv_qr_tips)
    TextView tvQrTips;

    private static final int REFRESH_QRCODE = 11;                 //刷新二维码
    private static final int MSG_P2P_CUSTNOTIFY = 100001;
    /**
     * Message carrying the rendered Bitmap in obj and the generation it was started for in arg1.
     */
    private static final int SHOW_QRCODE_BITMAP = 12;

    NotifyBean mP2pNotify = new NotifyBean();
    private Handler mHandler;
    /**
     * Payload from the latest onResume, for example "2;12345" when the clock reads 12345 s.
     */
    private String tmQrStr = "";

    /**
     * Worker for the current render; null before the first start and after stopCreateBitmap.
     */
    private Thread createBitmapThread = null;
    private Bitmap qrBitmap;
    /**
     * Written only on the main thread. The worker captures its value and the handler compares
     * against it, so resuming twice quickly gives generations 1 and 2, and a late result tagged 1
     * is ignored.
     */
    private int qrGeneration = 0;


    @Override
    protected void onClickView(View view) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_qrset_time;
    }

    protected boolean initPrepareData() {
        return super.initPrepareData();
    }

    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(getString(R.string.sync_phone_byqr));
    }

    @Override
    protected void initViewsAndEvents() {
        // 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, which locks this screen to portrait.
        setRequestedOrientation(1);
        // mHandler has to be set before any worker posts its result into it.
        initHandle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 二维码内容："2;" + 当前时间（秒）
        tmQrStr = "2;" + (int) (System.currentTimeMillis() / 1000);
        // Regenerated on every resume, so returning to the screen always shows a fresh timestamp
        // rather than the old image.
        startCreateBitmap(tmQrStr);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View getVaryTargetView() {
        return null;
    }

    //初始化线程句柄
    private void initHandle() {
        // Bound to the main looper, so the view updates below run on the UI thread although the
        // messages come from the worker.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    case SHOW_QRCODE_BITMAP: {
                        // A result from a superseded render is dropped here, so an older timestamp
                        // cannot overwrite a newer one.
                        if (msg.arg1 != qrGeneration) {
                            break;
                        }
                        // The accepted bitmap is kept in qrBitmap and shown; it may be null if
                        // rendering failed.
                        qrBitmap = (Bitmap) msg.obj;
                        LogUtils.log("put qr-code image--->" + "\n");
                        ivQrCode.setImageBitmap(qrBitmap);
                        tvQrTips.setText(getString(R.string.setwifi_by_qr_tips));
                    }
                    break;

                    case REFRESH_QRCODE: {
                        String data = (String) msg.obj;
                        startCreateBitmap(data);
                    }
                    break;
                }
            }
        };
    }


    /**
     * 添加Logo头像
     *
     * @param qrImage
     * @param logo
     * @return
     */
    private static Bitmap addLogo(Bitmap qrImage, Bitmap logo) {
        // Returns null for a missing or zero-sized QR image, returns the QR image unchanged when
        // the logo is null or zero-sized, and otherwise returns a new composite bitmap.
        if (qrImage == null)
            return null;

        if (logo != null) {
            int qrWidth = qrImage.getWidth();
            int qrHeight = qrImage.getHeight();
            int logoWidth = logo.getWidth();
            int logoHeight = logo.getHeight();

            if (qrWidth == 0 || qrHeight == 0)
                return null;
            if (logoWidth == 0 || logoHeight == 0)
                return qrImage;

            // Logo缩放为二维码宽度的1/5
            float scaleSize = qrWidth * 1.0f / 5.0f / logoWidth;

            Bitmap bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            try {
                Canvas canvas = new Canvas(bitmap);
                canvas.drawBitmap(qrImage, 0, 0, null);
                // Scaling about the centre keeps the logo centred because its unscaled centre lies
                // on the pivot. With qrWidth 600 and logoWidth 200, scaleSize is 600/5/200 = 0.6,
                // so the logo is drawn 120 px wide.
                canvas.scale(scaleSize, scaleSize, qrWidth / 2, qrHeight / 2);
                canvas.drawBitmap(getRoundBitmap(logo, 10), (qrWidth - logoWidth) / 2, (qrHeight - logoHeight) / 2, null);
                canvas.save();
                canvas.restore();
            } catch (Exception e) {
                e.getStackTrace();
                // Any drawing failure gives null rather than a partial image.
                return null;
            }

            return bitmap;
        }

        return qrImage;
    }

    /**
     * 获得圆角图片
     *
     * @param bitmap
     * @return
     */
    private static Bitmap getRoundBitmap(Bitmap bitmap, int pixels) {
        //创建新图像（原始）
        Bitmap output = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Drawable drawable = new BitmapDrawable(bitmap);
        Canvas canvas = new Canvas(output);
        final RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        // Paints an opaque rounded rectangle with a corner radius of 10 as the mask; its colour
        // only acts as coverage.
        canvas.drawRoundRect(rectF, 10.0f, 10.0f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The layer is composited with SRC_IN on restore, so the source bitmap survives only where
        // the rounded mask was drawn and the corners become transparent.
        canvas.saveLayer(rectF, paint, Canvas.ALL_SAVE_FLAG);
        drawable.draw(canvas);
        canvas.restore();

        return output;
    }

    /**
     * Returns null for a null or empty payload or for any exception during encoding; otherwise it
     * returns a square bitmap, with the logo composited on it when one is given.
     */
    public static Bitmap createQRImage(Context context, String qrStr, Bitmap logo) {
        Bitmap bitmap = null;
        try {
            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            if (qrStr == null || "".equals(qrStr)) {
                LogUtils.log("create qr-code image--->" + qrStr + "\n");
                return null;
            }

            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            // The side is three quarters of the screen width, so a 1080 px wide screen gives an
            // 810 x 810 image.
            int qrWidth = (int) (AppDevice.getScreenWidth() * 15.0f / 20.0f);
            int qrHeight = qrWidth;

            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H error correction, the highest, with a quiet-zone margin of 3 below.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            hints.put(EncodeHintType.MARGIN, 3);

            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            BitMatrix bitMatrix = new QRCodeWriter().encode(qrStr, BarcodeFormat.QR_CODE, qrWidth, qrHeight, hints);

            // Row-major ARGB buffer: a set module becomes opaque black and an unset one opaque
            // white, at index y * qrWidth + x.
            int[] pixels = new int[qrWidth * qrHeight];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bitMatrix.get(x, y))
                        pixels[y * qrWidth + x] = 0xff000000;
                    else
                        pixels[y * qrWidth + x] = 0xffffffff;
                }
            }

            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            bitmap = Bitmap.createBitmap(qrWidth, qrHeight, Bitmap.Config.ARGB_8888);
            // The stride equals qrWidth because the buffer holds exactly one image row per qrWidth
            // entries.
            bitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

            if (logo != null) {
                LogUtils.log("create qr-code image--->" + qrStr + "\n");
                bitmap = addLogo(bitmap, logo);
            }

            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            return bitmap;
        } catch (Exception e) {
            LogUtils.log("create qr-code image--->" + qrStr + "\n");
            e.printStackTrace();
        }

        LogUtils.log("create qr-code image--->" + qrStr + "\n");
        return null;
    }

    /**
     * interrupt() only signals the old thread and does not wait for it. Clearing the reference
     * lets the next start create a new thread, while the generation check discards whatever the
     * old one still posts.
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

    private void startCreateBitmap(final String data) {
        LogUtils.log("stop qr-code image--->" + data + "\n");
        stopCreateBitmap();

        LogUtils.log("create qr-code image--->" + data + "\n");
        // Captured before the thread starts, so the worker reports the generation it was created
        // for, not whatever is current when it finishes.
        final int generation = ++qrGeneration;
        // stopCreateBitmap has just cleared the field, so each call starts a new worker.
        if (createBitmapThread == null) {
            createBitmapThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.log("create qr-code image--->" + data + "\n");
                        Bitmap bitmap = createQRImage(QrSyncTimeAty.this, data, null);
                        // The file is written before the result is posted, so the image reaches
                        // the screen only after the save returns.
                        ImageUtil.saveBitmapFile(getApplicationContext(), bitmap, "drcode_id.jpg");
                        LogUtils.log("create qr-code image--->" + data + "\n");
                        // generation travels in arg1 and the bitmap in obj, matching what the
                        // SHOW_QRCODE_BITMAP branch reads.
                        mHandler.obtainMessage(SHOW_QRCODE_BITMAP, generation, 0, bitmap).sendToTarget();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            createBitmapThread.start();
        }
    }

}
