/*
 * Shows a vivo splash ad as a full-screen view laid over the activity's content. A show request
 * only starts a load. The SDK answers through the listener methods here: onAdReady adds the view
 * and onAdSkip removes it. Together, mIsLoading and mSplashView stop a second load while one is
 * pending or a splash is still on screen. Every event is reported under the placement "Splash".
 */
package com.lu.channel.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.IAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class SplashAd extends AdUnitBase implements UnifiedVivoSplashAdListener {
    private final static String TAG = "SplashAd";

    private UnifiedVivoSplashAd mSplashAd = null;
    private View mSplashView = null;

    public SplashAd(Activity activity, IAdListener listener) {
        super(activity, listener);
        // The unit's settings come from the plugin's ad config, read once when the unit is built.
        mAdUnit = LUPlugin.adConfig.splashAd;
    }

    // A splash is loaded when it is to be shown, and shows itself once ready.
    @Override
    public void show() {
        load();
    }

    @Override
    protected void loadAd() {
        // Nothing is requested without an activity, while a load is pending, while a splash view
        // is still attached, or when the config disables the unit.
        if (mActivity == null || mIsLoading || mSplashView != null || !mAdUnit.enable)
            return;

        AdParams.Builder builder = new AdParams.Builder(mAdUnit.getId());
        mSplashAd = new UnifiedVivoSplashAd(mActivity, builder.build(), this);
        mSplashAd.loadAd();

        if (mListener != null)
            mListener.onAdLoad("Splash");
        // Cleared again by onAdReady or onAdFailed, which reopens the guard above.
        mIsLoading = true;
    }

    @Override
    public void onAdReady(View view) {
        Log.e(TAG, "onAdReady");
        mIsLoading = false;

        mSplashView = view;
        // Added at full width and height on top of the existing content, so it covers the game
        // until onAdSkip removes it.
        mActivity.addContentView(mSplashView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        if (mListener != null)
            mListener.onAdReady("Splash");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "onAdFailed:" + vivoAdError.getMsg());
        // Clearing the flag lets a later show try again; no view was added, so mSplashView stays
        // null.
        mIsLoading = false;

        if (mListener != null)
            mListener.onAdFailed("Splash", vivoAdError.getMsg());
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");
        if (mListener != null)
            mListener.onAdShow("Splash");
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick");
        if (mListener != null)
            mListener.onAdClick("Splash");
    }

    @Override
    public void onAdSkip() {
        Log.e(TAG, "onAdSkip");
        // Detaching and clearing the view closes the overlay and lets the next loadAd pass its
        // guard.
        if (mSplashView != null) {
            ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
            mSplashView = null;
        }

        if (mListener != null)
            mListener.onAdClose("Splash");
    }
}
