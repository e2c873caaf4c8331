/*
 * Stand-in for the vivo ad SDK (not available here): the ad stand-ins log under "VivoAd" while
 * enabled.
 */
package com.vivo.mobilead.util;

import android.util.Log;

public class VOpenLog {
    private static boolean enableLog = true;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void d(String msg) {
        if (enableLog) {
            Log.d("VivoAd", msg);
        }
    }
}
