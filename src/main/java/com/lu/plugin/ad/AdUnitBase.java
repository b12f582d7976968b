/*
 * Base for one ad unit: subclasses supply loadAd, show and onEnable, while this class keeps ready
 * and loading flags and uses one Timer for delayed retries and cooldowns. load restarts from the
 * first index and runs loadAd on the UI thread.
 */
package com.lu.plugin.ad;

import android.app.Activity;

import java.util.Timer;
import java.util.TimerTask;

public class AdUnitBase {
    protected Activity mActivity;
    protected IAdListener mListener;
    protected boolean mIsLoading = false;
    protected boolean mIsReloading = false;
    protected boolean mIsReady = false;
    protected AdConfig.AdUnit mAdUnit;
    protected int mLoadIdx = 0;
    /**
     * Both intervals are milliseconds: 10 seconds before a retry, 30 seconds of cooldown after
     * disable.
     */
    protected long mReloadInterval = 10 * 1000;
    protected long mAdInterval = 30 * 1000;
    protected boolean mIsEnable = true;
    protected Timer mTimer = new Timer();

    public AdUnitBase(Activity activity, IAdListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void load() {
        if (mActivity == null) return;
        mLoadIdx = 0;
        mActivity.runOnUiThread(this::loadAd);
    }

    public boolean isReady() {
        return mIsReady;
    }

    public boolean enable() {
        return mIsEnable;
    }

    public void show() {}

    public void onPause() {}

    public void onResume() {}

    public void onDestroy() {}

    protected void loadAd() {}

    protected void onEnable() {}

    protected void reload() {
        // At most one retry is pending, and none is scheduled once the unit is ready; the task
        // runs on the Timer thread and load moves loadAd back to the UI thread.
        if (mIsReloading || isReady()) return;
        mIsReloading = true;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mIsReloading = false;
                load();
            }
        }, mReloadInterval);
    }

    protected void disable() {
        if (!mIsEnable) return;
        mIsEnable = false;
        // onEnable runs on the Timer thread after the cooldown; disable calls during it do not
        // extend it.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mIsEnable = true;
                onEnable();
            }
        }, mAdInterval);
    }
}
