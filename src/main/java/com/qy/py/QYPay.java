/*
 * Static entry point for a payment and login SDK. Every call is forwarded to the qyPayAgent
 * adapter, which defaults to QYPayAgentDemo. The context, cp id and the init, pay and exit
 * callbacks are kept in static fields, and each new call replaces the previous value. init has to
 * run before showToast, because the toast needs qyContext.
 */
package com.qy.py;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.qy.demo.QYPayAgentDemo;

/**
 * 支付SDK入口，各方法将调用转发给 QYPay.qyPayAgent 适配器。
 */
public class QYPay {

    /**
     * Single-bit flags from 1 to 1024 that can be combined with OR, for example TEL | SPE_2 gives
     * 1 | 4 = 5.
     */
    public static class QYSpecificFunction {
        /**
         * 特殊功能标志位，可按位组合。
         */
        public static final Integer TEL = 1;
        public static final Integer SPE_1 = 1 << 1;
        public static final Integer SPE_2 = 1 << 2;
        public static final Integer SPE_3 = 1 << 3;
        public static final Integer SPE_4 = 1 << 4;
        public static final Integer SPE_5 = 1 << 5;
        public static final Integer SPE_6 = 1 << 6;
        public static final Integer SPE_7 = 1 << 7;
        public static final Integer SPE_8 = 1 << 8;
        public static final Integer SPE_9 = 1 << 9;
        public static final Integer SPE_10 = 1 << 10;
    }

    /**
     * 支付提示界面风格类型
     */
    public static class QYTipType {
        /**
         * Plain style codes from 0 to 9 returned by getPayTipType, not bit flags.
         */
        public static final Integer TIP_1 = 0;
        public static final Integer TIP_2 = 1;
        public static final Integer TIP_3 = 2;
        public static final Integer TIP_4 = 3;
        public static final Integer TIP_5 = 4;
        public static final Integer TIP_6 = 5;
        public static final Integer TIP_7 = 6;
        public static final Integer TIP_8 = 7;
        public static final Integer TIP_9 = 8;
        public static final Integer TIP_10 = 9;
    }

    /**
     * 支付代理适配器
     */
    public static QYPayAgent qyPayAgent = new QYPayAgentDemo();
    public static Context qyContext ;
    public static QYPayCallback qyPayCallback;
    public static String qyCpId;
    public static QYInitCallback InitCallback;
    public static QYExitCallback ExitCallback;
    public static void showToast(String msg){
    	// String.valueOf turns a null message into the text "null" instead of passing null on.
    	Toast.makeText(qyContext, String.valueOf(msg), Toast.LENGTH_LONG).show();
    }

    /**
     * 初始化参数
     *
     * @param qyContext
     * @param qyCpId
     */
    public static void init(Context qyContext,String qyCpId,QYInitCallback initCallback) {
    	// The callback, context and cp id are stored before the agent's init, so the agent can
    	// read them while it runs.
    	InitCallback = initCallback;
    	QYPay.qyContext = qyContext;
    	QYPay.qyCpId = qyCpId;
    	qyPayAgent.init();
    	//校验代码
		StackTraceElement[] stackTrace = new Throwable().getStackTrace();
		if (stackTrace != null) {
			// Frame 0 is this init method, and the frame after it is its caller; the toast asks
			// for onCreate when the caller is any other method.
			for (int i = 0; i < stackTrace.length; i++) {
				if ("com.qy.py.QYPay.init".equals(stackTrace[i].getClassName() + "." + stackTrace[i].getMethodName())) {
					if (!"onCreate".equals(stackTrace[i + 1].getMethodName())) {
						QYPay.showToast("请将 com.qy.py.QYPay.init(Context context, String cpId) 方法 接入入口Activity的onCreate方法内。");
					}
					break;
				}
			}
		}
    }


    public static void onResume() {
    	qyPayAgent.onResume();
    }


    public static void onPause() {
    	qyPayAgent.onPause();
    }


    public static void onDestroy() {
    	qyPayAgent.onDestroy();
    }
    /**
     * 音乐是否开启
     * @return
     */
    public static boolean isMusicOn() {
    	return qyPayAgent.isMusicOn();
    }
    /**
     * 退出
     */
    public static void exit(QYExitCallback exitCallback) {
        // Stored before the agent's exit runs, replacing any earlier exit callback.
        ExitCallback = exitCallback;
        qyPayAgent.exit();
    }
    /**
     * 支付方法入口
     *
     * @param payInfo     用于区分支付的信息，关联用
     * @param payCallback 支付状态回调
     */
    public static void pay(String payInfo,QYPayCallback payCallback) {
    	// Replaces any earlier payment callback before the request goes to the agent.
    	qyPayCallback = payCallback;
        qyPayAgent.pay(payInfo);
    }

    /**
     * 获取支付提示界面风格类型
     *
     * @return Integer 详情参考QYPay.QYTipType类中的常量
     */
    public static Integer getPayTipType() {
        return qyPayAgent.getTipType();
    }

    /**
     * 获取特殊功能
     *
     * @param spe 查询的特殊功能
     * @return boolean 存在（true） 不存在（false）
     */
    public static boolean getSpecificFunction(int spe) {
        return qyPayAgent.getSpecificFunction(spe);
    }


    /**
     * 登录方法入口
     *
     * @param qyLoginCallback 登录状态回调
     */
    public static void login(Handler qyLoginCallback) {
        qyPayAgent.login(qyLoginCallback);
    }
}
