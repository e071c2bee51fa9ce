package com.dalnovo.cam.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalnovo.cam.bean.AxisScaleBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A horizontal ruler over the range [rulerStart, rulerEnd] with the periods of its axis list
 * drawn as filled bars (each AxisScaleBean is a period from getTimeStamp() lasting getX()).
 * <ul>
 * <li>Mode 0 (MODE_TIME): values are epoch seconds, labelled with the local clock time.</li>
 * <li>Mode 1 (MODE_COUNT): labels are the distance from rulerStart (seconds, m:ss from a minute
 * up).</li>
 * <li>Mode 2 (MODE_DAY): values are seconds of one day, labelled HH:MM; periods are cut to the
 * ruler's range.</li>
 * </ul>
 * In the other modes periods reaching outside the range widen the range instead. A tap reports
 * the value under the finger through ICallBack.onOnClick (as a bean with that time stamp and
 * length 0); dragging moves a pointer line and reports its value through onValueChanged. Every
 * change of the axis list is reported through onListChange with a copy of the list.
 */
public class IlnkRulerPrgsView extends View {

    public interface ICallBack {
        /**
         * absRuler is the pointer's value, relaRuler its distance from the ruler start.
         */
        void onValueChanged(long absRuler, long relaRuler);

        void onOnClick(AxisScaleBean axisScaleBean);

        void onListChange(ArrayList<AxisScaleBean> rulerList);
    }

    public static final int MODE_TIME = 0;
    public static final int MODE_COUNT = 1;
    public static final int MODE_DAY = 2;

    private final Painter mPainter;
    private final int mTouchSlop;

    private int mMode = MODE_COUNT;
    private long mRulerStart = 0;
    private long mRulerEnd = 1;
    /**
     * Smallest distance between two labelled ticks, in dp; 0 or less uses the painter's default.
     */
    private float mScale = 0f;
    private final ArrayList<AxisScaleBean> mAxisList = new ArrayList<>();
    /**
     * Value of the pointer line; only drawn once the user has dragged the ruler.
     */
    private long mPointer = 0;
    private boolean mPointerShown = false;

    private ICallBack mCallBack;

    private float mDownX;
    private boolean mDragging;

    public IlnkRulerPrgsView(Context context) {
        this(context, null);
    }

    public IlnkRulerPrgsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IlnkRulerPrgsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPainter = new Painter(context, 0xFF666666, 0xFF666666, 0x8033B5E5);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Sets mode, range, label spacing and the starting axis list (null for none). reserved is not
     * used (every caller passes 0). No callback is made for this list.
     */
    public void initialize(Context ctx, int mode, int reserved, long start, long end, float scale,
                           ArrayList<AxisScaleBean> list) {
        mMode = mode;
        mScale = scale;
        setRange(start, end);
        mPointer = mRulerStart;
        mPointerShown = false;
        mAxisList.clear();
        if (list != null) {
            putAxisList(list);
        }
        invalidate();
    }

