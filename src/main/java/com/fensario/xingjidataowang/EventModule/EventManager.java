package com.fensario.xingjidataowang.EventModule;

import android.app.Activity;

import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;
import com.fensario.xingjidataowang.EventModule.game.GameEvent;
import com.unity3d.player.UnityPlayer;

public class EventManager {
    private static GameEvent gameEvent;
    private static AdvEvent advEvent;

    /**
     * Replaces any earlier GameEvent. The activity and player passed here are kept for handling
     * later game events.
     */
    public static void InitEventModule(Activity activity, UnityPlayer unityPlayer) {
        gameEvent = new GameEvent(activity, unityPlayer);
    }

    public static String SendEventToNative(String eventId, String eventData) {
        return "";
    }
}
