package com.fensario.xingjidataowang.EventModule.adv;

/**
 * The values are the exact strings sent as the advEvent parameter, so renaming them changes the
 * reported data.
 */
public enum  AdvEventType {
    /**
     * request	请求广告
     * show	曝光
     * click	点击
     * complete	激励视频完播
     */
    REQUEST("request"),
    SHOW("show"),
    CLICK("click"),
    COMPLETE("complete");

    private String value = "";

    AdvEventType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
