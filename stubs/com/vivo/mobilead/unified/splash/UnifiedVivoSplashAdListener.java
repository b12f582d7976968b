package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);
    void onAdFailed(VivoAdError vivoAdError);
    void onAdShow();
    void onAdClick();
    void onAdSkip();
}
