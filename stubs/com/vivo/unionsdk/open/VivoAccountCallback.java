package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt.
 */
public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String openId, String authToken);
    void onVivoAccountLoginCancel();
}
