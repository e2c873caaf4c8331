/*
 * Routes named events from the Unity side to one of two native handlers. InitEventModule builds a
 * GameEvent and an AdvEvent, and SendEventToNative then checks each one's id list in turn. Game
 * events return a string result, while ad events are handed off and answered with an empty string.
 */
package com.fensario.xingjidataowang.EventModule;

import android.app.Activity;
import android.util.Log;

import com.fensario.xingjidataowang.EventModule.adv.AdvEvent;
import com.fensario.xingjidataowang.EventModule.game.GameEvent;
import com.unity3d.player.UnityPlayer;

public class EventManager {
    private static final String TAG = "---EventManager";
    private static GameEvent gameEvent;
    private static AdvEvent advEvent;

    /**
     * Replaces any earlier GameEvent and AdvEvent. The activity and player passed here are kept for
     * handling later game events.
     */
    public static void InitEventModule(Activity activity, UnityPlayer unityPlayer) {
        gameEvent = new GameEvent(activity, unityPlayer);
        advEvent = new AdvEvent(activity, unityPlayer);
    }

    /**
     * InitEventModule must run first, or gameEvent is null here. Game ids are checked before ad
     * ids, so an id present in both lists would go to GameEvent. Ad handling returns nothing, so
     * ad events and unknown ids both yield "".
     */
    public static String SendEventToNative(String eventId, String eventData) {
        if (gameEvent.hasEventId(eventId)) {
            return gameEvent.distributeEvent(eventId, eventData);
        }
        if (advEvent.hasEventId(eventId)) {
            advEvent.distributeEvent(eventId, eventData);
        } else {
            Log.e(TAG, "SendEventToNative: eventId not exist: " + eventId);
        }
        return "";
    }
}
