/*
 * Runs vivo banner, interstitial and rewarded-video ads over a Unity game through one shared
 * singleton, and logs request, show, click and completion statistics through AdvEvent.
 * onApplicationCreate initializes the ad manager. initAdvSdk then adds a bottom banner container
 * to the Unity view, stores the activity, builds each ad type and preloads a rewarded video and an
 * interstitial. Interstitial and video ads are rebuilt with a fresh listener on every load, and
 * those listeners keep readiness flags that showInterstitial and showRewardVideo check.
 * Rewarded-video results go back to Unity by UnitySendMessage to the game object and method named
 * in the last showRewardVideo call: "1" for a completed view and "0" otherwise.
 */
package com.fensario.xingjidataowang.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;
import com.fensario.xingjidataowang.EventModule.adv.AdvEventType;
import com.fensario.xingjidataowang.EventModule.adv.AdvType;
import com.unity3d.player.UnityPlayer;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

public class AdvSdk {
	private static final String TAG = "---AdvSdk";
	private VivoInterstitialAd mVivoInterstitialAd;
	private VivoBannerAd mBottomVivoBannerAd;
	private VivoVideoAd mVivoVideoAd;
	/**
	 * Full-width wrapper pinned to the bottom of the Unity view. banner_container inside it is the
	 * view that gets cleared and refilled with each banner.
	 */
	private ViewGroup vGroup;
	private FrameLayout	banner_container;
	private Activity mActivity;

	private IAdListener mBottomIAdListener;
	/**
	 * Built once in initBanner and reused for every new VivoBannerAd that LoadAndShowBanner
	 * creates.
	 */
	private BannerAdParams bannerAdParams;
	private boolean interstitialIsReady;
    private boolean isReadyForVideo;
    private String gameObject;
    private String method;

	private View bannerView;
	private int interstitialLoadedErrorCounts = 0;
	/**
	 * False until the current banner's first onAdShow. While true, each further show also logs a
	 * REQUEST, so every shown banner has a matching request; showBanner logs the first one itself.
	 */
	private boolean isLoopPlay = false;

	/**
	 * Singleton
	 */
	private AdvSdk() {
	}

	/**
	 * 初始化
	 * 
	 * @return AdvSdk
	 */
	public static AdvSdk getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * INSTANCE is created when this holder class is first initialized, which happens on the first
	 * getInstance call; JVM class initialization guarantees this happens once.
	 */
	private static class SingletonHolder {
		private static final AdvSdk INSTANCE = new AdvSdk();
	}

	/**
	 * 应用开始
	 *
	 * @param application
	 */
	public void onApplicationCreate(Application application) {
		VivoAdManager.getInstance().init(application, AdvConst.MEDIA_ID);
		VOpenLog.setEnableLog(false);
	}

	/**
	 * 初始化广告
	 * 
	 * @param mainActivity
	 */
	public void initAdvSdk(Activity mainActivity, UnityPlayer mUnityPlayer) {
		setContainerSize(mainActivity, mUnityPlayer);
		//---声明Activity，必要参数
		this.mActivity = mainActivity;
		// mActivity is assigned above before the loads below because loadRewardVideo and
		// loadInterstitial rebuild their ad objects from mActivity, not from the parameter.
		initBanner(mainActivity);
		initInterstitial(mainActivity);
		initRewardVideo(mainActivity);

		//---游戏启动前请求1次视频广告，以备快速播出
		loadRewardVideo(false);
		// 预加载插屏广告
		loadInterstitial();
	}

//	********** START BANNER LOGIC **********

	private void setContainerSize(Activity mainActivity, UnityPlayer mUnityPlayer){
		//---  Banner 广告容器布局，根据自身 Unity 场景适配
	    vGroup = new FrameLayout(mainActivity);
		FrameLayout.LayoutParams bannerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Together with MATCH_PARENT width and WRAP_CONTENT height, this gravity places the banner
		// strip across the bottom of the game view.
		bannerParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
		mUnityPlayer.addView(vGroup, bannerParams);
		// 广告容器
		banner_container = new FrameLayout(mainActivity);
		vGroup.addView(banner_container);
	}

