/*
 * Stand-in for the vivo ad SDK (not available here): why a banner or interstitial failed.
 */
package com.vivo.mobilead.model;

public class VivoAdError {
    private final int errorCode;
    private final String errorMsg;

    public VivoAdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return "VivoAdError{" + errorCode + ", " + errorMsg + "}";
    }
}
