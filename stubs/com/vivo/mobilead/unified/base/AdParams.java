package com.vivo.mobilead.unified.base;

/**
 * Stand-in for the vivo ad SDK, which is not served; the ad service is not rebuilt.
 */
public class AdParams {
    private final String mPositionId;

    private AdParams(String positionId) {
        mPositionId = positionId;
    }

    public String getPositionId() {
        return mPositionId;
    }

    public static class Builder {
        private final String mPositionId;

        public Builder(String positionId) {
            mPositionId = positionId;
        }

        // The stand-in does not refresh banners.
        public Builder setRefreshIntervalSeconds(int seconds) {
            return this;
        }

        // The stand-in's native ads hold no video.
        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public AdParams build() {
            return new AdParams(mPositionId);
        }
    }
}