    public void setCallback(ICallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Moves the ruler to [start, end]. With clean the axis list is emptied too (reported through
     * onListChange when it held periods).
     */
    public void resetRuler(int start, int end, boolean clean) {
        setRange(start, end);
        if (mPointer < mRulerStart || mPointer > mRulerEnd) {
            mPointer = mRulerStart;
        }
        if (clean && !mAxisList.isEmpty()) {
            mAxisList.clear();
            notifyListChange();
        }
        invalidate();
    }

    /**
     * Replaces the axis list with the periods of list (null or empty clears it), then reports the
     * new list through onListChange. The beans are kept; the list itself is copied.
     */
    public void setAxisList(ArrayList<AxisScaleBean> list) {
        mAxisList.clear();
        if (list != null) {
            putAxisList(list);
        }
        invalidate();
        notifyListChange();
    }

    /**
     * A copy of the axis list; empty, never null.
     */
    public ArrayList<AxisScaleBean> getAxisList() {
        return new ArrayList<>(mAxisList);
    }

    public long getRulerStart() {
        return mRulerStart;
    }

    public long getRulerEnd() {
        return mRulerEnd;
    }

    /**
     * The last value the ruler covers, i.e. its end.
     */
    public long getValidEnd() {
        return mRulerEnd;
    }

    private void setRange(long start, long end) {
        mRulerStart = start;
        // An empty or reversed range would make every position map to one value.
        mRulerEnd = (end > start) ? end : start + 1;
    }

    private void putAxisList(ArrayList<AxisScaleBean> list) {
        for (AxisScaleBean bean : list) {
            if (bean == null) {
                continue;
            }
            long s = bean.getTimeStamp();
            long e = s + bean.getX();
            if (mMode == MODE_DAY) {
                // A day ruler keeps its range, so periods are cut to it and dropped when outside.
                long cs = Math.max(s, mRulerStart);
                long ce = Math.min(e, mRulerEnd);
                if (ce <= cs) {
                    continue;
                }
                if (cs != s || ce != e) {
                    bean = new AxisScaleBean(cs, ce - cs, bean.getY());
                }
            } else {
                if (s < mRulerStart) {
                    mRulerStart = s;
                }
                if (e > mRulerEnd) {
                    mRulerEnd = e;
                }
            }
            mAxisList.add(bean);
        }
    }

    private void notifyListChange() {
        if (mCallBack != null) {
            mCallBack.onListChange(getAxisList());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPainter.layout(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom(), mRulerStart, mRulerEnd);
        for (AxisScaleBean bean : mAxisList) {
            mPainter.drawPeriod(canvas, bean.getTimeStamp(), bean.getTimeStamp() + bean.getX());
        }
        mPainter.drawScale(canvas, mMode, mScale);
        if (mPointerShown) {
            mPainter.drawPointer(canvas, mPointer);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        mPainter.layout(getWidth(), getHeight(), getPaddingLeft(), getPaddingTop(), getPaddingRight(),
                getPaddingBottom(), mRulerStart, mRulerEnd);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    movePointer(mPainter.toValue(event.getX()));
                }
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (mDragging) {
                    movePointer(mPainter.toValue(event.getX()));
                } else {
                    performClick();
                    if (mCallBack != null) {
                        mCallBack.onOnClick(new AxisScaleBean(mPainter.toValue(event.getX()), 0L, 0L));
                    }
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void movePointer(long value) {
        boolean changed = !mPointerShown || value != mPointer;
        mPointer = value;
        mPointerShown = true;
        invalidate();
        if (changed && mCallBack != null) {
            mCallBack.onValueChanged(mPointer, mPointer - mRulerStart);
        }
    }

    /**
     * Maps values to x positions and draws the ruler parts; shared with IlnkRulerPrgsSfView.
     * Layout from top: the period band, the base line with ticks, then the labels.
     */
    static final class Painter {
        private static final float DEFAULT_SPACING_DP = 60f;
        /**
         * Tick steps to pick from, in value units (seconds for the time modes).
         */
        private static final long[] STEPS = {1, 2, 5, 10, 15, 20, 30, 60, 120, 300, 600, 900, 1800,
                3600, 7200, 10800, 14400, 21600, 43200, 86400};
        private static final int MINOR_PER_MAJOR = 5;

        private final float mDensity;
        private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mFillPaint = new Paint();
        private final Paint mPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final SimpleDateFormat mClockFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        private final SimpleDateFormat mClockSecFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());

        private float mLeft;
        private float mRight;
        private float mBandTop;
        private float mBaseY;
        private float mBottom;
        private long mStart;
        private long mEnd;

        Painter(Context ctx, int lineColor, int textColor, int fillColor) {
            mDensity = ctx.getResources().getDisplayMetrics().density;
            mLinePaint.setColor(lineColor);
            mLinePaint.setStrokeWidth(Math.max(1f, mDensity));
            mTextPaint.setColor(textColor);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10,
                    ctx.getResources().getDisplayMetrics()));
            mFillPaint.setColor(fillColor);
            mFillPaint.setStyle(Paint.Style.FILL);
            mPointerPaint.setColor(0xFFFF0000);
            mPointerPaint.setStrokeWidth(2 * Math.max(1f, mDensity));
        }

        /**
         * Takes the view size and range. Half a label is kept free at each end so the end labels
         * fit.
         */
        void layout(int width, int height, int padLeft, int padTop, int padRight, int padBottom,
                    long start, long end) {
            float margin = mTextPaint.measureText("00:00:00") / 2f;
            mLeft = padLeft + margin;
            mRight = Math.max(mLeft + 1, width - padRight - margin);
            mBottom = height - padBottom;
            float textHeight = mTextPaint.getFontSpacing();
            mBandTop = padTop;
            mBaseY = Math.max(mBandTop, mBottom - textHeight - 6 * mDensity);
            mStart = start;
            mEnd = (end > start) ? end : start + 1;
        }

        float toX(long value) {
            return mLeft + (float) ((double) (value - mStart) * (mRight - mLeft) / (mEnd - mStart));
        }

        /**
         * The value at x, kept inside the range.
         */
        long toValue(float x) {
            double v = mStart + (double) (x - mLeft) * (mEnd - mStart) / (mRight - mLeft);
            long value = Math.round(v);
            return Math.max(mStart, Math.min(mEnd, value));
        }

        void fillBackground(Canvas canvas, int color) {
            canvas.drawColor(color);
        }

        /**
         * Fills the band between from and to, cut to the range; at least one pixel wide.
         */
        void drawPeriod(Canvas canvas, long from, long to) {
            long s = Math.max(from, mStart);
            long e = Math.min(to, mEnd);
            if (e < s || from > mEnd || to < mStart) {
                return;
            }
            float x0 = toX(s);
            float x1 = Math.max(x0 + 1, toX(e));
            canvas.drawRect(x0, mBandTop, x1, mBaseY, mFillPaint);
        }

        void drawPointer(Canvas canvas, long value) {
            if (value < mStart || value > mEnd) {
                return;
            }
            float x = toX(value);
            canvas.drawLine(x, mBandTop, x, mBaseY, mPointerPaint);
        }

        /**
         * Base line, minor ticks, and labelled major ticks at least spacingDp apart (and never
         * closer than a label is wide).
         */
        void drawScale(Canvas canvas, int mode, float spacingDp) {
            canvas.drawLine(mLeft, mBaseY, mRight, mBaseY, mLinePaint);
            float minSpacing = (spacingDp > 0 ? spacingDp : DEFAULT_SPACING_DP) * mDensity;
            minSpacing = Math.max(minSpacing, mTextPaint.measureText(mode == MODE_TIME ? "00:00:00" : "00:00") * 1.2f);
            double pxPerUnit = (mRight - mLeft) / (double) (mEnd - mStart);
            long step = STEPS[STEPS.length - 1];
            for (long candidate : STEPS) {
                if (candidate * pxPerUnit >= minSpacing) {
                    step = candidate;
                    break;
                }
            }
            while (step * pxPerUnit < minSpacing) {
                step += STEPS[STEPS.length - 1];
            }
            long minor = Math.max(1, step / MINOR_PER_MAJOR);
            float majorLen = 6 * mDensity;
            float minorLen = 3 * mDensity;
            float textY = mBottom - mTextPaint.getFontMetrics().descent;

            // Ticks sit on whole steps: of the local clock in MODE_TIME, of the distance from the
            // start in MODE_COUNT, of the value itself in MODE_DAY.
            long origin = 0;
            if (mode == MODE_TIME) {
                origin = -TimeZone.getDefault().getOffset(mStart * 1000L) / 1000;
            } else if (mode == MODE_COUNT) {
                origin = mStart;
            }
            long first = origin + ceilDiv(mStart - origin, minor) * minor;
            for (long v = first; v <= mEnd; v += minor) {
                float x = toX(v);
                if ((v - origin) % step == 0) {
                    canvas.drawLine(x, mBaseY, x, mBaseY + majorLen, mLinePaint);
                    canvas.drawText(label(mode, v, step), x, textY, mTextPaint);
                } else {
                    canvas.drawLine(x, mBaseY, x, mBaseY + minorLen, mLinePaint);
                }
            }
        }

        private String label(int mode, long v, long step) {
            switch (mode) {
                case MODE_TIME: {
                    Date date = new Date(v * 1000L);
                    return (step < 60) ? mClockSecFormat.format(date) : mClockFormat.format(date);
                }
                case MODE_DAY:
                    return String.format(Locale.US, "%02d:%02d", v / 3600, (v % 3600) / 60);
                default: {
                    long rel = v - mStart;
                    if (mEnd - mStart >= 60) {
                        return String.format(Locale.US, "%d:%02d", rel / 60, rel % 60);
                    }
                    return String.valueOf(rel);
                }
            }
        }

        private static long ceilDiv(long a, long b) {
            return -Math.floorDiv(-a, b);
        }
    }
}
