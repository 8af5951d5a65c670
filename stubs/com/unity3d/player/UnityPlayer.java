package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer, which the Unity engine supplies to its Android plug-ins. It
 * holds only what the plug-ins use: the game's Activity, and UnitySendMessage, which here logs
 * each message under the tag "UnityPlayer" in one line instead of calling into the game.
 */
public class UnityPlayer {
	
	public static Activity currentActivity;
	
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("UnityPlayer", gameObject + "." + method + "(\"" + message + "\")");
	}
}
