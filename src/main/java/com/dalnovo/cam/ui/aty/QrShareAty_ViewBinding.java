package com.dalnovo.cam.ui.aty;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalnovo.cam.R;

/**
 * Copies the views of the QrShareAty layout (QR image and tips) into the activity's fields.
 */
public class QrShareAty_ViewBinding implements Unbinder {
  private QrShareAty target;

  /**
   * Looks the views up from the window's decor view, so the content view must already be set.
   */
  public QrShareAty_ViewBinding(QrShareAty target) {
    this(target, target.getWindow().getDecorView());
  }

  public QrShareAty_ViewBinding(QrShareAty target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws here, and the
    // message names the field.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvQrTips = Utils.findRequiredViewAsType(source, R.id.tv_qr_tips, "field 'tvQrTips'", TextView.class);
  }

  @Override
  public void unbind() {
    QrShareAty target = this.target;
    // A second unbind() throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvTitle = null;
    target.ivQrCode = null;
    target.tvQrTips = null;
  }
}
