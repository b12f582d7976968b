package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView vivoNativeExpressView);
    void onAdFailed(VivoAdError vivoAdError);
    void onAdShow(VivoNativeExpressView vivoNativeExpressView);
    void onAdClose(VivoNativeExpressView vivoNativeExpressView);
    void onAdClick(VivoNativeExpressView vivoNativeExpressView);
}