	private void initBanner(Activity mainActivity) {
		BannerAdParams.Builder builder = new BannerAdParams.Builder(AdvConst.BANNER_POS_ID);
		// Later shows of this banner, which can come from these refreshes, go through onAdShow
		// with isLoopPlay already true.
		builder.setRefreshIntervalSeconds(30);
		bannerAdParams = builder.build();
		mBottomIAdListener = new IAdListener() {
			@Override
			public void onAdShow() {
				Log.e(TAG, "---- BannerAd onAdShow");
				if(isLoopPlay){
					// 续广告
					AdvEvent.sendAdvStatis(AdvType.BANNER, AdvEventType.REQUEST);
				}else{
					isLoopPlay = true;
				}
				// 展现广告
				AdvEvent.sendAdvStatis(AdvType.BANNER, AdvEventType.SHOW);
			}

			@Override
			public void onAdReady() {
				Log.e(TAG, "---- BannerAd onAdReady");
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				Log.e(TAG, "---- BannerAd onAdFailed:" + vivoAdError);
			}

			@Override
			public void onAdClick() {
				Log.e(TAG, "---- BannerAd onAdClick");
				// 点击广告
				AdvEvent.sendAdvStatis(AdvType.BANNER, AdvEventType.CLICK);
			}

			@Override
			public void onAdClosed() {
				// The reset makes the next banner's first onAdShow skip the extra REQUEST, because
				// showBanner already logged one.
				isLoopPlay = false;
				Log.e(TAG, "---- BannerAd onAdClose");
				if (banner_container.getChildCount() > 0) {
					banner_container.removeAllViews();
				}
			}
		};
	}

	
//	********** START INTERSTITIAL LOGIC **********

	private void initInterstitial(Activity mainActivity) {
		InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(AdvConst.INTERSTITIAL_POS_ID);
		mVivoInterstitialAd = new VivoInterstitialAd(mainActivity, builder.build(), new IAdListener() {
			@Override
			public void onAdReady() {
				interstitialIsReady = true;
				// A success clears the failure run, so a later failure streak gets its full set of
				// retries again.
				interstitialLoadedErrorCounts = 0;
				Log.e(TAG, "---mInterstitialAd onAdReady");
			}

			@Override
			public void onAdShow() {
				Log.e(TAG, "----mInterstitialAd  onAdShow");
				//展现广告
				AdvEvent.sendAdvStatis(AdvType.INTERSTITIAL, AdvEventType.SHOW);
			}

			@Override
			public void onAdFailed(VivoAdError error) {
				// The flag is cleared so that showInterstitial loads a new ad instead of calling
				// showAd on one that failed.
				interstitialIsReady = false;
				Log.e(TAG, "----mInterstitialAd  onAdFailed："+error);
				//发生广告失败后的重试逻辑: at most 3 retries in a row; onAdReady resets the count
				if (++interstitialLoadedErrorCounts <= 3) {
					loadInterstitial();
				}
			}

			@Override
			public void onAdClick() {
				Log.e(TAG, "----mInterstitialAd  onAdClick");
				//点击广告
				AdvEvent.sendAdvStatis(AdvType.INTERSTITIAL, AdvEventType.CLICK);
			}

			@Override
			public void onAdClosed() {
				// A shown ad is used up, so readiness drops until the reload below reports
				// onAdReady.
				interstitialIsReady = false;
				Log.e(TAG, "----mInterstitialAd  onAdClose");
				//关闭广告后，必须重新加载一条广告，否则无法进行下次展现
				loadInterstitial();
			}
		});
	}

//	********** START REWARD VIDEO LOGIC **********

