package com.vivo.mobilead.unified.banner;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface UnifiedVivoBannerAdListener {
    void onAdShow();
    void onAdClick();
    void onAdFailed(VivoAdError vivoAdError);
    void onAdReady(View view);
    void onAdClose();
}
