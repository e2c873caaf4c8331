/*
 * Stand-in for the vivo ad SDK (not available here): init keeps the application and media id.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import com.vivo.mobilead.util.VOpenLog;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();

    private Application application;
    private String mediaId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application, String mediaId) {
        this.application = application;
        this.mediaId = mediaId;
        VOpenLog.d("init: mediaId=" + mediaId);
    }
}
