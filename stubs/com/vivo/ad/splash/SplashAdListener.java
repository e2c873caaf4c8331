/*
 * Stand-in for the vivo ad SDK (not available here): what a splash ad reports.
 */
package com.vivo.ad.splash;

import com.vivo.ad.model.AdError;

public interface SplashAdListener {
    void onNoAD(AdError error);

    void onADClicked();

    void onADDismissed();

    void onADPresent();
}
