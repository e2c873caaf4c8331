/*
 * Stand-in for the vivo ad SDK (not available here): which splash ad slot to show.
 */
package com.vivo.mobilead.splash;

public class SplashAdParams {
    final String posId;

    private SplashAdParams(String posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final String posId;

        public Builder(String posId) {
            this.posId = posId;
        }

        public SplashAdParams build() {
            return new SplashAdParams(posId);
        }
    }
}
