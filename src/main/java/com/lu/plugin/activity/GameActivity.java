/*
 * Hosts the Unity player and relays the plugin layer to Unity script. On create it covers the
 * screen with a loading image and registers itself with LUPlugin as both activity and listener. It
 * then checks runtime permissions and initializes plugins once nothing is missing or the request
 * is answered. Lifecycle events go to LUPlugin. Listener callbacks for login, billing and ads
 * reach Unity through UnitySendMessage, and non-banner ad events are also sent to
 * ThinkingAnalytics with AdManager's current situation.
 */
package com.lu.plugin.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lu.plugin.ILUPluginListener;
import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;
import com.lu.plugin.ad.AdManager;
import com.lu.plugin.ad.AdStatus;
import com.lu.plugin.ad.AdType;
import com.lu.plugin.track.ThinkingAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.List;

public class GameActivity extends UnityPlayerActivity implements ILUPluginListener {

    private static String TAG = "GameActivity";

    /**
     * Both point at the latest created instance, assigned in onCreate.
     */
    private static Activity mInstance;
    private static Context mContext;

    /**
     * Names of the Unity GameObjects that receive UnitySendMessage: ad events go to the first,
     * login and billing events to the second.
     */
    private static String kAdManager = "AdManager";
    private static String kPlatformManager = "PlatformManager";

    private ImageView mLoadingView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mInstance = this;
        mContext = this;
        // The loading image goes up before plugin setup starts and stays until a listener calls
        // hideLoadingView.
        showLoading();

        // Passing this as the listener routes LUPlugin's callbacks to the methods below.
        LUPlugin.onCreate(this, this);

        // 申请权限 并 初始化
        checkAndRequestPermission();
    }

    private void showLoading() {
        mLoadingView = new ImageView(this);
        mLoadingView.setBackgroundResource(R.drawable.bg_loading);
        // mUnityPlayer is the view inherited from UnityPlayerActivity; the Thread object here only
        // serves as a Runnable for the UI thread and is never started.
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                mUnityPlayer.addView(mLoadingView);
            }
        });
    }

    private void hideLoading() {
        // isFirstGame is set when privacy is accepted in this run, so the cold-start splash ad is
        // skipped in that run.
        if (!LUPlugin.isFirstGame) {
            AdManager.ShowSplash();
        }
        if (mLoadingView == null) return;
        runOnUiThread(new Thread() {
            @Override
            public void run() {
                mUnityPlayer.removeView(mLoadingView);
                mLoadingView = null;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LUPlugin.onNewIntent(intent);
    }

    private void initPlugins() {
        LUPlugin.initPlugin();
    }

    /**
     * 检查权限，找出未授权的权限数组，申请这些权限，如果都已经授权，就直接初始化插件
     */
    private void checkAndRequestPermission() {
        String[] permissions = LUPlugin.getPermissions();
        // Runtime permissions exist only from API 23 (M); below that, or with no permissions
        // listed, plugins initialize at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissions == null || permissions.length == 0) {
            initPlugins();
            return;
        }
        List<String> list = new ArrayList<>();
        // Only ungranted permissions are requested, e.g. of three listed with one granted, two are
        // asked for.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                list.add(permission);
            }
        }
        // Request code 1024 used below must match the check in onRequestPermissionsResult, or
        // initialization never runs after the prompt.
        if (list.size() == 0) {
            initPlugins();
        } else {
            // requestPermissions参数是一个String数组，需要将list转化成数组
            String[] array = new String[list.size()];
            list.toArray(array);
            // 申请权限
            requestPermissions(array, 1024);
        }
    }

    /**
     * 权限申请的回调，无论结果如何都初始化插件
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request started by checkAndRequestPermission continues to initialization.
        if (requestCode != 1024) return;
        initPlugins();
    }

    @Override
    protected void onDestroy() {
        // LUPlugin is torn down before Unity's own destroy, the reverse of the order in onCreate.
        LUPlugin.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LUPlugin.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LUPlugin.onResume(this);
    }

    @Override
    public void onAgreePrivacy() {
        // Acts only on the first acceptance: the first-game flag suppresses the splash in
        // hideLoading, and the permission check ends in initPlugins once permissions are settled.
        if (!LUPlugin.isAgreePrivacy()) {
            LUPlugin.isFirstGame = true;
            LUPlugin.setAgreePrivacy(true);
            // 申请权限
            checkAndRequestPermission();
        }
    }

    @Override
    public void onLogin(String data) {
        UnityPlayer.UnitySendMessage(kPlatformManager, "OnLogin", data);
    }

    @Override
    public void onLaunchFromGameCenter() {
        UnityPlayer.UnitySendMessage(kPlatformManager, "OnLaunchFromGameCenter", "");
    }

    @Override
    public void hideLoadingView() {
        hideLoading();
    }

    @Override
    public void onBillingSuccess(String productIdentifier) {
        // 去除广告
        LUPlugin.removeAd();
        // Unity is notified only after LUPlugin.removeAd has returned.
        UnityPlayer.UnitySendMessage(kPlatformManager, "OnBillingSuccess", productIdentifier);
    }

    @Override
    public void onBillingFailed(String productIdentifier) {
        UnityPlayer.UnitySendMessage(kPlatformManager, "OnBillingFailed", productIdentifier);
    }

    @Override
    public void onAdLoadStart(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdLoadStart", placement);
    }

    @Override
    public void onAdLoadSuccess(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdLoadSuccess", placement);
    }

    @Override
    public void onAdLoadFailed(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdLoadFailed", placement);
    }

    @Override
    public void onAdShow(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdShow", placement);
        // Banner shows reach Unity but are not tracked; other placements are tracked with the
        // situation set by the last AdManager show call.
        if (placement.equals(AdType.Banner)) {
            return;
        }
        ThinkingAnalytics.onAdTrack(AdStatus.Show, placement, AdManager.situation);
    }

    @Override
    public void onAdShowEnd(String placement) {
        // Only Video placements log a show-end event, while Unity is told for every placement.
        if(placement.equals(AdType.Video)) {
            ThinkingAnalytics.onAdTrack(AdStatus.ShowEnd, placement, AdManager.situation);
        }
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdShowEnd", placement);
    }

    @Override
    public void onAdClose(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdClose", placement);
    }

    @Override
    public void onAdClick(String placement) {
        UnityPlayer.UnitySendMessage(kAdManager, "OnAdClick", placement);
        // Clicks on non-banner placements are tracked with an empty situation rather than
        // AdManager.situation.
        if (placement.equals(AdType.Banner)) {
            return;
        }
        ThinkingAnalytics.onAdTrack(AdStatus.Click, placement, "");
    }
}
