package com.dalnovo.cam.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView for the phone camera preview. It owns the Camera2Proxy that feeds it and keeps the
 * width:height ratio given by setAspectRatio, fitting inside the space its parent offers.
 */
public class CamTextureView extends TextureView {
    private Camera2Proxy mCameraProxy;
    private int mRatioWidth = 0;
    private int mRatioHeight = 0;

    public CamTextureView(Context context) {
        this(context, null);
    }

    public CamTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CamTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Activity activity = findActivity(context);
        if (activity != null) {
            mCameraProxy = new Camera2Proxy(activity);
        }
    }

    private static Activity findActivity(Context context) {
        Context ctx = context;
        while (ctx instanceof ContextWrapper) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            ctx = ((ContextWrapper) ctx).getBaseContext();
        }
        return null;
    }

    /**
     * The camera of the activity holding this view; null when the view was not created inside an
     * activity.
     */
    public Camera2Proxy getCameraProxy() {
        return mCameraProxy;
    }

    /**
     * Keeps the view at width:height from now on (only the ratio counts, so 3,4 equals 480,640).
     * Non-positive values are ignored.
     */
    public void setAspectRatio(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        mRatioWidth = width;
        mRatioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mRatioWidth == 0 || mRatioHeight == 0 || width == 0 || height == 0) {
            return;
        }
        // The larger box of the ratio that still fits in width x height.
        if ((long) width * mRatioHeight < (long) height * mRatioWidth) {
            setMeasuredDimension(width, (int) ((long) width * mRatioHeight / mRatioWidth));
        } else {
            setMeasuredDimension((int) ((long) height * mRatioWidth / mRatioHeight), height);
        }
    }
}
