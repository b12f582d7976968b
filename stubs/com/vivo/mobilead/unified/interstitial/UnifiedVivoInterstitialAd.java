package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * A shown interstitial is a purple placeholder over the whole activity until it is closed.
 */
public class UnifiedVivoInterstitialAd extends AdStandIn<UnifiedVivoInterstitialAdListener> {

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        super(activity, params, listener);
    }

    public void loadAd() {
        load(mListener::onAdReady, mListener::onAdFailed);
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        View[] view = new View[1];
        view[0] = placeholder(Color.rgb(0x6a, 0x1b, 0x9a), mListener::onAdShow, mListener::onAdClick, () -> {
            ((ViewGroup) view[0].getParent()).removeView(view[0]);
            mListener.onAdClose();
        });
        mActivity.addContentView(view[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
