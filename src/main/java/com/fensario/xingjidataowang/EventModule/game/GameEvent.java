/*
 * Handles game events ("exitGame" and "showToast") on the activity's UI thread. It blocks the
 * caller until the UI thread has run the work, so it can return a string result synchronously.
 * Only exitGame produces a value, taken from MainSdk; showToast returns "".
 */
package com.fensario.xingjidataowang.EventModule.game;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.fensario.xingjidataowang.sdk.MainSdk;
import com.unity3d.player.UnityPlayer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class GameEvent {
    public static final String TAG = "---GameEvent";

    private Activity mActivity;
    private UnityPlayer unityPlayer;

    /**
     * The ids hasEventId accepts. They must match the case labels in distributeEvent.
     */
    private String[] eventIdArray = {"exitGame","showToast"};

    public GameEvent(Activity activity, UnityPlayer unityPlayer) {
        this.mActivity = activity;
        this.unityPlayer = unityPlayer;
    }


    public boolean hasEventId(String eventId) {
        for (String id : eventIdArray) {
            if (id.equals(eventId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the work in a FutureTask, posts it to the UI thread and waits on get().
     * Activity.runOnUiThread runs the task at once when called from the UI thread itself, so
     * calling from there does not deadlock. If the task throws or the wait is interrupted, the
     * stack trace is printed and "" is returned.
     */
    public String distributeEvent(final String eventId, final String eventData) {
        Log.e(TAG, "distributeEvent: eventId=" + eventId);
        FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String val = "";
                switch (eventId) {
                    case "exitGame": {
                        val = ExitGame();
                        break;
                    }
                    case "showToast": {
                        showToast(eventData);
                        break;
                    }
                    default: {
                        Log.e(TAG, "distributeEvent: eventId not exist");
                        break;
                    }
                }
                return val;
            }
        });
        mActivity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e){
            e.printStackTrace();
        }
        return "";
    }

    private String ExitGame(){
        return MainSdk.onGameExit(mActivity);
    }

    private void showToast(String msg){
        Log.e(TAG, "showToast: message" + msg);
        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
    }
}
