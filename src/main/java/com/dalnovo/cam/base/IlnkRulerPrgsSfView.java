package com.dalnovo.cam.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalnovo.cam.bean.AxisScaleBean;

import java.util.ArrayList;

/**
 * Playback progress ruler drawn on a surface. It spans [rulerStart, rulerEnd] (seconds; labels
 * show the distance from the start), fills one second for every node added with ListNodeAdd
 * (the parts already played) and draws a pointer at the current position. Tapping, or dragging
 * and releasing, reports the value under the finger through ICallBack.onOnClick as a bean with
 * that time stamp; node list changes are reported through onListChange with a copy.
 * Must be used from the main thread.
 */
public class IlnkRulerPrgsSfView extends SurfaceView implements SurfaceHolder.Callback {

    public interface ICallBack {
        void onOnClick(AxisScaleBean axisScaleBean);

        void onListChange(ArrayList<AxisScaleBean> list);
    }

    private static final int BACKGROUND_COLOR = 0xFF303030;

    private final IlnkRulerPrgsView.Painter mPainter;

    private int mMode = IlnkRulerPrgsView.MODE_COUNT;
    private long mRulerStart = 0;
    private long mRulerEnd = 1;
    private float mScale = 0f;
    private final ArrayList<AxisScaleBean> mNodeList = new ArrayList<>();
    private long mPointer = 0;
    private boolean mSurfaceReady = false;
    private boolean mDragging = false;

    private ICallBack mCallBack;

    public IlnkRulerPrgsSfView(Context context) {
        this(context, null);
    }

    public IlnkRulerPrgsSfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IlnkRulerPrgsSfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPainter = new IlnkRulerPrgsView.Painter(context, 0xFFCCCCCC, 0xFFCCCCCC, 0xFF33B5E5);
        getHolder().addCallback(this);
    }

    /**
     * Sets the mode (see IlnkRulerPrgsView), the range, the label spacing in dp (0 or less for the
     * default) and the starting nodes (copied; null for none). No callback is made for them.
     */
    public void initialize(Context ctx, int mode, int start, int end, int scale, ArrayList<AxisScaleBean> list) {
        mMode = mode;
        mScale = scale;
        setRange(start, end);
        mPointer = mRulerStart;
        mNodeList.clear();
        if (list != null) {
            mNodeList.addAll(list);
        }
        redraw();
    }

    public void setCallback(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Moves the ruler to [start, end] and the pointer to start. With clean the nodes are removed
     * too.
     */
    public void resetRuler(int start, int end, boolean clean) {
        setRange(start, end);
        mPointer = mRulerStart;
        if (clean && !mNodeList.isEmpty()) {
            mNodeList.clear();
            notifyListChange();
        }
        redraw();
    }

    /**
     * Adds a played node; its second [timeStamp, timeStamp + 1) is drawn filled.
     */
    public void ListNodeAdd(AxisScaleBean node) {
        if (node == null) {
            return;
        }
        mNodeList.add(node);
        notifyListChange();
        redraw();
    }

    /**
     * Removes every node.
     */
    public void cleanAllScale() {
        if (!mNodeList.isEmpty()) {
            mNodeList.clear();
            notifyListChange();
        }
        redraw();
    }

    /**
     * Removes the nodes after the pointer, e.g. after a seek backwards.
     */
    public void cleanRearScale() {
        boolean removed = false;
        for (int i = mNodeList.size() - 1; i >= 0; i--) {
            if (mNodeList.get(i).getTimeStamp() > mPointer) {
                mNodeList.remove(i);
                removed = true;
            }
        }
        if (removed) {
            notifyListChange();
        }
        redraw();
    }

    /**
     * Moves the pointer; a pointer outside the range is not drawn.
     */
    public void setPointer(int value) {
        mPointer = value;
        redraw();
    }

    private void setRange(long start, long end) {
        mRulerStart = start;
        mRulerEnd = (end > start) ? end : start + 1;
    }

    private void notifyListChange() {
        if (mCallBack != null) {
            mCallBack.onListChange(new ArrayList<>(mNodeList));
        }
    }

    private void layoutPainter() {
        mPainter.layout(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom(), mRulerStart, mRulerEnd);
    }

    /**
     * Draws the whole ruler onto the surface; skipped while there is no surface (surfaceCreated
     * draws it then).
     */
    private void redraw() {
        if (!mSurfaceReady) {
            return;
        }
        SurfaceHolder holder = getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            layoutPainter();
            mPainter.fillBackground(canvas, BACKGROUND_COLOR);
            for (AxisScaleBean node : mNodeList) {
                mPainter.drawPeriod(canvas, node.getTimeStamp(), node.getTimeStamp() + 1);
            }
            mPainter.drawScale(canvas, mMode, mScale);
            mPainter.drawPointer(canvas, mPointer);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        redraw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        redraw();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        layoutPainter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    mPointer = mPainter.toValue(event.getX());
                    redraw();
                }
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    mDragging = false;
                    long value = mPainter.toValue(event.getX());
                    mPointer = value;
                    redraw();
                    performClick();
                    if (mCallBack != null) {
                        mCallBack.onOnClick(new AxisScaleBean(value, 0L, 0L));
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
