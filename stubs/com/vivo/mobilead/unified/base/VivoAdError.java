package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public class VivoAdError {
    private final String mMsg;

    public VivoAdError(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }
}
