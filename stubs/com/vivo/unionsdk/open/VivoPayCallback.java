package com.vivo.unionsdk.open;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt.
 */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
