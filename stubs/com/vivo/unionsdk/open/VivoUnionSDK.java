/*
 * Stand-in for the vivo union SDK (not available here): initSdk keeps its arguments; exit shows a
 * plain confirm dialog whose buttons answer the callback.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.EvmeNex.Plugins.Utils;

public class VivoUnionSDK {
    private static Context context;
    private static String appId;
    private static boolean debug;

    public static void initSdk(Context context, String appId, boolean debug) {
        VivoUnionSDK.context = context;
        VivoUnionSDK.appId = appId;
        VivoUnionSDK.debug = debug;
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        Utils.ShowDialog(activity, "", "确定要退出游戏吗？", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onExitConfirm();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.onExitCancel();
            }
        });
    }
}
