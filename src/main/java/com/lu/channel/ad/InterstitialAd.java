package com.lu.channel.ad;

import android.app.Activity;
import android.util.Log;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.IAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterstitialAd extends AdUnitBase implements UnifiedVivoInterstitialAdListener {
    private final static String TAG = "InterstitialAd";

    private UnifiedVivoInterstitialAd mInterstitialAd = null;

    public InterstitialAd(Activity activity, IAdListener listener) {
        super(activity, listener);
        mAdUnit = LUPlugin.adConfig.interstitialAd;

        load();
    }

    @Override
    public void show() {
        if (!mIsReady || mInterstitialAd == null) {
            load();
            return;
        }

        mIsReady = false;
        mInterstitialAd.showAd();
    }

    @Override
    protected void loadAd() {
        if (mActivity == null || mIsLoading || mIsReady || !mAdUnit.enable)
            return;

        if (mLoadIdx >= mAdUnit.ids.length) {
            mIsReady = false;
            mIsLoading = false;
            mListener.onAdFailed("Interstitial", "no valid ad!");
            reload();
            return;
        }

        if (mAdUnit.showIdx >= mAdUnit.ids.length)
            mAdUnit.showIdx = 0;

        int loadIdx = mAdUnit.firstPriority ? mLoadIdx : mAdUnit.showIdx;
        AdParams.Builder builder = new AdParams.Builder(mAdUnit.getId(loadIdx));
        mInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(), this);
        mInterstitialAd.loadAd();

        if (mListener != null)
            mListener.onAdLoad("Interstitial");
        Log.e(TAG, "load idx:" + loadIdx);

        mLoadIdx++;
        mIsLoading = true;
    }

    @Override
    public void onAdReady() {
        Log.e(TAG, "onAdReady");
        mIsReady = true;
        mIsLoading = false;

        if (!mAdUnit.firstPriority)
            mAdUnit.showIdx++;

        if (mListener != null)
            mListener.onAdReady("Interstitial");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "onAdFailed:" + vivoAdError.getMsg());

        mIsLoading = false;
        mIsReady = false;
        mInterstitialAd = null;

        if (!mAdUnit.firstPriority)
            mAdUnit.showIdx++;

        reload();
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick");
        if (mListener != null)
            mListener.onAdClick("Interstitial");
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");
        if (mListener != null)
            mListener.onAdShow("Interstitial");
    }

    @Override
    public void onAdClose() {
        Log.e(TAG, "onAdClose");

        if (mListener != null)
            mListener.onAdClose("Interstitial");

        load();
    }
}
