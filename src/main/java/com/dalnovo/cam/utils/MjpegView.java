package com.dalnovo.cam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows an MJPEG stream: each JPEG frame handed to putMjpgData is decoded to a Bitmap and drawn,
 * mirrored or rotated as set by setRotate and scaled as set by setDisplayMode.
 */
public class MjpegView extends View {
    /**
     * Display mode that stretches the frame over the whole view. Any other mode keeps the frame's
     * aspect ratio and centres it.
     */
    private static final int DISPLAY_MODE_FULLSCREEN = 8;

    public interface ICallBack {
        /**
         * The shown width/height ratio changed (first frame, new frame size, or a rotation by 90
         * or 270 degrees).
         */
        void onRatioChange(float ratio);
    }

    private final Object frameLock = new Object();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix drawMatrix = new Matrix();

    private Bitmap mBitmap;
    private volatile boolean playing = false;
    private int displayMode = DISPLAY_MODE_FULLSCREEN;
    private int rotate = 0;
    private float ratio = 0f;
    private ICallBack iCallBack;

    public MjpegView(Context context) {
        super(context);
    }

    public MjpegView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MjpegView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Frames are drawn from now on; frames put before keep only updating getBitmap.
     */
    public void startPlay() {
        playing = true;
        postInvalidate();
    }

    /**
     * Stops drawing new frames. The last frame stays on screen and in getBitmap.
     */
    public void stopPlay() {
        playing = false;
    }

    /**
     * The latest decoded frame, unrotated, or null before the first good frame.
     */
    public Bitmap getBitmap() {
        synchronized (frameLock) {
            return mBitmap;
        }
    }

    public void setDisplayMode(int mode) {
        displayMode = mode;
        postInvalidate();
    }

    /**
     * Values 1 to 3 are mirror flags: 1 flips vertically, 2 flips horizontally, 3 does both.
     * Multiples of 90 are a clockwise rotation in degrees. 0 shows the frame as it is.
     */
    public void setRotate(int rotate) {
        this.rotate = rotate;
        notifyRatio();
        postInvalidate();
    }

    public void setIcallBack(ICallBack callBack) {
        iCallBack = callBack;
    }

    /**
     * Decodes one JPEG frame (len bytes of data) on the calling thread and, while playing, has it
     * drawn. A frame that does not decode is dropped and the previous one is kept. did, sit,
     * stream and pts identify the frame's source and time; they do not change how it is shown.
     */
    public void putMjpgData(String did, int sit, int stream, byte[] data, int len, int pts) {
        if (data == null || len <= 0) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeByteArray(data, 0, Math.min(len, data.length));
        if (frame == null) {
            return;
        }
        synchronized (frameLock) {
            mBitmap = frame;
        }
        notifyRatio();
        if (playing) {
            postInvalidate();
        }
    }

    private boolean isQuarterTurn() {
        return rotate >= 90 && (rotate / 90) % 2 == 1;
    }

    private void notifyRatio() {
        Bitmap bmp = getBitmap();
        if (bmp == null || bmp.getWidth() <= 0 || bmp.getHeight() <= 0) {
            return;
        }
        float r = isQuarterTurn() ? (float) bmp.getHeight() / bmp.getWidth()
                : (float) bmp.getWidth() / bmp.getHeight();
        if (r != ratio) {
            ratio = r;
            ICallBack cb = iCallBack;
            if (cb != null) {
                cb.onRatioChange(r);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bmp = getBitmap();
        int vw = getWidth();
        int vh = getHeight();
        if (bmp == null || vw <= 0 || vh <= 0) {
            return;
        }
        int bw = bmp.getWidth();
        int bh = bmp.getHeight();
        boolean quarter = isQuarterTurn();
        float shownW = quarter ? bh : bw;
        float shownH = quarter ? bw : bh;

        drawMatrix.reset();
        // Centre the frame on the origin, mirror or rotate it there, then scale and move it into
        // the view.
        drawMatrix.postTranslate(-bw / 2f, -bh / 2f);
        if (rotate >= 90) {
            drawMatrix.postRotate(rotate % 360);
        } else {
            float sx = (rotate & 2) != 0 ? -1f : 1f;
            float sy = (rotate & 1) != 0 ? -1f : 1f;
            drawMatrix.postScale(sx, sy);
        }
        float scaleX = vw / shownW;
        float scaleY = vh / shownH;
        if (displayMode != DISPLAY_MODE_FULLSCREEN) {
            float s = Math.min(scaleX, scaleY);
            scaleX = s;
            scaleY = s;
        }
        drawMatrix.postScale(scaleX, scaleY);
        drawMatrix.postTranslate(vw / 2f, vh / 2f);
        canvas.drawBitmap(bmp, drawMatrix, paint);
    }
}
