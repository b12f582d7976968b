/*
 * Holds the activity's vibrator service for static vibration calls. SetVibrateParam must run
 * first; until then every call does nothing.
 */
package com.lu.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

public class VibratorTool {
	public static Activity s_curActivity;
	public static Vibrator s_vibrator;
	
	public static void SetVibrateParam(Activity curActivity)
	{
		s_curActivity = curActivity;
		if (s_curActivity != null)
			s_vibrator = (Vibrator) s_curActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public static void DoVibrate(int millisec)
	{
		if (s_vibrator == null)
			return ;
		s_vibrator.vibrate(millisec);
		
	}

	public static void DoVibrateShort()
	{
		if (s_vibrator == null)
			return;
		// Pattern: wait 100 ms, buzz 10 ms, pause 100, buzz 1000, played once.
		s_vibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);        
	}

	public static void DoVibrateLong()
	{
		if (s_vibrator == null)
			return;
		// Repeat index 0 loops the pattern until DoCancelVibrate is called.
		s_vibrator.vibrate(new long[]{100, 100, 100, 1000}, 0);        
	}

	public static void DoCancelVibrate()
	{
		if (s_vibrator == null)
			return;
		s_vibrator.cancel();
	}
}
