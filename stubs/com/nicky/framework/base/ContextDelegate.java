// Stand-in for the nicky framework: the helper behind getContextDelegate() (toasts, load dialog, navigation, empty/loading views, timeouts).
package com.nicky.framework.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.nicky.framework.interf.EdwinTimeoutCallback;

/**
 * One delegate serves one activity or one fragment. Every method may be called from any thread;
 * the work is done on the main thread. Timeout callbacks run on the main thread.
 */
public class ContextDelegate {

    /** Supplies the view that showEmpty/showLoading cover; it may return null. */
    public interface VaryViewProvider {
        View getVaryTargetView();
    }

    private final Activity mActivity;
    private final Fragment mFragment;
    private final VaryViewProvider mVaryViewProvider;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Dialog mLoadDialog;
    private Activity mLoadDialogOwner;
    private TextView mLoadText;
    private Runnable mLoadTimeout;
    private Runnable mTimeoutTask;

    private View mMsgTarget;
    private LinearLayout mMsgView;
    private ProgressBar mMsgProgress;
    private ImageView mMsgIcon;
    private TextView mMsgText;
    /** The target's visibility from before the message view replaced it. */
    private int mTargetVisibility = View.VISIBLE;

    public ContextDelegate(Activity activity, VaryViewProvider provider) {
        mActivity = activity;
        mFragment = null;
        mVaryViewProvider = provider;
    }

    public ContextDelegate(Fragment fragment, VaryViewProvider provider) {
        mActivity = null;
        mFragment = fragment;
        mVaryViewProvider = provider;
    }

    // ---------------------------------------------------------------- toast

