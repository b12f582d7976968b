package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * A loaded native ad is a view holding a green placeholder.
 */
public class UnifiedVivoNativeExpressAd extends AdStandIn<UnifiedVivoNativeExpressAdListener> {

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(() -> {
            VivoNativeExpressView view = new VivoNativeExpressView(mActivity);
            view.addView(placeholder(Color.rgb(0x2e, 0x7d, 0x32), () -> mListener.onAdShow(view),
                    () -> mListener.onAdClick(view), () -> mListener.onAdClose(view)));
            mListener.onAdReady(view);
        }, mListener::onAdFailed);
    }
}
