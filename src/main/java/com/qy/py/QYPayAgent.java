package com.qy.py;

import android.os.Handler;

/**
 * The pay agent that QYPay forwards to. It answers through the callbacks that QYPay keeps:
 * qyPayCallback for pay, ExitCallback for exit, InitCallback for init.
 */
public interface QYPayAgent {
    void init();

    void pay(String payInfo);

    void exit();

    void login(Handler qyLoginCallback);

    boolean isMusicOn();

    Integer getTipType();

    boolean getSpecificFunction(int spe);

    void onResume();

    void onPause();

    void onDestroy();
}
