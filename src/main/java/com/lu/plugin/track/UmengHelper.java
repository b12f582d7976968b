/*
 * Wraps the Umeng game analytics SDK. It pre-initialises with a context, then fully initialises
 * once an activity is stored, and then forwards level, payment, event and remote-config calls. The
 * calls must run in the order init(Context), onCreate(Activity), then init(), because init() and
 * every UMGameAgent call use mActivity. Event methods take JSON array text, turn its property
 * object into a string map and pass that to UMGameAgent.
 */
package com.lu.plugin.track;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.cconfig.UMRemoteConfig;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UmengHelper {
    private static String TAG = "UmengHelper";

    private static Context mContext;
    private static Activity mActivity;

    /**
     * Pre-initialisation uses the app key and channel from resources. The full start comes later
     * in init().
     */
    public static void init(Context context){
        mContext = context;
        UMConfigure.preInit(context,LUPlugin.res.getString(R.string.umeng_app_key),LUPlugin.res.getString(R.string.app_channel));
    }

    public static void onCreate(Activity activity) {
        mActivity = activity;
    }

    public static void init() {
        if (LUPlugin.isFirstGame) {
            // The policy grant is submitted only when LUPlugin.isFirstGame is true, before
            // UMConfigure.init.
            UMConfigure.submitPolicyGrantResult(mActivity.getApplicationContext(),true);
        }
        UMConfigure.setLogEnabled(false);
        // A phone, with an empty push secret.
        UMConfigure.init(mActivity, LUPlugin.res.getString(R.string.umeng_app_key), LUPlugin.res.getString(R.string.app_channel), UMConfigure.DEVICE_TYPE_PHONE, "");

        //游戏统计
        UMGameAgent.init(mActivity);
    }

    /**
     * Reads a value from Umeng remote config by key.
     */
    public static String getParamValue(String key) {
        UMRemoteConfig config = UMRemoteConfig.getInstance();
        return config.getConfigValue(key);
    }

    public static void setPlayerLevel(int lv) {
        UMGameAgent.setPlayerLevel(lv);
    }

    /**
     * Type 1 starts the level, 2 finishes it and 3 fails it. Any other type is ignored.
     */
    public static void levelTrack(int type, String level) {
        if (type == 1) {
            UMGameAgent.startLevel(level);
        } else if (type == 2) {
            UMGameAgent.finishLevel(level);
        } else if (type == 3) {
            UMGameAgent.failLevel(level);
        }
    }

    public static void pay(float cash, String goodName, int type, int count) {
        // Passes cash and name through, puts a fixed 0 in the third slot, and sends count and type
        // last.
        UMGameAgent.pay(cash, goodName, 0, count, type);
    }

    /**
     * Takes ["name"] or ["name", {props}]. An empty array does nothing. Any length other than 2
     * sends the name alone. getString turns each property value into text, so {"lv":3} becomes the
     * map entry lv → "3". Bad JSON is logged and dropped.
     */
    public static void onEvent(String event){
        Log.d(TAG,event);
        try {
            JSONArray ja = new JSONArray(event);
            if (ja.length() > 0) {
                String eventName = ja.getString(0);
                if (ja.length() == 2)
                {
                    JSONObject properties = ja.getJSONObject(1);
                    HashMap<String, String> mapEvent = new HashMap<>();
                    Iterator<String> iter = properties.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        mapEvent.put(key,properties.getString(key));
                    }

                    UMGameAgent.onEvent(mActivity, eventName,mapEvent);
                } else {
                    UMGameAgent.onEvent(mActivity, eventName);
                }
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Needs exactly three elements, [name, {props}, int value], such as ["buy", {"item":"gem"},
     * 5]. Any other length is ignored.
     */
    public static void onEventValue(String event){
        Log.d(TAG,event);
        try {
            JSONArray ja = new JSONArray(event);
            if (ja.length() == 3) {
                String eventName = ja.getString(0);
                JSONObject properties = ja.getJSONObject(1);
                int value = ja.getInt(2);

                HashMap<String, String> mapEvent = new HashMap<>();
                Iterator<String> iter = properties.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    mapEvent.put(key,properties.getString(key));
                }

                UMGameAgent.onEventValue(mActivity, eventName,mapEvent,value);
            }
        } catch (Exception e) {
            Log.e(TAG,e.toString());
        }
    }

    /**
     * onPause and onResume depend on onCreate having stored the activity.
     */
    public static void onPause() {
        UMGameAgent.onPause(mActivity);
    }

    public static void onResume() {
        UMGameAgent.onResume(mActivity);
    }
}
