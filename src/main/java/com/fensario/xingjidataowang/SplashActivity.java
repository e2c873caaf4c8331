/*
 * Launch screen that puts privacy consent, runtime permissions and a vivo splash ad in front of
 * the game. When the stored flag asks for the dialog, consent leads to the permission check, while
 * refusal ends the process. Whether permissions are granted or denied, the ad is loaded next. Ad
 * callbacks then decide when GameActivity opens: at once when no ad is available, or after
 * dismissal through the canJump handshake with onPause and onResume, which holds the switch until
 * the activity is in the foreground.
 */
package com.fensario.xingjidataowang;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;
import com.fensario.xingjidataowang.EventModule.adv.AdvEventType;
import com.fensario.xingjidataowang.EventModule.adv.AdvType;
import com.fensario.xingjidataowang.PrivacyDialog.PrivacyDialog;
import com.fensario.xingjidataowang.PrivacyDialog.PrivacyDialogCallback;
import com.fensario.xingjidataowang.PrivacyDialog.SharedPreferencesTools;
import com.fensario.xingjidataowang.sdk.AdvConst;
import com.fensario.xingjidataowang.util.MyEasyPermissions;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.List;

public class SplashActivity extends Activity implements MyEasyPermissions.PermissionCallbacks {
    /**
     * Set by loadAd and closed by onNoAD when no ad can be shown.
     */
    protected VivoSplashAd vivoSplashAd;
    protected SplashAdParams.Builder builder;
    private static final String TAG = "---SplashActivity";
    /**
     * True once the activity has resumed, or once a dismissal arrived while it was paused. It is
     * cleared on every pause.
     */
    public boolean canJump = false;
    /**
     * Time the ad load began, used only for the load-to-display log.
     */
    long start;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SharedPreferencesTools.getIsShowPrivacyDialog(getApplicationContext())) {
            PrivacyDialog.showPrivacyDialog(getApplicationContext(), this, new PrivacyDialogCallback() {
                @Override
                public void onAgree() {
                    requestPermissions();
                }

                @Override
                public void onRefuse() {
                    //不同意，退出应用
                    System.exit(0);
                }
            });
        } else {
            requestPermissions();
        }
    }

    private SplashAdListener mSplashAdListener = new SplashAdListener() {

        // With no ad, the game starts straight away, without the canJump check.
        public void onNoAD(AdError error) {
            Log.e(TAG, "没有广告：" + error.getErrorMsg());
            if (vivoSplashAd != null) {
                vivoSplashAd.close();
            }

            startNextActivity();
        }

        /**
         * 广告被点击时
         */
        public void onADClicked() {
            Log.e(TAG, "广告被点击");
            AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.CLICK);
        }

        /**
         * 广告消失时
         */
        public void onADDismissed() {
            Log.e(TAG, "广告消失");
            next();
        }

        /**
         * 广告成功展示
         */
        public void onADPresent() {
            Log.e(TAG, "广告展示成功");

            // Milliseconds from loadAd to display.
            Log.e(TAG, System.currentTimeMillis()-start+"");
            AdvEvent.sendAdvStatis(AdvType.SPLASH, AdvEventType.SHOW);
        }

    };

    private void requestPermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION};

        // All three permissions must already be granted to skip the request. 10000 is the request
        // code both result callbacks check.
        if (MyEasyPermissions.hasPermissions(this, perms)) {
            Log.e(TAG, "-------have Permissions");

            fetchSplashAd(SplashActivity.this);

        } else {
            //请求权限
            MyEasyPermissions.requestPermissions(this, "", 10000, perms);
        }
    }


    private void startNextActivity() {
        Log.e(TAG, "startNextActivity");
        Intent intent = new Intent(SplashActivity.this, GameActivity.class);
        startActivity(intent);

        overridePendingTransition(
                getResources("alpha_in", "anim"),
                getResources("alpha_out", "anim"));

        // The splash is finished 3000 ms later, not at once. The zero transition keeps that finish
        // from playing an animation.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(0, 0);
                SplashActivity.this.finish();
                Log.e(TAG, "run:  SplashActivity.this.finish()");
            }
        }, 3000);
    }

    /**
     * Looks up a resource id by name and type in this package, so the animations are found without
     * R constants. getIdentifier yields 0 when nothing matches.
     */
    private int getResources(String id, String type) {
        return getResources().getIdentifier(id, type, getPackageName());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsGranted:" + requestCode);

        if (requestCode == 10000) {
            fetchSplashAd(SplashActivity.this);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        Log.e(TAG, "-------onPermissionsDenied:" + requestCode);
        Toast.makeText(this, "获取权限失败", Toast.LENGTH_SHORT).show();

        // Denial still loads the ad, so the game starts either way.
        if (requestCode == 10000) {
            fetchSplashAd(SplashActivity.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Hands the system result to MyEasyPermissions with this activity as the callback target.
        MyEasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    protected void fetchSplashAd(Activity activity) {
        builder = new SplashAdParams.Builder(AdvConst.SPLASH_POS_ID);
        loadAd(activity, mSplashAdListener);
    }

    protected void loadAd(Activity activity, SplashAdListener listener) {
        // Uses the builder made in fetchSplashAd, so that method must run first.
        vivoSplashAd = new VivoSplashAd(activity, listener, builder.build());
        vivoSplashAd.loadAd();
        start=System.currentTimeMillis() ;
    }
    /**
     * The first arrival only sets the flag and a second one starts the game. If the ad is
     * dismissed while resumed, onResume has already set canJump, so the game starts at once. If it
     * is dismissed while paused, onPause has cleared the flag and this call sets it. The next
     * onResume then sees true and calls next again to start the game.
     */
    private void next(){
        if (canJump){
            startNextActivity();
        }else{
            canJump = true ;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false ;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (canJump){
            next();
        }
        // Set after the check, so a first resume without a dismissal only sets the flag.
        canJump = true ;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home are consumed so the splash cannot be left before the game opens.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
