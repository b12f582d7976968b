package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.graphics.Color;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * A loaded splash is an orange placeholder; a long press skips it.
 */
public class UnifiedVivoSplashAd extends AdStandIn<UnifiedVivoSplashAdListener> {

    public UnifiedVivoSplashAd(Activity activity, AdParams params, UnifiedVivoSplashAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(() -> mListener.onAdReady(placeholder(Color.rgb(0xe6, 0x51, 0x00),
                mListener::onAdShow, mListener::onAdClick, mListener::onAdSkip)), mListener::onAdFailed);
    }
}
