package com.vivo.mobilead.unified.reward;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.AdStandIn;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 * A shown reward video plays through at once: start, completion, reward, close.
 */
public class UnifiedVivoRewardVideoAd extends AdStandIn<UnifiedVivoRewardVideoAdListener> {
    private MediaListener mMediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        super(activity, params, listener);
    }

    public void setMediaListener(MediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    public void loadAd() {
        load(() -> {
            mListener.onAdReady();
            mMediaListener.onVideoCached();
        }, mListener::onAdFailed);
    }

    public void showAd(Activity activity) {
        mListener.onAdShow();
        mMediaListener.onVideoStart();
        mMediaListener.onVideoCompletion();
        mListener.onRewardVerify();
        mListener.onAdClose();
    }
}
