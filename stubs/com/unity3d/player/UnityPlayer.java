// Stand-in for Unity's player: instead of reaching the game's scripts, each message is logged
// under the tag "Unity", so a run shows exactly what Unity would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + " " + method + " " + message);
    }
}
