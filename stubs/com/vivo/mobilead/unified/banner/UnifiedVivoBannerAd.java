package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * A loaded banner is a blue placeholder block.
 */
public class UnifiedVivoBannerAd extends AdStandIn<UnifiedVivoBannerAdListener> {

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(() -> mListener.onAdReady(placeholder(Color.rgb(0x15, 0x65, 0xc0),
                mListener::onAdShow, mListener::onAdClick, mListener::onAdClose)), mListener::onAdFailed);
    }

    public void destroy() {
    }
}
