/*
 * Keeps the application context in a static field and passes each process-level lifecycle and
 * memory callback to the MainSdk singleton, always after the framework's own handling. AdvSdk is
 * told only about creation.
 */
package com.fensario.xingjidataowang;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.fensario.xingjidataowang.sdk.AdvSdk;
import com.fensario.xingjidataowang.sdk.MainSdk;

public class MyApplication extends Application {

    private static final String TAG = "---MyApplication";

    /**
     * Set in onCreate, so getContext returns null before then.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so getContext already works while both SDKs handle creation.
        mContext = getApplicationContext();
        MainSdk.getInstance().onApplicationCreate(this);
        AdvSdk.getInstance().onApplicationCreate(this);

    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        MainSdk.getInstance().onApplicationTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Android calls this before onCreate, so MainSdk gets the attach call while mContext is
        // still null.
        MainSdk.getInstance().onApplicationAttach(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        MainSdk.getInstance().onApplicationLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

        MainSdk.getInstance().onApplicationTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        MainSdk.getInstance().onApplicationConfigurationChanged(newConfig);
    }
}
