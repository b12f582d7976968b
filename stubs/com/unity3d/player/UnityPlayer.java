package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for Unity's player view; Unity itself is not rebuilt. UnitySendMessage writes each
 * message that Unity would get to the log, tag "Unity", as GameObject.Method(argument).
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String methodName, String argument) {
        Log.i("Unity", gameObject + "." + methodName + "(" + argument + ")");
    }
}
