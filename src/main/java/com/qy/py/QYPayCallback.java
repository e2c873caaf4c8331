package com.qy.py;

public interface QYPayCallback {
    /**
     * @param result the agent's answer, "cancel" when the user cancelled
     * @param code   0 when paid
     */
    void payResult(String result, int code);
}
