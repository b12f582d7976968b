package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * The stand-in's native ads hold no video and take no bids.
 */
public class VivoNativeExpressView extends FrameLayout {

    VivoNativeExpressView(Context context) {
        super(context);
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public int getPrice() {
        return 0;
    }

    public void destroy() {
    }
}
