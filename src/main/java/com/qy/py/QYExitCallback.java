/*
 * Receives the user's answer when asked to confirm exiting.
 */
package com.qy.py;

public interface QYExitCallback {
    void exitConfirm();

    void exitCancel();
}
