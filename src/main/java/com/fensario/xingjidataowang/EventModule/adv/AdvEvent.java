/*
 * Handles the ad-related events ("banner", "closeBanner", "interstitial", "rewardVideo") by
 * calling the AdvSdk singleton on the UI thread. It also posts ad and login statistics to a remote
 * endpoint from one background thread. Building an instance initializes AdvSdk and fills the
 * shared device-id cache. That cache and the executor are static, so every instance shares them.
 * The static statistics methods can be called without an instance.
 */
package com.fensario.xingjidataowang.EventModule.adv;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fensario.xingjidataowang.MyApplication;
import com.fensario.xingjidataowang.sdk.AdvSdk;
import com.fensario.xingjidataowang.util.HttpUtils;
import com.fensario.xingjidataowang.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance keeps the activity and Unity player it was built with and passes the activity to
 * each AdvSdk call.
 */
public class AdvEvent {

    private static final String TAG = "---AdvEvent";

    private Activity mActivity;
    private UnityPlayer mUnityPlayer;

    /**
     * Sent as "partnerid" in every statistics request.
     */
    private static final String PARTNER_ID = "42";
    private static final String ADV_STATIS_URL = "http://analytics.example/baobao/1.0/prd/index.php";
    /**
     * A single worker runs the statistics posts one at a time in submission order, off the
     * caller's thread, so the blocking HTTP call never runs on the UI thread.
     */
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();

    /**
     * The only ids hasEventId accepts; they match the case labels in distributeEvent.
     */
    private String[] eventIdArray = {"banner", "closeBanner", "interstitial", "rewardVideo"};

    /**
     * Lazy cache for getDeviceId. An empty value means the id has not been fetched yet.
     */
    private static String deviceId = "";

    public AdvEvent(Activity activity, UnityPlayer unityPlayer) {
        this.mActivity = activity;
        this.mUnityPlayer = unityPlayer;
        InitAdvSdk();
    }

    private void InitAdvSdk(){
        AdvSdk.getInstance().initAdvSdk(mActivity, mUnityPlayer);
        // The local variable hides the static field. This call still fills the static cache as a
        // side effect of getDeviceId.
        String deviceId = getDeviceId();
        Log.e(TAG, "--------------InitAdvSdk: deviceId=" + deviceId);
    }

    //测试按钮
    private void testButton(){
        LinearLayout linearLayout = new LinearLayout(mActivity);
        Button button = new Button(mActivity);
        LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp.gravity = Gravity.BOTTOM;
        button.setLayoutParams(lllp);
        button.setText("展示插屏");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitialAdv();
            }
        });
        linearLayout.addView(button);

        Button button1 = new Button(mActivity);
        LinearLayout.LayoutParams lllp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp1.gravity = Gravity.BOTTOM;
        button1.setLayoutParams(lllp1);
        button1.setText("展示banner");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBannerAdv();
            }
        });
        linearLayout.addView(button1);

        Button button2 = new Button(mActivity);
        LinearLayout.LayoutParams lllp2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp2.gravity = Gravity.BOTTOM;
        button2.setLayoutParams(lllp2);
        button2.setText("关闭banner");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBannerAdv();
            }
        });
        linearLayout.addView(button2);

        Button button3 = new Button(mActivity);
        LinearLayout.LayoutParams lllp3 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lllp3.gravity = Gravity.BOTTOM;
        button3.setLayoutParams(lllp3);
        button3.setText("展示视频");
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reward-video button passes this fixed string as the event data, where the
                // dispatch path would pass the caller's eventData.
                showRewardVideoAdv("ADStrategy,VideoAdvPlayResult");
            }
        });
        linearLayout.addView(button3);

        mUnityPlayer.addView(linearLayout);
    }

    /**
     * Matching is exact and case-sensitive. A null eventId returns false because equals(null) is
     * false.
     */
    public boolean hasEventId(String eventId) {
        for (String id : eventIdArray) {
            if (id.equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns as soon as the task is queued. The ad call runs later on the UI thread, so callers
     * get no result or error back.
     */
    public void distributeEvent(final String eventId, final String eventData) {
        Log.e(TAG, "distributeEvent: eventId=" + eventId);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (eventId) {
                    case "interstitial": {
                        showInterstitialAdv();
                        break;
                    }
                    case "rewardVideo": {
                        showRewardVideoAdv(eventData);
                        break;
                    }
                    case "banner": {
                        showBannerAdv();
                        break;
                    }
                    case "closeBanner": {
                        closeBannerAdv();
                        break;
                    }
                    // This case is reached only when the method is called with an id outside
                    // eventIdArray, because EventManager filters ids through hasEventId first.
                    default: {
                        Log.e(TAG, "distributeEvent: eventId not exist");
                        break;
                    }
                }
            }
        });
    }

    //展示插屏
    private void showInterstitialAdv() {
        AdvSdk.getInstance().showInterstitial(mActivity);
    }

    //展示banner
    private void showBannerAdv() {
        AdvSdk.getInstance().showBanner(mActivity);
    }

    //关闭banner
    private void closeBannerAdv() {
        AdvSdk.getInstance().closeBanner(mActivity);
    }

    //展示视频
    private void showRewardVideoAdv(String eventData) {
        AdvSdk.getInstance().showRewardVideo(mActivity, eventData);
    }

    //发送广告事件统计
    public static void sendAdvStatis(final AdvType advType, final AdvEventType advEventType) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("opc", "1");
                params.put("advType", advType.getValue());
                params.put("advEvent", advEventType.getValue());
                params.put("partnerid", PARTNER_ID);
                // Runs on the executor thread, so the first request can trigger the device-id
                // lookup there if no instance was built earlier.
                params.put("deviceid", getDeviceId());

                Log.e(TAG, "sendAdvStatis:advType=" + advType.getValue() + "; advEvent=" + advEventType.getValue());
                String res = HttpUtils.submitPostData(ADV_STATIS_URL, params, "utf-8");
                Log.e(TAG, "sendAdvStatis:res=" + res);
            }
        };
        singleThreadExecutor.execute(task);
    }

    /**
     * Fetches the id on first use and returns the cached value after that. If the lookup returns
     * empty, the next call tries again.
     */
    public static String getDeviceId(){
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Utils.getDeviceId(MyApplication.getContext());
        }
        return deviceId;
    }

    //发送登录事件统计
    public static void sendLoginStatis() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("opc", "2");
                params.put("partnerid", PARTNER_ID);
                params.put("deviceid", getDeviceId());

                String res = HttpUtils.submitPostData(ADV_STATIS_URL, params, "utf-8");
                Log.e(TAG, "sendLoginStatis:res=" + res);
            }
        };
        singleThreadExecutor.execute(task);
    }
}
