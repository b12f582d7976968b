/*
 * Passes app and activity lifecycle calls on to UmengHelper and ThinkingAnalytics in a fixed
 * order: init(Context) first, then onCreate(Activity), then initTrack. onPause and onResume go to
 * Umeng only.
 */
package com.lu.plugin.track;

import android.app.Activity;
import android.content.Context;

public class TrackManager {
    private static String TAG = "TrackManager";

    public static Context mContext;
    public static Activity mActivity;

    public static void init(Context context){
        mContext = context;
        UmengHelper.init(mContext);
        ThinkingAnalytics.init(mContext);
    }

    public static void onCreate(Activity activity) {
        mActivity = activity;
        UmengHelper.onCreate(mActivity);
        ThinkingAnalytics.onCreate(activity);
    }

    /**
     * Needs onCreate to run first, because UmengHelper.init() uses the stored activity.
     */
    public static void initTrack() {
        UmengHelper.init();
        ThinkingAnalytics.init();
    }

    public static void onPause() {
        UmengHelper.onPause();
    }

    public static void onResume() {
        UmengHelper.onResume();
    }

    public static void eventTrack(String event) {
    }

    public static void track(String data) {
    }
}
