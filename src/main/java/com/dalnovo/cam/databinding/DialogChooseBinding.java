/*
 * Wraps the dialog_choose layout. inflate builds the view tree from that layout and hands it to
 * bind, which looks up five required children (two FrameLayouts, two ListViews and a TextView) and
 * stores them beside the LinearLayout root. Callers then reach the views through the public final
 * fields and getRoot, not through findViewById. An instance comes only from bind or an inflate
 * overload, because the constructor is private.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class DialogChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutMax;

  @NonNull
  public final FrameLayout layoutMin;

  @NonNull
  public final ListView listviewMax;

  @NonNull
  public final ListView listviewMin;

  @NonNull
  public final TextView tvTitle;

  private DialogChooseBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutMax,
      @NonNull FrameLayout layoutMin, @NonNull ListView listviewMax, @NonNull ListView listviewMin,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layoutMax = layoutMax;
    this.layoutMin = layoutMin;
    this.listviewMax = listviewMax;
    this.listviewMin = listviewMin;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so the root gets layout params from it, and the
    // inflater is told not to attach. That way it returns the layout's own root for bind.
    // Attaching is done on the next line, so a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, and the first null jumps past the return with id still holding
    // that view's ID. If both layout_max and tv_title are absent, the error names layout_max.
    missingId: {
      id = R.id.layout_max;
      FrameLayout layoutMax = ViewBindings.findChildViewById(rootView, id);
      if (layoutMax == null) {
        break missingId;
      }

      id = R.id.layout_min;
      FrameLayout layoutMin = ViewBindings.findChildViewById(rootView, id);
      if (layoutMin == null) {
        break missingId;
      }

      id = R.id.listview_max;
      ListView listviewMax = ViewBindings.findChildViewById(rootView, id);
      if (listviewMax == null) {
        break missingId;
      }

      id = R.id.listview_min;
      ListView listviewMin = ViewBindings.findChildViewById(rootView, id);
      if (listviewMin == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout. Any other root type fails
      // here with a ClassCastException, even after all five lookups succeed.
      return new DialogChooseBinding((LinearLayout) rootView, layoutMax, layoutMin, listviewMax,
          listviewMin, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reads like "Missing required view with ID: com.dalnovo.cam:id/tv_title".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
