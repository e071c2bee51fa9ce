package com.dalnovo.cam.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Container for a screen's control bars, shown and hidden with a fade. The listener hears when a
 * fade starts and when it has finished, with the visibility it ended in.
 */
public class CtrlLayout extends FrameLayout {

    public interface AnimationListener {
        void onAnimationStart();

        /**
         * show is true when the bars have just been shown, false when they have been hidden.
         */
        void onAnimationFinish(boolean show);
    }

    private static final long FADE_DURATION = 300;

    private AnimationListener mAnimationListener;
    private boolean mShowing = true;

    public CtrlLayout(Context context) {
        super(context);
    }

    public CtrlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CtrlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimationListener(AnimationListener listener) {
        mAnimationListener = listener;
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Fades the bars in. Does nothing while they are already shown.
     */
    public void show() {
        if (mShowing) {
            return;
        }
        mShowing = true;
        setVisibility(View.VISIBLE);
        fade(0f, 1f, true);
    }

    /**
     * Fades the bars out and then hides the layout. Does nothing while they are already hidden.
     */
    public void hide() {
        if (!mShowing) {
            return;
        }
        mShowing = false;
        fade(1f, 0f, false);
    }

    private void fade(float from, float to, final boolean show) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(FADE_DURATION);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A later call may have reversed the direction; only the latest fade applies.
                if (show == mShowing) {
                    setVisibility(show ? View.VISIBLE : View.GONE);
                    if (mAnimationListener != null) {
                        mAnimationListener.onAnimationFinish(show);
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        clearAnimation();
        startAnimation(anim);
    }
}
