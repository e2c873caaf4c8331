/*
 * Base for payment backends: subclasses implement pay and report outcomes through PayResult, which
 * reads the listener and the current bean from static fields. Results therefore reach whichever
 * listener was stored last. The other hooks do nothing by default, except Exit, which finishes the
 * Activity.
 */
package com.EvmeNex.Pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayBase {
	private static final String TAG = "PayBase";

	public static final String CANCEL_FLAG = "cancel";
	public static IPayListener iPayListener;
	public Activity gContext;
	public abstract void pay(IPayListener iPayListener);

	public int isMusicEnable;

	public PayBase(Activity context) {
		this.gContext = context;
		isMusicEnable = -1;
	}

	public void onResume(){}
	public void onPause(){}
	public void onDestroy(){}
	public void More(){}
	public void Exit(){gContext.finish();}
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
	}
	public void ShowBaiduPause() {

	}

	public int isMusicEnabled() {
		return isMusicEnable;
	}

	/**
	 * A null message becomes empty, and a failure whose message is "cancel" is reported as "-1",
	 * so PayResult(false, "cancel") calls payError(bean, "-1").
	 */
	protected void PayResult(boolean flag, String msg) {
		if (iPayListener == null) {
			return;
		}
		if (msg == null)
			msg = "";
		if (flag) {
			iPayListener.paySuccess(EvmeNexPay.CURRENTPAYBEAN);
		} else {
			if (msg.equals(CANCEL_FLAG)) {
				iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, "-1");
			}
			else {
				iPayListener.payError(EvmeNexPay.CURRENTPAYBEAN, msg);
			}
		}
	}
	protected void PayResult(boolean flag, int code) {
		PayResult(flag, code + "");
	}
	public void onNewIntent(Intent intent) {
	}
}
