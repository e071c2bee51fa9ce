/*
 * Binds the item_list_wifi layout, whose root is a RelativeLayout, and holds its three required
 * children as typed fields. Inflation always goes through bind. bind resolves
 * itemwifi_iv_crntsignal, itemwifi_tv_crntsignal and itemwifi_tv_ssid in that order. It builds the
 * object only when all three are present, and otherwise throws naming the first missing one.
 */
package com.dalnovo.cam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalnovo.cam.R;

public final class ItemListWifiBinding implements ViewBinding {
  /**
   * The root type here is RelativeLayout. bind therefore casts to RelativeLayout, and getRoot
   * declares that narrower return type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemwifiIvCrntsignal;

  @NonNull
  public final TextView itemwifiTvCrntsignal;

  @NonNull
  public final TextView itemwifiTvSsid;

  /**
   * Only bind can call this, after checking each view for null.
   */
  private ItemListWifiBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemwifiIvCrntsignal, @NonNull TextView itemwifiTvCrntsignal,
      @NonNull TextView itemwifiTvSsid) {
    this.rootView = rootView;
    this.itemwifiIvCrntsignal = itemwifiIvCrntsignal;
    this.itemwifiTvCrntsignal = itemwifiTvCrntsignal;
    this.itemwifiTvSsid = itemwifiTvSsid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The root's layout_ attributes then have no
    // container from which to build params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the returned view is the item root, not the parent.
    // Attaching, when requested, is done separately.
    View root = inflater.inflate(R.layout.item_list_wifi, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListWifiBinding bind(@NonNull View rootView) {
    // Holds whichever id is being looked up, so a failed lookup leaves it pointing at the missing
    // view.
    int id;
    missingId: {
      id = R.id.itemwifi_iv_crntsignal;
      // A null result from findChildViewById means no view under rootView has this id; the break
      // skips the remaining lookups.
      ImageView itemwifiIvCrntsignal = ViewBindings.findChildViewById(rootView, id);
      if (itemwifiIvCrntsignal == null) {
        break missingId;
      }

      id = R.id.itemwifi_tv_crntsignal;
      TextView itemwifiTvCrntsignal = ViewBindings.findChildViewById(rootView, id);
      if (itemwifiTvCrntsignal == null) {
        break missingId;
      }

      id = R.id.itemwifi_tv_ssid;
      TextView itemwifiTvSsid = ViewBindings.findChildViewById(rootView, id);
      if (itemwifiTvSsid == null) {
        break missingId;
      }

      // Runs only after all three lookups succeed. A root that is not a RelativeLayout fails this
      // cast with ClassCastException.
      return new ItemListWifiBinding((RelativeLayout) rootView, itemwifiIvCrntsignal,
          itemwifiTvCrntsignal, itemwifiTvSsid);
    }
    // For example, if only itemwifi_tv_ssid is absent, the first two lookups pass and the message
    // names itemwifi_tv_ssid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
