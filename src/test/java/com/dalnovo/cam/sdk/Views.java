package com.dalnovo.cam.sdk;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/** Small view lookups for the screen tests: find shown text, click the row that holds it, reach a dialog. */
final class Views {
    private Views() {
    }

    /** The first shown TextView whose text equals the given one, or null. */
    static TextView text(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = text(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest view holding the text that reacts to clicks, as a tap on it would. */
    static void click(View root, String text) {
        java.util.List<TextView> found = new java.util.ArrayList<>();
        all(root, text, found);
        for (View v : found) {
            while (v != null && !v.hasOnClickListeners()) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing clickable shows \"" + text + "\"");
    }

    private static void all(View root, String text, java.util.List<TextView> found) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                all(g.getChildAt(i), text, found);
            }
        }
    }

    /** Taps the row showing the label in the dialog's (visible) list. */
    static void choose(Dialog d, String label) {
        android.widget.ListView lv = list(d.getWindow().getDecorView(), label);
        if (lv == null) {
            throw new AssertionError("no list offers \"" + label + "\"");
        }
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                return;
            }
        }
    }

    private static android.widget.ListView list(View root, String label) {
        if (root instanceof android.widget.ListView && root.getVisibility() == View.VISIBLE) {
            android.widget.ListView lv = (android.widget.ListView) root;
            for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
                if (label.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                    return lv;
                }
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.ListView lv = list(g.getChildAt(i), label);
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    /** The shown dialog of the dialog fragment with this tag, or null. */
    static Dialog dialog(FragmentActivity a, String tag) {
        DialogFragment f = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag);
        return f == null ? null : f.getDialog();
    }
}
