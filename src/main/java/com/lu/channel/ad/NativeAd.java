package com.lu.channel.ad;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.ad.AdUnitBase;
import com.lu.plugin.ad.IAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;

public class NativeAd extends AdUnitBase implements UnifiedVivoNativeExpressAdListener, MediaListener {
    private final static String TAG = "NativeAd";

    private FrameLayout mRoot;
    private FrameLayout.LayoutParams mParams;

    private UnifiedVivoNativeExpressAd mNativeExpressAd = null;
    private VivoNativeExpressView mNativeExpressView = null;

    private ArrayList<String> adList = new ArrayList<>();

    public NativeAd(Activity activity, IAdListener listener) {
        super(activity, listener);
        mAdUnit = LUPlugin.adConfig.nativeAd;

        mRoot = mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        mParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        mParams.gravity = Gravity.CENTER;

        mReloadInterval = 5 * 1000;
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remove();
    }

    @Override
    public boolean isReady() {
        return mNativeExpressView != null;
    }

    @Override
    public void show() {
        if (mActivity == null)
            return;

        if (isReady()) {
            ViewGroup parent = (ViewGroup) mNativeExpressView.getParent();
            if (parent != null) {
                parent.removeView(mNativeExpressView);
            }

            mRoot.addView(mNativeExpressView, mParams);
            mActivity.runOnUiThread(() -> {
                fixNativeView();
            });

            mListener.onAdShow("Native");
            return;
        }

        load();
    }

    // With a configured chance, makes parts of the rendered ad view non-clickable
    private void fixNativeView() {
        if (mNativeExpressView == null)
            return;

        int press = (Integer) LUPlugin.GetCustomValue("kNativePress", 0);
        int rand = (int)(Math.random() * 100);
        if (rand > press)
            return;

        try {
            ViewGroup root = (ViewGroup)mNativeExpressView.getChildAt(0);
            ViewGroup container = (ViewGroup)root.getChildAt(0);
            int childCount = container.getChildCount();
            Log.e(TAG, "child count: " + childCount);

            if (childCount == 3) {
                ((ViewGroup) container.getChildAt(1)).setClickable(false);
            }
            if (childCount >= 4) {
                ((ViewGroup) ((ViewGroup) container.getChildAt(1)).getChildAt(3)).setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    @Override
    protected void loadAd() {
        if (mActivity == null || !mAdUnit.enable || mIsLoading)
            return;

        if (mLoadIdx >= mAdUnit.ids.length) {
            Log.e(TAG, "no valid ad!");
            mIsLoading = false;
            mListener.onAdFailed("Native", "no valid ad!");
            reload();
            return;
        }

        if (mAdUnit.showIdx >= mAdUnit.ids.length)
            mAdUnit.showIdx = 0;

        int loadIdx = mAdUnit.firstPriority ? mLoadIdx : mAdUnit.showIdx;
        ++mLoadIdx;
        mIsLoading = true;

        Log.e(TAG, "load idx:" + loadIdx);

        AdParams.Builder builder = new AdParams.Builder(mAdUnit.getId(loadIdx));
        builder.setVideoPolicy(1);
        mNativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), this);
        mNativeExpressAd.loadAd();

        mListener.onAdLoad("Native");
    }

    private void remove() {
        if (mActivity == null)
            return;

        mActivity.runOnUiThread(() -> {
            if (mNativeExpressView != null) {
                ViewGroup parent = (ViewGroup) mNativeExpressView.getParent();
                if (parent != null) {
                    parent.removeView(mNativeExpressView);
                }

                mNativeExpressView.destroy();
                mNativeExpressView = null;
            }
        });
    }

    // Reads the description text from the rendered ad view, used to recognise ads already clicked
    private String getDesc(VivoNativeExpressView view) {
        try {
            ViewGroup viewGroup = (ViewGroup)view.getChildAt(0);
            ViewGroup container = (ViewGroup)viewGroup.getChildAt(0);
            if (container.getChildCount() >= 4) {
                TextView desc = (TextView)container.getChildAt(2);
                return desc.getText().toString();
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }

        return null;
    }

    @Override
    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
        remove();

        mIsLoading = false;
        mNativeExpressView = vivoNativeExpressView;
        mNativeExpressView.setMediaListener(this);

        if (!mAdUnit.firstPriority)
            mAdUnit.showIdx++;

        mListener.onAdReady("Native");

        String id = getDesc(vivoNativeExpressView);
        boolean showed = adList.contains(id);

        Log.e(TAG, "onAdReady price:" + vivoNativeExpressView.getPrice() + " id:" + id + " showed:" + showed);
        if (showed)
            loadAd();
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
    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(TAG, "onAdShow");
    }

    @Override
    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(TAG, "onAdClose");

        remove();
        load();

        mListener.onAdClose("Native");
    }

    @Override
    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
        Log.e(TAG, "onAdClick");

        String id = getDesc(mNativeExpressView);
        if (id != null) {
            adList.add(id);
            Log.e(TAG, "desc:" + id);
        }

        remove();
        load();

        mListener.onAdClick("Native");
    }

    @Override
    public void onVideoStart() {
        Log.e(TAG, "onVideoStart");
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
    }

    @Override
    public void onVideoCompletion() {
        Log.e(TAG, "onVideoCompletion");
    }

    @Override
    public void onVideoCached() {
        Log.e(TAG, "onVideoCached");
    }
}