	private void initRewardVideo(Activity mainActivity) {
		VideoAdParams.Builder builder = new VideoAdParams.Builder(AdvConst.REWARD_VIDEO_POS_ID);
		mVivoVideoAd = new VivoVideoAd(mainActivity, builder.build(), new VideoAdListener() {
			@Override
			public void onAdLoad() {
				Log.e(TAG, "rewardVideo onAdLoad");
				// showRewardVideo calls showAd only while this flag is true.
				isReadyForVideo = true;
			}

			@Override
			public void onAdFailed(String msg) {
				Log.e(TAG, "rewardVideo onAdFailed;\n" + msg);
				isReadyForVideo = false;
			}

			@Override
			public void onVideoStart() {
				Log.e(TAG, "rewardVideo onVideoStart");
				//展现广告
				AdvEvent.sendAdvStatis(AdvType.REWARD_VIDEO, AdvEventType.SHOW);
			}

			@Override
			public void onVideoCompletion() {
				Log.e(TAG, "rewardVideo onVideoCompletion");
				//完播广告
				AdvEvent.sendAdvStatis(AdvType.REWARD_VIDEO, AdvEventType.COMPLETE);
				// Completion is logged here, but the "1" result for Unity is sent from
				// onVideoCloseAfterComplete.
				isReadyForVideo = false;
			}

			@Override
			public void onVideoClose(int type) {
				Log.e(TAG, "rewardVideo onVideoClose ：" + type);
                // This close path reports "0". The only "1" in this class comes from
                // onVideoCloseAfterComplete.
                UnityPlayer.UnitySendMessage(gameObject, method, "0");
				isReadyForVideo = false;
				//必须重新加载广告
				loadRewardVideo(false);
			}

			@Override
			public void onVideoCloseAfterComplete() {
				Log.e(TAG, "rewardVideo onVideoCloseAfterComplete");
                UnityPlayer.UnitySendMessage(gameObject, method, "1");
				isReadyForVideo = false;
				//必须重新加载广告
				loadRewardVideo(false);
			}

			@Override
			public void onVideoError(String msg) {
                // Like onFrequency, onNetError and onRequestLimit, this path clears readiness,
                // reports "0" and schedules the delayed reload instead of an immediate one.
                isReadyForVideo = false;
				Log.e(TAG, "rewardVideo onVideoError;\n" + msg);
                UnityPlayer.UnitySendMessage(gameObject, method, "0");
				// wait=true defers the reload by 60 seconds, waited out on a background thread.
				loadRewardVideo(true);
			}

			@Override
			public void onFrequency() {
                isReadyForVideo = false;
				Log.e(TAG, "rewardVideo onFrequency");
				loadRewardVideo(true);
				//广告频繁点击,不叫成功,置为false
                UnityPlayer.UnitySendMessage(gameObject, method, "0");
			}

			@Override
			public void onNetError(String msg) {
                isReadyForVideo = false;
				Log.e(TAG, "rewardVideo onNetError");
				loadRewardVideo(true);
                UnityPlayer.UnitySendMessage(gameObject, method, "0");
			}

			@Override
			public void onRequestLimit() {
                isReadyForVideo = false;
				Log.e(TAG, "rewardVideo onRequestLimit");
				loadRewardVideo(true);
                UnityPlayer.UnitySendMessage(gameObject, method, "0");
            }
		});
	}

//	********** START BANNER METHOD **********

	private void LoadAndShowBanner(Activity mainActivity) {
		// An earlier banner is destroyed first, so it stops refreshing and reporting.
		if (mBottomVivoBannerAd != null) {
			// destroy runs before the field is replaced, while the old ad is still reachable.
			mBottomVivoBannerAd.destroy();
		}
		// 初始化
		mBottomVivoBannerAd = new VivoBannerAd(mainActivity, bannerAdParams, mBottomIAdListener);
		// 获取view
		bannerView = mBottomVivoBannerAd.getAdView();
		// The container is emptied even when no new view is returned, so a stale banner never
		// stays on screen.
		if (banner_container.getChildCount() > 0) {
			banner_container.removeAllViews();
		}
		if (null != bannerView) {
			banner_container.addView(bannerView);
			Log.e(TAG, "LoadAndShowBanner: null != adView");
		}
	}

//	********** START INTERSTITIAL METHOD **********

