package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface UnifiedVivoInterstitialAdListener {
    void onAdReady();
    void onAdFailed(VivoAdError vivoAdError);
    void onAdClick();
    void onAdShow();
    void onAdClose();
}
