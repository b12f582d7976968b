/*
 * Holds ad unit ID lists for each ad format, read from string-array resources through
 * LUPlugin.res, so that must be set before an AdConfig is built. Each AdUnit pairs its IDs with a
 * show index.
 */
package com.lu.plugin.ad;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;

public class AdConfig {
    public class AdUnit {
        public boolean enable = true;
        public String[] ids;
        public int showIdx = 0;
        public boolean firstPriority;

        /**
         * Wraps showIdx back to 0 once it passes the end, e.g. with two IDs and showIdx 2 it
         * returns the first; an empty array throws.
         */
        public String getId() {
            if (showIdx >= ids.length) {
                showIdx = 0;
            }
            return ids[showIdx];
        }

        public String getId(int idx) {
            // Out-of-range indexes fall back to the first ID instead of throwing.
            if (idx >= ids.length) return ids[0];
            return ids[idx];
        }
    }

    public int openLevel = 1;

    public AdUnit splashAd = new AdUnit();
    public AdUnit bannerAd = new AdUnit();
    public AdUnit videoAd = new AdUnit();
    public AdUnit nativeAd = new AdUnit();
    public AdUnit interstitialAd = new AdUnit();
    public AdUnit interstitialVideoAd = new AdUnit();

    public AdConfig() {
        splashAd.ids = LUPlugin.res.getStringArray(R.array.splash_ids);
        bannerAd.ids = LUPlugin.res.getStringArray(R.array.banner_ids);
        videoAd.ids = LUPlugin.res.getStringArray(R.array.video_ids);
        nativeAd.ids = LUPlugin.res.getStringArray(R.array.native_ids);
        interstitialAd.ids = LUPlugin.res.getStringArray(R.array.interstitial_ids);
        interstitialVideoAd.ids = LUPlugin.res.getStringArray(R.array.interstitial_video_ids);
    }
}