	private void loadInterstitial() {
		// Each load replaces mVivoInterstitialAd with a new object and listener, and the old
		// instance is dropped.
		initInterstitial(mActivity);
		mVivoInterstitialAd.load();
	}

//	********** START REWARD VIDEO METHOD **********

	/**
	 * 加载视频广告
	 */
	private void loadRewardVideo(final boolean wait) {
		// 加载视频广告
		if (wait) {
			// The wait runs on its own thread so the 60-second sleep (1000 × 60 ms) does not block
			// the caller. If the thread is interrupted, the stack trace is printed and no reload
			// happens.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// 60s后再请求一次
						Thread.sleep(1000 * 60);
						// The ad is rebuilt on the main thread, where showRewardVideo reads it.
						mActivity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								loadVideo();
							}
						});
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start();
		} else {
			// A reload without delay, used at startup, after a normal close and when a show finds
			// no ready ad.
			loadVideo();
		}
	}

	/**
	 * 加载视频广告
	 */
	private void loadVideo() {
		// 初始化视频广告
		initRewardVideo(mActivity);
        // Readiness arrives later through onAdLoad of the listener built just above, not from this
        // call.
        mVivoVideoAd.loadAd();
	}

	public void showBanner(Activity mainActivity) {
		// The request is logged before loading, even if no banner view turns out to be available.
		AdvEvent.sendAdvStatis(AdvType.BANNER, AdvEventType.REQUEST);
		// The stored mActivity from initAdvSdk is passed, not the mainActivity parameter.
		LoadAndShowBanner(mActivity);
	}

	public void closeBanner(Activity mainActivity) {
		// Resets the counter flag so the next showBanner starts a fresh request/show pairing.
		isLoopPlay = false;
		if (banner_container.getChildCount() > 0) { // childCount=0无需remove
			banner_container.removeAllViews();
		}
		if (mBottomVivoBannerAd != null) {
			mBottomVivoBannerAd.destroy();
		}
	}
	
	public void showInterstitial(Activity mainActivity) {

		//请求
		AdvEvent.sendAdvStatis(AdvType.INTERSTITIAL, AdvEventType.REQUEST);
        // When no ad is ready, this call shows nothing. The load only prepares an ad for a later
        // call.
        if (interstitialIsReady) {
			Log.e(TAG, "showInterstitialAdv");
			mVivoInterstitialAd.showAd();
		}else{
			Log.e(TAG, "showInterstitialAdv fail,ready to load!");
			loadInterstitial();
		}
	}

	/**
	 * @param eventData 游戏对象名与回调方法名，以";"分隔
	 */
	public void showRewardVideo(Activity mainActivity, String eventData) {
		Log.e(TAG, "showRewardVideoAdv:eventData= " + eventData);
		AdvEvent.sendAdvStatis(AdvType.REWARD_VIDEO, AdvEventType.REQUEST);
		// Example: "AdManager;OnReward" gives gameObject "AdManager" and method "OnReward". At
		// least one ";" is needed, or parts[1] throws ArrayIndexOutOfBoundsException.
		String[] parts = eventData.split(";");
		gameObject = parts[0];
		method = parts[1];
		if (mVivoVideoAd != null && isReadyForVideo) {
			mVivoVideoAd.showAd(mainActivity);
		}else{
			// Reports failure to Unity at once, so the game gets an answer even when no video can
			// be shown, and starts a load for the next request.
			UnityPlayer.UnitySendMessage(gameObject, method, "0");
			loadRewardVideo(false);
		}
	}
}
