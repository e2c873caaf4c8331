/*
 * Connects the game to the vivo union SDK. It initializes the SDK with the app ID when the
 * application is created and handles quitting through the SDK's exit flow. The other application
 * and activity lifecycle hooks have empty bodies. onGameExit and killAppProcess are static, so
 * they work without the singleton.
 */
package com.fensario.xingjidataowang.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.res.Configuration;

import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.List;

public class MainSdk {

	private static final String TAG = "---MainSdk";
	/**
	 * Never changed in the shown code, so onGameExit always takes the SDK exit path.
	 */
	private static boolean isSdkExitGame = true;
	/**
	 * Singleton
	 */
	private MainSdk() {
	}

	public static MainSdk getInstance() {
		return SingletonHolder.INSTANCE;
	}

	private static class SingletonHolder {
		private static final MainSdk INSTANCE = new MainSdk();
	}

	public void onApplicationCreate(Application application){
		VivoUnionSDK.initSdk(application, "YOUR_VIVO_APP_ID", false);
	}
	public void onApplicationAttach(Application application){
	}
	public void onApplicationConfigurationChanged(Configuration newConfig){

	}
	public void onApplicationLowMemory(){
	}

	public void onApplicationTerminate(Application application){
	}

	public void onApplicationTrimMemory(int level){
	}

	public void onMainActivityCreate(Activity mainActivity){
	}

	public void onMainActivityAttachedToWindow(Activity mainActivity){
	}

	/**
	 * VIVO 退出游戏
	 *
	 * @param activity
	 * @return
	 */
	public static String onGameExit(final Activity activity) {
		if (isSdkExitGame) {
			// The SDK shows its exit flow. Only a confirm finishes the activity and kills the
			// process; a cancel leaves the game running.
			VivoUnionSDK.exit(activity, new VivoExitCallback() {

				@Override
				public void onExitConfirm() {
					activity.finish();
					killAppProcess(activity);
				}

				@Override
				public void onExitCancel() {

				}
			});
		}else{
			return "0";
		}
		// The return value only tells which path was taken, "1" for the SDK flow and "0"
		// otherwise. The player's choice arrives through the callback.
		return "1";
	}

	public static void killAppProcess(Activity activity) {
		ActivityManager mActivityManager = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> mList = mActivityManager.getRunningAppProcesses();
		// Kills each listed process of this app except the current one, so the current process is
		// killed last.
		for (ActivityManager.RunningAppProcessInfo rapi : mList) {
			if (rapi.pid != android.os.Process.myPid())
				android.os.Process.killProcess(rapi.pid);
		}
		android.os.Process.killProcess(android.os.Process.myPid());
		// Reached only if killProcess on the current pid returns; it ends the JVM with status 0.
		System.exit(0);
	}

}
