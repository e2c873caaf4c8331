/*
 * Stand-in for the vivo ad SDK (not available here). An interstitial is always available: load
 * reports onAdReady; showAd opens a placeholder dialog and reports onAdShow; a tap on it is a
 * click, and closing it reports onAdClosed.
 */
package com.vivo.mobilead.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.util.AdPlaceholder;
import com.vivo.mobilead.util.VOpenLog;

public class VivoInterstitialAd {
    private final Activity activity;
    private final InterstitialAdParams params;
    private final IAdListener listener;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        VOpenLog.d("interstitial load: posId=" + params.posId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdReady();
            }
        });
    }

    public void showAd() {
        android.app.Dialog dialog = AdPlaceholder.dialog(activity, "插屏广告", Color.rgb(0x5E, 0x35, 0xB1),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        dialog.show();
        listener.onAdShow();
    }
}
