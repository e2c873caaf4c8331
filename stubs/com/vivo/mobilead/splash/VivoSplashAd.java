/*
 * Stand-in for the vivo ad SDK (not available here). A splash ad is always available: loadAd
 * lays a placeholder over the activity and reports onADPresent; a tap on it is a click; it
 * dismisses itself after SHOW_MILLIS, or at once on its skip button.
 */
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.util.AdPlaceholder;
import com.vivo.mobilead.util.VOpenLog;

public class VivoSplashAd {
    public static final long SHOW_MILLIS = 5000;

    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View adView;

    private final Runnable dismiss = new Runnable() {
        @Override
        public void run() {
            if (adView != null) {
                close();
                listener.onADDismissed();
            }
        }
    };

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        VOpenLog.d("splash loadAd: posId=" + params.posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                adView = AdPlaceholder.create(activity, "开屏广告", Color.rgb(0xE6, 0x51, 0x00),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onADClicked();
                            }
                        }, "跳过", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismiss.run();
                            }
                        });
                activity.addContentView(adView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                handler.postDelayed(dismiss, SHOW_MILLIS);
            }
        });
    }

    public void close() {
        handler.removeCallbacks(dismiss);
        if (adView != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
            adView = null;
        }
    }
}
