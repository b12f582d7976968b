package com.lu.channel.ad;

import android.app.Activity;
import android.util.Log;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.IAdListener;
import com.lu.plugin.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VideoAd extends AdUnitBase implements UnifiedVivoRewardVideoAdListener, MediaListener {
    private final static String TAG = "VideoAd";

    private UnifiedVivoRewardVideoAd mRewardVideoAd = null;

    private boolean mIsVideoShowing = false;
    private boolean mIsVideoComplete = false;
    private boolean mIsLoadAndShow = false;

    public VideoAd(Activity activity, IAdListener listener) {
        super(activity, listener);
        mAdUnit = LUPlugin.adConfig.videoAd;

        mReloadInterval = 5 * 1000;
        load();
    }

    @Override
    public void show() {
        if (mActivity == null)
            return;

        if (!mIsReady || mRewardVideoAd == null) {
            LogUtil.showCenterToast(mActivity, "广告尚未加载，请稍后再试！");
            load();
            return;
        }

        mListener.onAdShow("Video");
        mRewardVideoAd.showAd(mActivity);
    }

    public void loadAndShow() {
        mIsLoadAndShow = true;
        load();
    }

    @Override
    protected void loadAd() {
        if (mActivity == null || !mAdUnit.enable || mIsLoading || mIsReloading)
            return;

        if (mLoadIdx >= mAdUnit.ids.length) {
            mListener.onAdFailed("Video", "no valid ad!");

            mIsReady = false;
            mIsLoading = false;
            reload();
            return;
        }

        if (mAdUnit.showIdx >= mAdUnit.ids.length)
            mAdUnit.showIdx = 0;

        int loadIdx = mAdUnit.firstPriority ? mLoadIdx : mAdUnit.showIdx;
        Log.e(TAG, "load idx:" + loadIdx);

        mLoadIdx++;
        mIsLoading = true;

        AdParams.Builder builder = new AdParams.Builder(mAdUnit.getId(loadIdx));
        mRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), this);
        mRewardVideoAd.setMediaListener(this);
        mRewardVideoAd.loadAd();

        mListener.onAdLoad("Video");
    }

    @Override
    public void onAdReady() {
        Log.e(TAG, "onAdReady");
        mIsReady = true;
        mIsLoading = false;

        mListener.onAdReady("Video");

        if (!mAdUnit.firstPriority)
            mAdUnit.showIdx++;

        if (mIsLoadAndShow) {
            mIsLoadAndShow = false;
            show();
        }
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "onAdFailed:" + vivoAdError.getMsg());
        mIsLoading = false;

        if (!mAdUnit.firstPriority)
            mAdUnit.showIdx++;

        loadAd();
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick");
        mListener.onAdClick("Video");
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");
    }

    @Override
    public void onAdClose() {
        Log.e(TAG, "onAdClose");
        mIsReady = false;
        mIsLoading = false;

        if (mIsVideoShowing) {
            mIsVideoShowing = false;
            mListener.onAdClose("Video");
        }
        if (mIsVideoComplete) {
            mIsVideoComplete = false;
            mListener.onAdShowEnd("Video");
        }

        load();
    }

    @Override
    public void onRewardVerify() {
        Log.e(TAG, "onRewardVerify");
        mIsVideoComplete = true;
    }

    @Override
    public void onVideoStart() {
        Log.e(TAG, "onVideoStart");
        mIsVideoShowing = true;
    }

    @Override
    public void onVideoPause() {
        Log.e(TAG, "onVideoPause");
    }

    @Override
    public void onVideoPlay() {
        Log.e(TAG, "onVideoPlay");
    }

    @Override
    public void onVideoError(VivoAdError vivoAdError) {
        Log.e(TAG, "onVideoError");
        mIsReady = false;
        mIsLoading = false;
    }

    @Override
    public void onVideoCompletion() {
        Log.e(TAG, "onVideoCompletion");
        mIsVideoComplete = true;
    }

    @Override
    public void onVideoCached() {
        Log.e(TAG, "onVideoCached");
    }

}
