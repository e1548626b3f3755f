// Stand-in for Unity's UnityPlayer, which can't be had here: a message sent to Unity is logged.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    /** Logs what Unity gets as "object.method(payload)". */
    public static void UnitySendMessage(String gameObject, String method, String payload) {
        Log.i(TAG, gameObject + "." + method + "(" + payload + ")");
    }
}
