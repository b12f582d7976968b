package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface UnifiedVivoRewardVideoAdListener {
    void onAdReady();
    void onAdFailed(VivoAdError vivoAdError);
    void onAdClick();
    void onAdShow();
    void onAdClose();
    void onRewardVerify();
}
