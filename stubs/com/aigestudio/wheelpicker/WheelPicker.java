// Stand-in for aigestudio WheelPicker 1.1.x (com.aigestudio.wheelpicker): a vertical wheel of text items.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of items (drawn with String.valueOf) in rows, VISIBLE_ROWS tall, with the
 * selected item in the middle row drawn larger, darker and bold between two divider lines.
 * Dragging or flinging moves the wheel; tapping a row above or below the middle moves to that
 * row. When the finger lifts, the row that will end in the middle becomes the selection and, if
 * it differs from the previous one, OnItemSelectedListener.onItemSelected is called at once; the
 * wheel then glides there. setSelectedItemPosition moves the wheel without calling the listener.
 * The wheel does not wrap around.
 */
public class WheelPicker extends View {
    /**
     * The row count is fixed at 5 in this stub, unlike the library's WheelPicker, which defaults
     * to 7 visible items and lets the count be set.
     */
    private static final int VISIBLE_ROWS = 5;
    private static final int COLOR_ITEM = 0xFF999999;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_DIVIDER = 0xFFCCCCCC;
    private static final int COLOR_BAND = 0x11000000;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private final float mTextSize;

    private List<?> mData = new ArrayList<>();
    private int mSelectedPosition = 0;
    /** Scroll distance from the first item, in pixels; position * row height when at rest. */
    private float mOffset = 0;
    private int mItemHeight;

    private VelocityTracker mVelocityTracker;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    private OnItemSelectedListener mOnItemSelectedListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    /**
     * The attribute set is only passed on to View in this stub, so wheel_ attributes in a layout
     * have no effect here; the library's WheelPicker reads its styled attributes from it.
     */
    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics());
        mItemHeight = Math.round(mTextSize * 2.2f);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(mTextSize);
        mLinePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Replaces the items. The selection is kept when still in range, otherwise moved to the last item.
     */
    public void setData(List data) {
        mData = data == null ? new ArrayList<>() : data;
        mScroller.forceFinished(true);
        mSelectedPosition = clamp(mSelectedPosition);
        mOffset = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    /**
     * Moves the wheel straight to the position, clamped to the items (so -1 selects the first).
     * The listener is not called.
     */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mSelectedPosition = clamp(position);
        mOffset = mSelectedPosition * mItemHeight;
        invalidate();
    }

    public int getSelectedItemPosition() {
        return mSelectedPosition;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    private int clamp(int position) {
        if (mData.isEmpty() || position < 0) {
            return 0;
        }
        return Math.min(position, mData.size() - 1);
    }

    private float maxOffset() {
        return Math.max(0, mData.size() - 1) * (float) mItemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (Object item : mData) {
            widest = Math.max(widest, mTextPaint.measureText(String.valueOf(item)));
        }
        int wantedWidth = (int) Math.ceil(widest + mTextSize * 2) + getPaddingLeft() + getPaddingRight();
        int wantedHeight = mItemHeight * VISIBLE_ROWS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int contentHeight = h - getPaddingTop() - getPaddingBottom();
        if (contentHeight > 0) {
            // Rows share whatever height the layout gives, so exactly VISIBLE_ROWS rows show.
            mItemHeight = Math.max(1, contentHeight / VISIBLE_ROWS);
            mScroller.forceFinished(true);
            mOffset = mSelectedPosition * mItemHeight;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = getPaddingTop();
        int contentHeight = getHeight() - top - getPaddingBottom();
        float centerY = top + contentHeight / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = mItemHeight / 2f;

        mLinePaint.setColor(COLOR_BAND);
        mLinePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);
        mLinePaint.setColor(COLOR_DIVIDER);
        canvas.drawLine(getPaddingLeft(), centerY - half, getWidth() - getPaddingRight(), centerY - half, mLinePaint);
        canvas.drawLine(getPaddingLeft(), centerY + half, getWidth() - getPaddingRight(), centerY + half, mLinePaint);

        if (mData.isEmpty() || mItemHeight <= 0) {
            return;
        }
        int middle = Math.round(mOffset / mItemHeight);
        int reach = VISIBLE_ROWS / 2 + 1;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + contentHeight);
        for (int i = middle - reach; i <= middle + reach; i++) {
            if (i < 0 || i >= mData.size()) {
                continue;
            }
            float rowCenter = centerY + i * mItemHeight - mOffset;
            float distance = Math.abs(rowCenter - centerY) / mItemHeight;
            boolean selected = distance < 0.5f;
            mTextPaint.setColor(selected ? COLOR_SELECTED : COLOR_ITEM);
            mTextPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            mTextPaint.setTextSize(selected ? mTextSize * 1.1f : mTextSize);
            mTextPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance * 0.25f)));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(String.valueOf(mData.get(i)), centerX, baseline, mTextPaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mData.isEmpty()) {
            return super.onTouchEvent(event);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = mLastY = event.getY();
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE: {
                float y = event.getY();
                if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    mOffset = Math.max(0, Math.min(maxOffset(), mOffset - (y - mLastY)));
                    invalidate();
                }
                mLastY = y;
                return true;
            }
            case MotionEvent.ACTION_UP: {
                int target;
                if (mDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    float velocity = mVelocityTracker.getYVelocity();
                    float end = mOffset;
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // Where a fling at the release speed would come to rest.
                        mScroller.fling(0, Math.round(mOffset), 0, Math.round(-velocity),
                                0, 0, 0, Math.round(maxOffset()));
                        end = mScroller.getFinalY();
                        mScroller.forceFinished(true);
                    }
                    target = clamp(Math.round(end / mItemHeight));
                } else {
                    // A tap picks the row under the finger.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    int rows = Math.round((event.getY() - centerY) / mItemHeight);
                    target = clamp(mSelectedPosition + rows);
                }
                recycleVelocityTracker();
                mDragging = false;
                settleTo(target);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                mDragging = false;
                settleTo(mSelectedPosition);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void settleTo(int target) {
        int previous = mSelectedPosition;
        mSelectedPosition = target;
        int from = Math.round(mOffset);
        int to = target * mItemHeight;
        mScroller.forceFinished(true);
        if (from != to) {
            mScroller.startScroll(0, from, 0, to - from, 250);
        }
        postInvalidateOnAnimation();
        // The listener fires at finger lift in this stub, before the glide to the row has run; the
        // library's WheelPicker calls onItemSelected only once the scroll has come to rest.
        if (target != previous && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(this, mData.get(target), target);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            mOffset = mScroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (!mDragging && mOffset != mSelectedPosition * mItemHeight) {
            mOffset = mSelectedPosition * mItemHeight;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.forceFinished(true);
        mOffset = mSelectedPosition * mItemHeight;
        recycleVelocityTracker();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }
}