    public void showToast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context != null && msg != null) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void showToast(final int resId) {
        Context context = getContext();
        if (context != null) {
            showToast(context.getString(resId));
        }
    }

    // ---------------------------------------------------------------- load dialog

    /**
     * Shows the load dialog with a message from resources. See
     * {@link #showLoadDialog(String, EdwinTimeoutCallback, DialogInterface.OnCancelListener)}.
     */
    public void showLoadDialog(int resId, EdwinTimeoutCallback callback, DialogInterface.OnCancelListener cancelListener) {
        Context context = getContext();
        showLoadDialog(context != null ? context.getString(resId) : null, callback, cancelListener);
    }

    /**
     * Shows the load dialog without a message.
     */
    public void showLoadDialog(EdwinTimeoutCallback callback, DialogInterface.OnCancelListener cancelListener) {
        showLoadDialog((String) null, callback, cancelListener);
    }

    /**
     * Shows a progress dialog with the message (none when null). A dialog already showing is
     * reused and its earlier timeout is dropped. When callback is given and the dialog is still
     * up after callback's timeout, the dialog is closed and callback.onTimeOut() runs. The dialog
     * can be cancelled with the back key only when cancelListener is given; cancelling closes it
     * like hideLoadDialog and then calls the listener.
     */
    public void showLoadDialog(final String msg, final EdwinTimeoutCallback callback,
                               final DialogInterface.OnCancelListener cancelListener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                cancelLoadTimeout();
                if (mLoadDialog == null || mLoadDialogOwner != activity) {
                    createLoadDialog(activity);
                }
                mLoadText.setText(msg != null ? msg : "");
                mLoadText.setVisibility(msg != null && !msg.isEmpty() ? View.VISIBLE : View.GONE);
                mLoadDialog.setCancelable(cancelListener != null);
                mLoadDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        cancelLoadTimeout();
                        if (cancelListener != null) {
                            cancelListener.onCancel(dialog);
                        }
                    }
                });
                if (!mLoadDialog.isShowing()) {
                    mLoadDialog.show();
                }
                if (callback != null) {
                    mLoadTimeout = new Runnable() {
                        @Override
                        public void run() {
                            if (mLoadTimeout != this) {
                                return;
                            }
                            mLoadTimeout = null;
                            dismissLoadDialog();
                            callback.onTimeOut();
                        }
                    };
                    mMainHandler.postDelayed(mLoadTimeout, Math.max(0L, callback.getTimeout()));
                }
            }
        });
    }

    /**
     * Closes the load dialog, if any, and drops its pending timeout.
     */
    public void hideLoadDialog() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancelLoadTimeout();
                dismissLoadDialog();
            }
        });
    }

    private void createLoadDialog(Activity activity) {
        dismissLoadDialog();
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(activity, 20);
        content.setPadding(pad, pad, pad, pad);
        content.setBackgroundColor(Color.WHITE);

        ProgressBar progress = new ProgressBar(activity);
        progress.setIndeterminate(true);
        content.addView(progress, new LinearLayout.LayoutParams(dp(activity, 40), dp(activity, 40)));

        TextView text = new TextView(activity);
        text.setTextColor(Color.BLACK);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(activity, 16);
        content.addView(text, textParams);

        dialog.setContentView(content);
        mLoadDialog = dialog;
        mLoadDialogOwner = activity;
        mLoadText = text;
    }

    private void dismissLoadDialog() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            try {
                mLoadDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the window is already gone with its activity
            }
        }
    }

    private void cancelLoadTimeout() {
        if (mLoadTimeout != null) {
            mMainHandler.removeCallbacks(mLoadTimeout);
            mLoadTimeout = null;
        }
    }

    // ---------------------------------------------------------------- timeout without a dialog

    /**
     * Runs callback.onTimeOut() on the main thread after its timeout, unless clearTimeoutThread
     * or another startTimeoutThread comes first.
     */
    public void startTimeoutThread(final EdwinTimeoutCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancelTimeoutTask();
                if (callback == null) {
                    return;
                }
                mTimeoutTask = new Runnable() {
                    @Override
                    public void run() {
                        if (mTimeoutTask != this) {
                            return;
                        }
                        mTimeoutTask = null;
                        callback.onTimeOut();
                    }
                };
                mMainHandler.postDelayed(mTimeoutTask, Math.max(0L, callback.getTimeout()));
            }
        });
    }

    public void clearTimeoutThread() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                cancelTimeoutTask();
            }
        });
    }

    private void cancelTimeoutTask() {
        if (mTimeoutTask != null) {
            mMainHandler.removeCallbacks(mTimeoutTask);
            mTimeoutTask = null;
        }
    }

    // ---------------------------------------------------------------- navigation

    public void gotoActivity(Class<? extends Activity> cls) {
        gotoActivity(cls, null);
    }

    /**
     * Starts cls with the bundle as intent extras (none when null).
     */
    public void gotoActivity(Class<? extends Activity> cls, Bundle bundle) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = buildIntent(context, cls, bundle);
        if (mFragment != null) {
            mFragment.startActivity(intent);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Starts cls for a result; the result goes to the fragment's or activity's onActivityResult.
     */
    public void gotoActivityForResult(Class<? extends Activity> cls, int requestCode, Bundle bundle) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = buildIntent(context, cls, bundle);
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent buildIntent(Context context, Class<? extends Activity> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    // ---------------------------------------------------------------- empty / loading views

    /**
     * Hides the vary target view and shows in its place the message (with the icon when iconRes
     * is not 0). A non-null listener is called when the message is tapped.
     */
    public void showEmpty(final String msg, final int iconRes, final View.OnClickListener listener) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!prepareMsgView()) {
                    return;
                }
                mMsgProgress.setVisibility(View.GONE);
                if (iconRes != 0) {
                    mMsgIcon.setImageResource(iconRes);
                    mMsgIcon.setVisibility(View.VISIBLE);
                } else {
                    mMsgIcon.setVisibility(View.GONE);
                }
                mMsgText.setText(msg != null ? msg : "");
                mMsgText.setVisibility(View.VISIBLE);
                mMsgView.setOnClickListener(listener);
                mMsgView.setClickable(listener != null);
                showMsgView();
            }
        });
    }

    /**
     * Hides the vary target view and shows a progress indicator in its place.
     */
    public void showLoading() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (!prepareMsgView()) {
                    return;
                }
                mMsgProgress.setVisibility(View.VISIBLE);
                mMsgIcon.setVisibility(View.GONE);
                mMsgText.setVisibility(View.GONE);
                mMsgView.setOnClickListener(null);
                mMsgView.setClickable(false);
                showMsgView();
            }
        });
    }

    /**
     * Removes what showEmpty/showLoading put up and shows the vary target view again. Does
     * nothing when neither is showing.
     */
    public void hideMsgView() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mMsgView != null && mMsgView.getVisibility() == View.VISIBLE) {
                    mMsgView.setVisibility(View.GONE);
                    if (mMsgTarget != null) {
                        mMsgTarget.setVisibility(mTargetVisibility);
                    }
                }
            }
        });
    }

    private void showMsgView() {
        if (mMsgView.getVisibility() != View.VISIBLE) {
            mTargetVisibility = mMsgTarget.getVisibility();
        }
        mMsgTarget.setVisibility(View.GONE);
        mMsgView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes sure the message view sits next to the current vary target, in the target's place in
     * its parent. False when there is no target or it has no parent.
     */
    private boolean prepareMsgView() {
        View target = mVaryViewProvider != null ? mVaryViewProvider.getVaryTargetView() : null;
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return false;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (mMsgView != null && mMsgTarget == target && mMsgView.getParent() == parent) {
            return true;
        }
        if (mMsgView != null) {
            if (mMsgView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mMsgView.getParent()).removeView(mMsgView);
            }
            if (mMsgTarget != null && mMsgView.getVisibility() == View.VISIBLE) {
                mMsgTarget.setVisibility(mTargetVisibility);
            }
        }
        Context context = target.getContext();
        LinearLayout msgView = new LinearLayout(context);
        msgView.setOrientation(LinearLayout.VERTICAL);
        msgView.setGravity(Gravity.CENTER);

        mMsgProgress = new ProgressBar(context);
        mMsgProgress.setIndeterminate(true);
        msgView.addView(mMsgProgress, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMsgIcon = new ImageView(context);
        msgView.addView(mMsgIcon, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mMsgText = new TextView(context);
        mMsgText.setGravity(Gravity.CENTER);
        mMsgText.setTextColor(Color.GRAY);
        mMsgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int pad = dp(context, 12);
        mMsgText.setPadding(pad, pad, pad, pad);
        msgView.addView(mMsgText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        msgView.setVisibility(View.GONE);
        parent.addView(msgView, parent.indexOfChild(target) + 1, copyLayoutParams(target.getLayoutParams()));
        mMsgView = msgView;
        mMsgTarget = target;
        return true;
    }

    /**
     * A copy of the target's layout params, so the message view takes the same place without
     * sharing the object.
     */
    private static ViewGroup.LayoutParams copyLayoutParams(ViewGroup.LayoutParams lp) {
        if (lp == null) {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (lp instanceof LinearLayout.LayoutParams) {
            return new LinearLayout.LayoutParams((LinearLayout.LayoutParams) lp);
        }
        if (lp instanceof RelativeLayout.LayoutParams) {
            return new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) lp);
        }
        if (lp instanceof FrameLayout.LayoutParams) {
            return new FrameLayout.LayoutParams((FrameLayout.LayoutParams) lp);
        }
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            return new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp);
        }
        return new ViewGroup.LayoutParams(lp);
    }

    // ---------------------------------------------------------------- helpers

    private Activity getActivity() {
        return mFragment != null ? mFragment.getActivity() : mActivity;
    }

    private Context getContext() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity;
        }
        return BaseApp.context();
    }

    private void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mMainHandler.post(task);
        }
    }

    private static int dp(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
