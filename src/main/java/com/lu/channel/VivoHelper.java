/*
 * Adapts the plugin's channel interface to vivo: ad requests go to six ad unit objects, billing
 * goes to a BillingHelper, and sign-in goes to the vivo union SDK. The helper is also the
 * IAdListener of every unit, so unit events return here and are forwarded under the plugin's
 * names. onCreate must run before doBilling, and initChannel before any ad or lifecycle call,
 * because the units and the billing helper stay null until then.
 */
package com.lu.channel;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;

import com.lu.channel.ad.BannerAd;
import com.lu.channel.ad.InterstitialAd;
import com.lu.channel.ad.InterstitialVideoAd;
import com.lu.channel.ad.NativeAd;
import com.lu.channel.ad.SplashAd;
import com.lu.channel.ad.VideoAd;
import com.lu.channel.iap.BillingHelper;
import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.ChannelBase;
import com.lu.plugin.ad.IAdListener;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The vivo channel: ads through the vivo ad units, billing and sign-in through the vivo union SDK.
 */
public class VivoHelper extends ChannelBase implements IAdListener {
    private static final String TAG = "VivoHelper";

    /**
     * Open id of the signed-in vivo account; empty until sign-in.
     */
    public static String uid = "";

    /**
     * Each unit is created in initChannel with this helper as its listener; the ad calls and
     * lifecycle loops below use these fields without null checks.
     */
    private BannerAd mBannerAd;
    private InterstitialAd mInterstitialAd;
    private InterstitialVideoAd mInterstitialVideoAd;
    private NativeAd mNativeAd;
    private VideoAd mVideoAd;
    private SplashAd mSplashAd;
    private BillingHelper mBillingHelper;

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // Built here rather than in initChannel, so doBilling works once onCreate has run; it gets
        // the same mListener that ad events are forwarded to.
        mBillingHelper = new BillingHelper(mActivity, mListener);
    }

    @Override
    public void login() {
        // The callback is registered before login starts, so the result has somewhere to go. On
        // success the open id is stored in uid and passed to LUPlugin.onLogin. A cancel is only
        // logged, leaving uid and Unity untouched, as BillingTest checks.
        VivoUnionSDK.registerAccountCallback(mActivity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                Log.e(TAG, "login:" + openId);
                uid = openId;
                LUPlugin.onLogin(openId);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                Log.e(TAG, "login cancel");
            }
        });
        VivoUnionSDK.login(mActivity);
    }

    @Override
    public void doBilling(String productIdentifier) {
        mBillingHelper.doBilling(productIdentifier);
    }

    @Override
    public void initChannel() {
        // Passing this makes the helper the listener of every unit; that is how the onAd methods
        // below receive their events.
        mBannerAd = new BannerAd(mActivity, this);
        mInterstitialAd = new InterstitialAd(mActivity, this);
        mInterstitialVideoAd = new InterstitialVideoAd(mActivity, this);
        mNativeAd = new NativeAd(mActivity, this);
        mVideoAd = new VideoAd(mActivity, this);
        mSplashAd = new SplashAd(mActivity, this);
    }

    /**
     * Builds a new array on each call, so the lifecycle loops see the current fields and visit the
     * units in this fixed order.
     */
    private AdUnitBase[] units() {
        return new AdUnitBase[]{mBannerAd, mInterstitialAd, mInterstitialVideoAd, mNativeAd, mVideoAd, mSplashAd};
    }

    @Override
    public void onPause() {
        for (AdUnitBase unit : units()) {
            unit.onPause();
        }
    }

    @Override
    public void onResume() {
        for (AdUnitBase unit : units()) {
            unit.onResume();
        }
    }

    @Override
    public void onDestroy() {
        for (AdUnitBase unit : units()) {
            unit.onDestroy();
        }
    }

    @Override
    public boolean isBannerReady() {
        return mBannerAd.isReady();
    }

    @Override
    public boolean isVideoReady() {
        return mVideoAd.isReady();
    }

    @Override
    public void loadBanner() {
        mBannerAd.load();
    }

    @Override
    public void loadInterstitial() {
        mInterstitialAd.load();
    }

    @Override
    public void loadVideoInterstitial() {
        mInterstitialVideoAd.load();
    }

    @Override
    public void loadNative() {
        mNativeAd.load();
    }

    @Override
    public void loadVideo() {
        mVideoAd.load();
    }

    @Override
    public void showBanner(boolean isTop) {
        // Example: isTop true gives TOP | CENTER_HORIZONTAL and false gives BOTTOM |
        // CENTER_HORIZONTAL, so the banner is centred across the width at the chosen edge.
        mBannerAd.show((isTop ? Gravity.TOP : Gravity.BOTTOM) | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void hideBanner() {
        mBannerAd.hide();
    }

    @Override
    public void showOptimizedInter() {
        // Falls back to the video interstitial whenever the plain one is not ready. For example,
        // the second of two quick calls finds the first interstitial already used.
        if (mInterstitialAd.isReady()) {
            mInterstitialAd.show();
        } else {
            mInterstitialVideoAd.show();
        }
    }

    @Override
    public void showInterstitial() {
        mInterstitialAd.show();
    }

    @Override
    public void showVideoInterstitial() {
        mInterstitialVideoAd.show();
    }

    @Override
    public void showNative() {
        mNativeAd.show();
    }

    @Override
    public void showVideo() {
        mVideoAd.show();
    }

    @Override
    public void showSplash() {
        mSplashAd.show();
    }

    @Override
    public void showHotSplash() {
        // Shares showSplash's path: both ask the splash unit, which loads and then shows itself
        // when ready.
        mSplashAd.show();
    }

    /**
     * Unit callbacks are forwarded to the plugin listener. onAdLoad becomes onAdLoadStart and
     * onAdReady becomes onAdLoadSuccess; the others keep their names.
     */
    @Override
    public void onAdLoad(String placement) {
        mListener.onAdLoadStart(placement);
    }

    @Override
    public void onAdReady(String placement) {
        mListener.onAdLoadSuccess(placement);
    }

    @Override
    public void onAdFailed(String placement, String error) {
        // The error text is only logged; the plugin listener gets just the placement.
        Log.e(TAG, placement + " failed:" + error);
        mListener.onAdLoadFailed(placement);
    }

    @Override
    public void onAdShow(String placement) {
        mListener.onAdShow(placement);
    }

    @Override
    public void onAdShowEnd(String placement) {
        mListener.onAdShowEnd(placement);
    }

    @Override
    public void onAdClose(String placement) {
        mListener.onAdClose(placement);
    }

    @Override
    public void onAdClick(String placement) {
        mListener.onAdClick(placement);
    }
}
