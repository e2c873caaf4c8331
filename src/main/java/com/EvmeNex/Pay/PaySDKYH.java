/*
 * Payment backend built on the QYPay agent: construction initializes the agent, and pay sends the
 * current bean's YD ID with this object as the callback. payResult then turns the agent's answer
 * into PayBase.PayResult.
 */
package com.EvmeNex.Pay;

import android.app.Activity;

import com.qy.py.QYExitCallback;
import com.qy.py.QYInitCallback;
import com.qy.py.QYPay;
import com.qy.py.QYPayCallback;

public class PaySDKYH extends PayBase implements QYPayCallback{

	private static final String TAG = "PaySDKYH";
	

	public PaySDKYH(Activity context) {
		super(context);
		
		// Runs on every construction. The music callback stores the agent's answer (1 on, 0 off);
		// isMusicEnabled stays at -1 until the agent answers.
		QYPay.init(context, "1035", new QYInitCallback() {
			@Override
			public void isMusicOn(boolean musicOn) {
				isMusicEnable = musicOn ? 1 : 0;
			}
		});
	}
	
	@Override
	public void pay(IPayListener iPayListener) {
		// Stored in the static field shared with PayBase so PayResult reaches this listener;
		// EvmeNexPay.Pay must already have set CURRENTPAYBEAN.
		PaySDKYH.iPayListener = iPayListener;
		QYPay.pay(EvmeNexPay.CURRENTPAYBEAN.getPayIDForYD(), this);	
	}
	
	
	@Override
	public void Exit() {
		QYPay.exit(new QYExitCallback() {
			@Override
			public void exitConfirm() {
				// On confirm, a background thread waits 2048 ms and then kills the process;
				// cancelling does nothing.
				new Thread(new Runnable() {
					public void run() {
						try {
							Thread.sleep(2048);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}).start();
				
			}
			
			@Override
			public void exitCancel() {
				
			}
		});
	}
	
	@Override
	public void More() {
		super.More();
	}
	
	@Override
	public void onResume() {
		QYPay.onResume();
	}
	
	@Override
	public void onPause() {
		QYPay.onPause();
	}
	@Override
	public void onDestroy() {
		QYPay.onDestroy();
	}

	@Override
	public void payResult(String result, int code) {
		// Code 0 is success; otherwise result becomes the error text, and "cancel" turns into
		// "-1".
		PayResult(code == 0, result);
	}
	
	

}
