/*
 * Stand-in for the Unity engine's player view (the engine is not part of this project). It is a
 * plain dark view where the game would draw; messages to the game are only logged.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x20, 0x30, 0x40));
    }

    /**
     * Would call method on gameObject in the game with message; logged under the tag "Unity".
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
