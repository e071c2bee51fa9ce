// Stand-in for the UNAD ad SDK (com.unad.sdk): the view a feed ad would be drawn in.
package com.unad.sdk;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An empty container: the stand-in never delivers one, as no ad service exists.
 */
public class UNADFeedAdView extends FrameLayout {

    public UNADFeedAdView(Context context) {
        super(context);
    }

    public void render() {
        setVisibility(View.VISIBLE);
    }

    public void destroy() {
        removeAllViews();
    }
}
