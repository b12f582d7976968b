/*
 * Toast helpers for an activity. Each helper returns at once on a null activity and shows its
 * toast on the UI thread. debugToast also checks the app's debuggable flag, so testing messages do
 * not appear in release builds. showCenterToast places the toast at the centre, raised by 100
 * pixels.
 */
package com.lu.plugin.utils;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.view.Gravity;
import android.widget.Toast;

/**
 * All methods are static and need no set-up.
 */
public class LogUtil {

    /**
     * Shows the toast only when the app is debuggable.
     */
    public static void debugToast(Activity activity, String toastInfo) {
        if (activity == null) {
            return;
        }

        // Toast 仅用于方便测试 不上线
        boolean showToast = false;
        if (activity.getApplicationInfo() != null && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast = true;
        }

        if (!showToast) {
            return;
        }

        showToast(activity, toastInfo);
    }

    public static void showToast(Activity activity, String toastInfo) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> Toast.makeText(activity, toastInfo, Toast.LENGTH_SHORT).show());
    }

    public static void showCenterToast(Activity activity, String toastInfo) {
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(() -> {
            Toast toast = Toast.makeText(activity, toastInfo, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, -100);
            toast.show();
        });
    }
}
