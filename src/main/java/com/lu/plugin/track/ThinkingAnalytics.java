/*
 * Sends analytics to the ThinkingData SDK for the game and shows each report as a toast in
 * debuggable builds. init(Context) must run first because initPlayer builds the shared SDK
 * instance from the stored context; onCreate stores the activity that postMsg needs. Every
 * tracking method returns silently until initPlayer has set mInstance. As a result, the
 * "at_game_activity" event from onCreate is dropped if the player was not yet set up. Event data
 * arrives as JSON text and is parsed here before it goes to the SDK.
 */
package com.lu.plugin.track;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.widget.Toast;

import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThinkingAnalytics {

    private static final String TAG = "ThinkingAnalytics";

    private static Activity mActivity;
    private static Context mContext;
    private static ThinkingAnalyticsSDK mInstance;

    public static void init(Context context) {
        mContext = context;
    }

    public static void onCreate(Activity activity) {
        mActivity = activity;

        eventTrack("at_game_activity");
    }

    public static void initPlayer(String uid) {
        // Creates the SDK instance; every other method checks this field before tracking.
        mInstance = ThinkingAnalyticsSDK.sharedInstance(mContext, LUPlugin.res.getString(R.string.ta_id),LUPlugin.res.getString(R.string.ta_server));

        // With a null or empty uid, no identity is set, so the SDK keeps its own distinct id.
        if (uid != null && !uid.isEmpty()) {
            Log.e(TAG, "onCreate:" + uid);

            // The distinct id is the uid with "vid" appended, so uid "42" gives "42vid", while the
            // account id is the plain uid.
            mInstance.identify(uid + "vid");
            mInstance.login(uid);
        }

        try {
            JSONObject obj = new JSONObject();
            obj.put("gt_first_time", new Date());
            // user_setOnce keeps the first value ever written, while user_set overwrites it; this
            // pair records both the first and the latest time the player was set up.
            mInstance.user_setOnce(obj);

            obj = new JSONObject();
            obj.put("gt_latest_time", new Date());
            mInstance.user_set(obj);

            obj = new JSONObject();
            obj.put("channel", LUPlugin.GetChannel());
            // Super properties are attached to every later event, and the channel is also written
            // once to the user profile.
            mInstance.setSuperProperties(obj);
            mInstance.user_setOnce(obj);

            obj = new JSONObject();
            obj.put("initial_version", LUPlugin.GetVersionName());
            mInstance.user_setOnce(obj);

            obj = new JSONObject();
            obj.put("current_version", LUPlugin.GetVersionName());
            mInstance.user_set(obj);


        } catch (Exception e) {
            Log.e("user_set error:",e.toString());
        }

        List<ThinkingAnalyticsSDK.AutoTrackEventType> event_list = new ArrayList<>();
        event_list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        event_list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        event_list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        event_list.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);

        // Turns on SDK auto-tracking of install, start, end and crash events.
        mInstance.enableAutoTrack(event_list);

        eventTrack("at_ta_init");
    }

    public static void init() {
    }

    public static void eventTrack(String event) {
        if (mInstance == null) {
            return;
        }

        Log.e(TAG, "android track:" + event);
        postMsg("eventTrack:" + event);

        mInstance.track(event);
    }

    /**
     * Expects a JSON array: ["name"] tracks the name alone, and ["name", {props}] tracks it with
     * properties. For example, ["level_up", {"lv":3}] tracks level_up with lv=3. Any other length
     * tracks nothing, and a "game_end" event is skipped. Parse errors are logged. In every case,
     * once mInstance is set, the raw text is still logged and posted afterwards.
     */
    public static void track(String data) {
        if (mInstance == null) {
            return;
        }

        try {
            JSONArray ja = new JSONArray(data);
            if (ja.length() == 2) {
                String event = ja.getString(0);
                if (event.equals("game_end")) {
                    return;
                }

                JSONObject properties = ja.getJSONObject(1);

                mInstance.track(event, properties);
            } else if (ja.length() == 1) {
                String event = ja.getString(0);
                mInstance.track(event);
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }

        Log.e(TAG, "game track:" + data);
        postMsg("game track:" + data);
    }

    public static void userSet(String data) {
        if (mInstance == null) {
            return;
        }

        Log.e(TAG, "userSet:" + data);
        postMsg("userSet:" + data);

        try {
            JSONObject obj = new JSONObject(data);
            mInstance.user_set(obj);
        }catch (Exception e) {
            Log.e(TAG,e.toString());
        }

    }

    public static void userAdd(String data) {
        if (mInstance == null) {
            return;
        }

        Log.e(TAG, "userAdd:" + data);
        postMsg("userAdd:" + data);

        try {
            JSONObject obj = new JSONObject(data);
            mInstance.user_add(obj);
        }catch (Exception e) {
            Log.e(TAG,e.toString());
        }

    }

    /**
     * Every ad event gets ad_type. Only non-Banner ads on ad_show or ad_show_end also get the
     * situation and the value LUPlugin.GetCustomValue returns for kPlayerLevel. So ad_show with
     * "Banner" sends just ad_type. A null type throws inside the try block and is only logged.
     */
    public static void onAdTrack(String event,String type,String ad_situation){
        if (mInstance == null) {
            return;
        }

        try {
            JSONObject properties = new JSONObject();

            // 广告
            properties.put("ad_type", type);
            if (!type.equals("Banner") && (event.equals("ad_show") || event.equals("ad_show_end"))) {
                properties.put("ad_situation", ad_situation);
                properties.put("level", LUPlugin.GetCustomValue("kPlayerLevel", 1));
            }

            mInstance.track(event, properties);

            Log.e(TAG, event + ":" + properties.toString());
            postMsg(event + ":" + properties.toString());
        }catch (Exception e) {
            Log.e(TAG,e.toString());
        }

    }

    public static void postMsg(final String msg) {
        if (mActivity == null) {
            return;
        }

        // Toast 仅用于方便测试 不上线
        boolean showToast = false;
        // Toasts appear only in debuggable builds.
        if (mContext.getApplicationInfo() != null && (mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            showToast = true;
        }

        if (!showToast) {
            return;
        }

        // The toast is posted to the UI thread so this can be called from any thread.
        mActivity.runOnUiThread(() -> Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show());
    }
}
