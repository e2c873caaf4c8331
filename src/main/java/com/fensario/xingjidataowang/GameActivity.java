/*
 * Hosts the Unity player, sets up the event module and the main SDK on creation, and passes window
 * attachment and the back key to that SDK. It also offers a shared two-second click throttle.
 */
package com.fensario.xingjidataowang;

import android.os.Bundle;
import android.view.KeyEvent;

import com.fensario.xingjidataowang.EventModule.EventManager;
import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;
import com.fensario.xingjidataowang.sdk.MainSdk;
import com.unity3d.player.UnityPlayerActivity;

public class GameActivity extends UnityPlayerActivity {
    private static long lastClickTime;

    public final static int DELAY = 2000 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventManager.InitEventModule(this, mUnityPlayer);

        MainSdk.getInstance().onMainActivityCreate(this);
        AdvEvent.sendLoginStatis();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        MainSdk.getInstance().onMainActivityAttachedToWindow(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back calls the SDK's exit handler. Since super is not called, the base class's own key
        // handling never runs for any key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MainSdk.onGameExit(this);
        }

        return false;
    }

    /**
     * Returns true at most once per 2000 ms, measured from the last accepted call. If a call is
     * accepted at 10000, a call at 11500 gives false and leaves the stamp unchanged, and a call at
     * 12001 gives true. Exactly 2000 ms still fails. The first call passes because lastClickTime
     * starts at 0.
     */
    public static boolean isNotFastClick() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastClickTime;
        if (delta > DELAY) {
            lastClickTime = currentTime;
            return true;
        }

        return false;
    }
}
