/*
 * Stand-in for the vivo ad SDK (not available here). A banner is always available: its view is a
 * placeholder strip that reports onAdShow when it comes on screen and again each refresh interval
 * while it stays there; a tap on it is a click, its close button reports onAdClosed.
 */
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.util.AdPlaceholder;
import com.vivo.mobilead.util.VOpenLog;

public class VivoBannerAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final View adView;

    private final Runnable show;

    public VivoBannerAd(Activity activity, final BannerAdParams params, final IAdListener listener) {
        VOpenLog.d("banner: posId=" + params.posId);
        show = new Runnable() {
            @Override
            public void run() {
                listener.onAdShow();
                handler.postDelayed(this, params.refreshIntervalSeconds * 1000L);
            }
        };
        adView = AdPlaceholder.create(activity, "横幅广告", Color.rgb(0x2E, 0x7D, 0x32),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClick();
                    }
                }, "×", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onAdClosed();
                    }
                });
        adView.setMinimumHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                show.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacks(show);
            }
        });
        listener.onAdReady();
    }

    public View getAdView() {
        return adView;
    }

    public void destroy() {
        handler.removeCallbacks(show);
    }
}
