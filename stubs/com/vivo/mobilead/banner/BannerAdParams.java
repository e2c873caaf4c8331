/*
 * Stand-in for the vivo ad SDK (not available here): which banner ad slot to show, and how often
 * the shown banner refreshes.
 */
package com.vivo.mobilead.banner;

public class BannerAdParams {
    final String posId;
    final int refreshIntervalSeconds;

    private BannerAdParams(Builder builder) {
        this.posId = builder.posId;
        this.refreshIntervalSeconds = builder.refreshIntervalSeconds;
    }

    public static class Builder {
        private final String posId;
        private int refreshIntervalSeconds = 30;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            this.refreshIntervalSeconds = seconds;
            return this;
        }

        public BannerAdParams build() {
            return new BannerAdParams(this);
        }
    }
}
