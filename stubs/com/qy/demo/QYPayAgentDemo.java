/*
 * Stand-in for the pay agent, a billing service that is not available here. It answers unpaid,
 * as a user who cancels; only a test's own call to setAnswerPaid makes it answer paid. Its exit
 * shows a plain confirm dialog; login answers that nobody is signed in.
 */
package com.qy.demo;

import android.content.DialogInterface;

import com.EvmeNex.Plugins.Utils;
import android.os.Handler;
import android.util.Log;

import com.qy.py.QYPay;
import com.qy.py.QYPayAgent;

public class QYPayAgentDemo implements QYPayAgent {
    private static final String TAG = "QYPayAgentDemo";
    /** What login hands to its handler: nobody is signed in. */
    public static final int LOGIN_NOT_SIGNED_IN = -1;

    private static boolean answerPaid = false;

    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public void init() {
        Log.i(TAG, "init: cpId=" + QYPay.qyCpId);
        QYPay.InitCallback.isMusicOn(isMusicOn());
    }

    @Override
    public void pay(String payInfo) {
        Log.i(TAG, "pay: " + payInfo);
        if (answerPaid) {
            QYPay.qyPayCallback.payResult("success", 0);
        } else {
            QYPay.qyPayCallback.payResult("cancel", 1);
        }
    }

    @Override
    public void exit() {
        Utils.ShowDialog(QYPay.qyContext, "", "确定要退出吗？", "退出", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QYPay.ExitCallback.exitConfirm();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                QYPay.ExitCallback.exitCancel();
            }
        });
    }

    @Override
    public void login(Handler qyLoginCallback) {
        qyLoginCallback.sendEmptyMessage(LOGIN_NOT_SIGNED_IN);
    }

    @Override
    public boolean isMusicOn() {
        return true;
    }

    @Override
    public Integer getTipType() {
        return QYPay.QYTipType.TIP_1;
    }

    @Override
    public boolean getSpecificFunction(int spe) {
        return false;
    }

    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }
}
