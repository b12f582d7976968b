package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public interface MediaListener {
    void onVideoStart();
    void onVideoPause();
    void onVideoPlay();
    void onVideoError(VivoAdError vivoAdError);
    void onVideoCompletion();
    void onVideoCached();
}
