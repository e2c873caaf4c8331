/*
 * Main game activity built on the Unity player activity. On creation it starts an event bridge and
 * an SDK with this activity, and both are told when the window attaches. The back key is sent to
 * the game as an "exitGame" event instead of closing the activity. Apart from getVersionName, the
 * remaining public methods return fixed values or do nothing.
 */
package com.EvmeNex.YeHuo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.EvmeNex.Log.PushRelaxUtils;
import com.fensario.xingjidataowang.EventModule.EventManager;
import com.fensario.xingjidataowang.sdk.MainSdk;
import com.unity3d.player.UnityPlayerActivity;

public class Agent extends UnityPlayerActivity
{
	protected static final String TAG = "Agent";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so that the inherited player field is already set when the
		// event module receives it.
		EventManager.InitEventModule(this, mUnityPlayer);
		MainSdk.getInstance().onMainActivityCreate(this);
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		MainSdk.getInstance().onMainActivityAttachedToWindow(this);
	}

	// 返回键交给游戏处理退出，两次间隔过短时忽略
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Every back-key event, down and up alike, is consumed here. At most one "exitGame" event
		// goes out per 2-second window, so a press and its release send only one.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			if (isNotFastClick())
			{
				EventManager.SendEventToNative("exitGame", "");
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	protected void onPause()
	{
		super.onPause();
		
	}

	protected void onResume()
	{
		super.onResume();
		
	}

	protected void onDestroy()
	{
		super.onDestroy();

	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Static, so the throttle window is shared by every caller of isNotFastClick.
	 */
	private static long lastClickTime;
	public static final int DELAY = 2000;

	/**
	 * Returns true and records the time only when more than DELAY ms have passed since the last
	 * true result. For example, calls at T, T+1500 and T+2500 give true, false, true, because the
	 * false call does not move lastClickTime.
	 */
	public static boolean isNotFastClick()
	{
		long currentTime = System.currentTimeMillis();
		long timeDiff = currentTime - lastClickTime;
		if (timeDiff > DELAY)
		{
			lastClickTime = currentTime;
			return true;
		}
		return false;
	}

	/**
	 * Fixed answers for callers: true here, "" from HasChannelShop and -1 from isMusicOn.
	 */
	public boolean ShowDefaultExit()
	{
		return true;
	}

	public void Exit()
	{
		Log.e(TAG, "Exit: 111111111111111111111111111111111111");
	}

	public void Billing(String _productID, String _costInRMB, String _desc)
	{
	}

	public String HasChannelShop()
	{
		return "";
	}

	public int isMusicOn()
	{
		return -1;
	}

	public String getVersionName()
	{
		// Gets the version from PushRelaxUtils, passing this activity as the context.
		PushRelaxUtils phoneApp = PushRelaxUtils.getInstance(this);
		return phoneApp.getPhoneAppVersion();
	}

	public void OpenURL(String zURL)
	{
	}

	public void OnOpenURL_Result(String zResult)
	{
	}
	
	public void More(){
	}

	public void InitWebView(String url, String param)
	{
	}

	public void SetPushSwitch(int _Switch)
	{
	}

	public void SetPushTime(String _Time)
	{
	}

	public void joinQQGroup()
	{
	}
	
	public void ShowBaiduPause(){
	}

	public void Login(String kind, String PORTRAIT)
	{
	}
	
	public static String payID;
	public static String gameObjectForLogin;
	public static String methodForLogin;
	public static String gameObjectForPay;
	public static String methodForPay;
	public static String gameObjectForWebView;
	public static String methodForForWebView;
	public static String urlForWebView;
}
