// Stand-in for the zxing demo's com.zxing.view.ViewfinderView: the overlay drawn over the scanner preview.
package com.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Darkens the preview outside a centred square frame (five eighths of the shorter side) and draws
 * the frame's corners, so the user knows where to hold the code.
 */
public class ViewfinderView extends View {
    private static final int COLOR_MASK = 0x60000000;
    private static final int COLOR_CORNER = 0xFF00C0FF;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The frame comes from the view's own size here, unlike the zxing demo's view, which takes
        // it from the camera manager's framing rectangle and also draws a moving scan line and
        // found points.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        mFrame.set(left, top, left + side, top + side);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(COLOR_MASK);
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);

        float density = getResources().getDisplayMetrics().density;
        int thick = Math.max(2, Math.round(4 * density));
        int length = Math.max(thick * 2, Math.round(20 * density));
        mPaint.setColor(COLOR_CORNER);
        Rect f = mFrame;
        canvas.drawRect(f.left, f.top, f.left + length, f.top + thick, mPaint);
        canvas.drawRect(f.left, f.top, f.left + thick, f.top + length, mPaint);
        canvas.drawRect(f.right - length, f.top, f.right, f.top + thick, mPaint);
        canvas.drawRect(f.right - thick, f.top, f.right, f.top + length, mPaint);
        canvas.drawRect(f.left, f.bottom - thick, f.left + length, f.bottom, mPaint);
        canvas.drawRect(f.left, f.bottom - length, f.left + thick, f.bottom, mPaint);
        canvas.drawRect(f.right - length, f.bottom - thick, f.right, f.bottom, mPaint);
        canvas.drawRect(f.right - thick, f.bottom - length, f.right, f.bottom, mPaint);
    }
}
