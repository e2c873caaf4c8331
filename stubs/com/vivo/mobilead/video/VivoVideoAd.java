/*
 * Stand-in for the vivo ad SDK (not available here). A reward video is always available: loadAd
 * reports onAdLoad; showAd opens a placeholder dialog and reports onVideoStart; the "video" ends
 * after PLAY_MILLIS (onVideoCompletion). Closing it then reports onVideoCloseAfterComplete,
 * closing it earlier onVideoClose.
 */
package com.vivo.mobilead.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.util.AdPlaceholder;
import com.vivo.mobilead.util.VOpenLog;

public class VivoVideoAd {
    public static final long PLAY_MILLIS = 15000;

    private final VideoAdParams params;
    private final VideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean completed;

    private final Runnable complete = new Runnable() {
        @Override
        public void run() {
            completed = true;
            listener.onVideoCompletion();
        }
    };

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VOpenLog.d("video loadAd: posId=" + params.posId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdLoad();
            }
        });
    }

    public void showAd(Activity activity) {
        Dialog dialog = AdPlaceholder.dialog(activity, "激励视频广告", Color.rgb(0xC6, 0x28, 0x28), null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                handler.removeCallbacks(complete);
                if (completed) {
                    listener.onVideoCloseAfterComplete();
                } else {
                    listener.onVideoClose(0);
                }
            }
        });
        completed = false;
        dialog.show();
        listener.onVideoStart();
        handler.postDelayed(complete, PLAY_MILLIS);
    }
}
