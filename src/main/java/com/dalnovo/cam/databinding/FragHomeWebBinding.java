/*
 * Binds the frag_home_web layout, whose only looked-up child is a WebView. The inflate methods and
 * external callers all go through bind, which fails if ly_browser is absent. It then stores the
 * root twice: once privately for getRoot and once as a public field.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class FragHomeWebBinding implements ViewBinding {
  /**
   * Returned by getRoot; the trailing underscore keeps it apart from the public rootView field,
   * which holds the same object.
   */
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final WebView lyBrowser;

  /**
   * The same LinearLayout as rootView_, because bind passes one object for both.
   */
  @NonNull
  public final LinearLayout rootView;

  private FragHomeWebBinding(@NonNull LinearLayout rootView_, @NonNull WebView lyBrowser,
      @NonNull LinearLayout rootView) {
    this.rootView_ = rootView_;
    this.lyBrowser = lyBrowser;
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragHomeWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragHomeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_home_web, parent, false);
    // With attachToParent true, parent must not be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragHomeWebBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ly_browser;
      WebView lyBrowser = ViewBindings.findChildViewById(rootView, id);
      if (lyBrowser == null) {
        break missingId;
      }

      // A second reference to the same root view, cast once more, passed as the public field.
      LinearLayout rootView1 = (LinearLayout) rootView;

      return new FragHomeWebBinding((LinearLayout) rootView, lyBrowser, rootView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
