/*
 * The ad formats whose getValue() strings are sent as "advType" by AdvEvent.sendAdvStatis. SPLASH
 * has no matching event id in AdvEvent.
 */
package com.fensario.xingjidataowang.EventModule.adv;

public enum  AdvType {
    /**
     * banner	banner广告
     * splash	开屏广告
     * interstitial	插屏广告
     * rewardVideo	激励视频广告
     */
    BANNER("banner"),
    SPLASH("splash"),
    INTERSTITIAL("interstitial"),
    REWARD_VIDEO("rewardVideo");

    private String value = "";

    AdvType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
