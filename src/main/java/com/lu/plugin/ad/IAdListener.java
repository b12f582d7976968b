/*
 * Callbacks an ad unit reports to, each keyed by placement; onAdFailed also carries an error
 * message.
 */
package com.lu.plugin.ad;

public interface IAdListener {
    void onAdLoad(String placement);
    void onAdReady(String placement);
    void onAdFailed(String placement, String error);
    void onAdShow(String placement);
    void onAdShowEnd(String placement);
    void onAdClose(String placement);
    void onAdClick(String placement);
}
