package com.lu.channel.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.IAdListener;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class BannerAd extends AdUnitBase implements UnifiedVivoBannerAdListener {
    private static final String TAG = "BannerAd";
    private FrameLayout.LayoutParams mBannerLayoutParams;

    private View mBannerView = null;
    private UnifiedVivoBannerAd mBannerAd = null;

    private boolean mIsShow = false;
    private int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

    public BannerAd(Activity activity, IAdListener listener) {
        super(activity, listener);
        mAdUnit = LUPlugin.adConfig.bannerAd;
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remove();
    }

    @Override
    protected void loadAd() {
        if (mIsLoading || mIsReady)
            return;

        remove();

        if (mBannerLayoutParams == null) {
            mBannerLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            mBannerLayoutParams.gravity = mGravity;
        }

        AdParams.Builder builder = new AdParams.Builder(mAdUnit.getId());
        builder.setRefreshIntervalSeconds(30);
        mBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), this);
        mBannerAd.loadAd();

        if (mListener != null)
            mListener.onAdLoad("Banner");
        mIsLoading = true;
    }

    @Override
    public void show() {
        show(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    public void show(int gravity) {
        mIsShow = true;
        mGravity = gravity;
        if (mBannerLayoutParams != null)
            mBannerLayoutParams.gravity = gravity;

        if (mActivity == null)
            return;

        if (mBannerView == null) {
            load();
            return;
        }

        mActivity.runOnUiThread(() -> {
            mBannerView.setVisibility(View.VISIBLE);
            mBannerView.setLayoutParams(mBannerLayoutParams);
        });
    }

    public void hide() {
        mIsShow = false;

        if (mActivity == null)
            return;

        if (mBannerView != null) {
            mActivity.runOnUiThread(() -> {
                mBannerView.setVisibility(View.GONE);
            });
        }
    }

    private void remove() {
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(() -> {
            if (mBannerAd != null) {
                mBannerAd.destroy();
                mBannerAd = null;
            }
        });
    }

    @Override
    public void onAdShow() {
        Log.e(TAG, "onAdShow");

        if (mListener != null)
            mListener.onAdShow("Banner");
    }

    @Override
    public void onAdClick() {
        Log.e(TAG, "onAdClick");

        if (mListener != null)
            mListener.onAdClick("Banner");
    }

    @Override
    public void onAdFailed(VivoAdError vivoAdError) {
        Log.e(TAG, "onAdFailed:" + vivoAdError.getMsg());

        mIsLoading = false;
        mIsReady = false;

        if (mBannerView != null) {
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            parent.removeView(mBannerView);
            mBannerView = null;
        }

        if (mListener != null)
            mListener.onAdFailed("Banner", vivoAdError.getMsg());

        reload();
    }

    @Override
    public void onAdReady(View view) {
        Log.e(TAG, "onAdReady");
        mIsLoading = false;
        mIsReady = true;

        if (mBannerView != null) {
            ViewGroup parent = (ViewGroup) mBannerView.getParent();
            parent.removeView(mBannerView);
        }

        mBannerView = view;
        mBannerView.setVisibility(mIsShow ? View.VISIBLE : View.GONE);
        mActivity.addContentView(mBannerView, mBannerLayoutParams);

        if (mListener != null)
            mListener.onAdReady("Banner");
    }

    @Override
    public void onAdClose() {
        Log.e(TAG, "onAdClose");
        mIsReady = false;

        reload();
        if (mListener != null)
            mListener.onAdClose("Banner");
    }
}
