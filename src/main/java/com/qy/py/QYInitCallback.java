/*
 * Receives, once init has run, whether music should be on.
 */
package com.qy.py;

public interface QYInitCallback {
    void isMusicOn(boolean musicOn);
}
