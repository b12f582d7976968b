/*
 * Default channel: lifecycle, load and show methods do nothing, both ready checks report true, and
 * initUnion completes at once, so the launch flow goes straight to the game. Subclasses override
 * the parts they need and report events through the stored listener.
 */
package com.lu.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lu.plugin.ILUPluginListener;
import com.lu.plugin.LUPlugin;

public class ChannelBase {

    protected ILUPluginListener mListener;
    protected Activity mActivity;
    protected boolean mVideoComplete = false;
    protected boolean mIsVideoReady = false;

    public void init(Context context) {}

    public void login() {}

    /**
     * Calls back synchronously; an override must still call onComplete, or LaunchActivity never
     * opens the game.
     */
    public void initUnion(Activity activity, LUPlugin.IInitUnionCallback callback) {
        callback.onComplete();
    }

    public void showNative() {
    }

    /**
     * Reports ready by default, so callers that check readiness go ahead.
     */
    public boolean isVideoReady() {
        return true;
    }

    public boolean isBannerReady() {
        return true;
    }

    /**
     * No extra runtime permissions by default.
     */
    public String[] getPermissions() {
        return null;
    }

    public void onNewIntent(Intent intent) {}

    public void doBilling(String productIdentifier) {}

    /**
     * Set from AdManager.onCreate; subclasses report ad and billing events through this listener.
     */
    public void setListener(ILUPluginListener listener) {
        mListener = listener;
    }

    public ILUPluginListener getListener() {
        return mListener;
    }

    public void onCreate(Activity activity) {
        mActivity = activity;
    }

    public void onDestroy() {
    }

    public void onBackPressed() {
    }

    public void goGameCenter() { }

    public void goGameComment() { }

    public void initChannel() {}

    public void loadVideo() {
    }

    public void loadBanner() { }

    public void loadInterstitial() { }

    public void loadVideoInterstitial() {
    }

    public void loadNative() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void showBanner(boolean isTop) {
    }

    public void hideBanner() {
    }

    public void showOptimizedInter() { }

    public void showInterstitial() { }

    public void showVideoInterstitial() { }

    public void showVideo() {
    }

    public void showSplash() { }

    public void showHotSplash() {
    }
}
