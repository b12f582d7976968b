/*
 * Static facade between the game and one ad channel. init stores the channel, onCreate gives it
 * the activity and listener, and lifecycle calls pass through when a channel exists. Load and show
 * requests are posted to the UI thread and dropped if activity or channel is missing; show
 * requests also wait for initAd, and most stop once ads are removed. The situation string set by
 * show calls is read by GameActivity when tracking ad events.
 */
package com.lu.plugin.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lu.plugin.ILUPluginListener;
import com.lu.plugin.LUPlugin;

public class AdManager {

    private interface IRunOnUiThreadCallback {
        public void invoke();
    }

    private static String TAG = "AdManager";
    private static ChannelBase mChannel;
    private static Activity mActivity;
    /**
     * Context of the latest show request, such as ColdStart or HotStart; it stays until another
     * show call overwrites it.
     */
    public static String situation = "None";
    /**
     * Records the banner state the game asked for, even when the show itself was blocked.
     */
    public static boolean isShowBanner = false;
    /**
     * Set only by initAd; until then every show call and HideBanner returns without effect.
     */
    private static boolean isAdPluginReady = false;

    public static void init(Context context, ChannelBase channel) {
        // A null channel is ignored, leaving any earlier channel in place.
        if (channel != null) {
            mChannel = channel;
            channel.init(context);
        }
    }

    public static void onCreate(Activity activity, ILUPluginListener listener) {
        mActivity = activity;
        // The activity is kept even without a channel, since RunOnUiThread needs both.
        if (mChannel != null) {
            mChannel.setListener(listener);
            mChannel.onCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (mChannel != null) {
            mChannel.onResume();
        }
    }

    public static void onPause(Activity activity) {
        if (mChannel != null) {
            mChannel.onPause();
        }
    }

    public static void onDestroy(Activity activity) {
        if (mChannel != null) {
            mChannel.onDestroy();
        }
    }

    public static void onBackPressed() {
        if (mChannel == null) return;
        mChannel.onBackPressed();
    }

    public static void onNewIntent(Intent intent) {
        if (mChannel == null) return;
        mChannel.onNewIntent(intent);
    }

    // -------------------------------------------------------------
    // ------------------------Ad Start-----------------------------
    // -------------------------------------------------------------

    public static void initAd() {
        // The ready flag is set before the channel check, so it is set even with no channel.
        isAdPluginReady = true;
        if (mChannel != null) {
            mChannel.initChannel();
        }
    }

    private static void RunOnUiThread(final IRunOnUiThreadCallback callback) {
        // Requests made before onCreate or without a channel are dropped, not queued; mChannel is
        // only ever given a non-null value, so posted lambdas can call it directly.
        if (mActivity == null || mChannel == null) {
            return;
        }
        mActivity.runOnUiThread(new Thread() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.invoke();
                }
            }
        });
    }

    public static boolean IsBannerReady() {
        if (mChannel == null) return false;
        return mChannel.isBannerReady();
    }

    public static boolean IsVideoReady() {
        if (mChannel == null) return false;
        return mChannel.isVideoReady();
    }

    public static void LoadVideo() {
        // Load calls skip the isAdPluginReady check and are forwarded before initAd whenever
        // activity and channel exist.
        RunOnUiThread(() -> {
            mChannel.loadVideo();
        });
    }

    public static void LoadBanner() {
        RunOnUiThread(() -> {
            mChannel.loadBanner();
        });
    }

    public static void LoadInterstitial() {
        RunOnUiThread(() -> {
            mChannel.loadInterstitial();
        });
    }

    public static void LoadVideoInterstitial() {
        RunOnUiThread(() -> {
            mChannel.loadVideoInterstitial();
        });
    }

    public static void LoadNative() {
        RunOnUiThread(() -> {
            mChannel.loadNative();
        });
    }

    public static void ShowBanner(boolean isTop) {
        // The flag is set before the checks, so a banner asked for while ads are blocked is still
        // recorded.
        isShowBanner = true;
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        RunOnUiThread(() -> {
            mChannel.showBanner(isTop);
        });
    }

    public static void HideBanner() {
        isShowBanner = false;
        // Hiding is not blocked by ad removal, so a shown banner can still be hidden after it.
        if (!isAdPluginReady) return;
        RunOnUiThread(() -> {
            mChannel.hideBanner();
        });
    }

    public static void ShowOptimizedInter(String situation) {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        AdManager.situation = situation;
        RunOnUiThread(() -> {
            mChannel.showOptimizedInter();
        });
    }

    public static void ShowInterstitial(String situation) {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        AdManager.situation = situation;
        RunOnUiThread(() -> {
            mChannel.showInterstitial();
        });
    }

    /**
     * Unlike the other interstitial calls, this one leaves situation unchanged.
     */
    public static void ShowVideoInterstitial() {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        RunOnUiThread(() -> {
            mChannel.showVideoInterstitial();
        });
    }

    public static void ShowNative(String situation) {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        AdManager.situation = situation;
        RunOnUiThread(() -> {
            mChannel.showNative();
        });
    }

    public static void ShowVideo(String situation) {
        // Videos are not blocked by ad removal, only by initAd not having run.
        if (!isAdPluginReady) return;
        AdManager.situation = situation;
        RunOnUiThread(() -> {
            mChannel.showVideo();
        });
    }

    public static void ShowSplash() {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        // Splash calls tag their events with a fixed situation instead of one from the caller.
        situation = "ColdStart";
        RunOnUiThread(() -> {
            mChannel.showSplash();
        });
    }

    public static void ShowHotSplash() {
        if (!isAdPluginReady || LUPlugin.isAdRemoved()) return;
        situation = "HotStart";
        RunOnUiThread(() -> {
            mChannel.showHotSplash();
        });
    }
}
