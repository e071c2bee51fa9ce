// Stand-in for the nicky framework: the DialogFragment base; the subclass builds the content in initDialog.
package com.nicky.framework.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * onCreateDialog makes a plain title-less Dialog and hands it to initDialog, where the subclass
 * inflates its content (inflateContentView), binds it and calls dialog.setContentView. The
 * gravity chosen with setDialogGravity and the window animation from getAnimStyle are applied
 * afterwards; a bottom dialog spans the full width.
 */
public abstract class BaseDialog extends DialogFragment {

    /** Told when the dialog has been dismissed. */
    public static class OnDismissListener {
        public void onDismiss() {
        }
    }

    private int mGravity = Gravity.CENTER;
    private OnDismissListener mOnDismissListener;

    protected abstract void initDialog(Dialog dialog);

    /** A window animation style, or 0 for the default animation. */
    protected int getAnimStyle() {
        return 0;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initDialog(dialog);
        applyWindowStyle(dialog);
        return dialog;
    }

    /** Inflates a layout for the dialog's content, without attaching it. */
    protected View inflateContentView(int layoutRes) {
        return LayoutInflater.from(requireActivity()).inflate(layoutRes, null);
    }

    /** Where the dialog sits on screen, as a Gravity value; CENTER by default. */
    protected void setDialogGravity(int gravity) {
        mGravity = gravity;
        Dialog dialog = getDialog();
        if (dialog != null) {
            applyWindowStyle(dialog);
        }
    }

    /** A dialog that is already shown stays as it is; a second show does not add it again. */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        if (isAdded() && !isRemoving()) {
            return;
        }
        super.show(manager, tag);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    private void applyWindowStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(mGravity);
        if ((mGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        int anim = getAnimStyle();
        if (anim != 0) {
            window.setWindowAnimations(anim);
        }
    }
}
