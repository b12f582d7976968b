package cn.thinkingdata.android;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the ThinkingAnalytics SDK, which is not served. Its server can't be had, so each
 * call is written to the log, tag "ThinkingAnalyticsSDK", with its values, and nothing is sent.
 */
public class ThinkingAnalyticsSDK {
    private static final String TAG = "ThinkingAnalyticsSDK";
    private static final Map<String, ThinkingAnalyticsSDK> sInstances = new HashMap<>();

    public enum AutoTrackEventType {
        APP_INSTALL, APP_START, APP_END, APP_CRASH
    }

    private final JSONObject mSuperProperties = new JSONObject();

    public static synchronized ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        ThinkingAnalyticsSDK instance = sInstances.get(appId);
        if (instance == null) {
            Log.i(TAG, "sharedInstance " + appId + " " + serverUrl);
            instance = new ThinkingAnalyticsSDK();
            sInstances.put(appId, instance);
        }
        return instance;
    }

    public void identify(String distinctId) {
        Log.i(TAG, "identify " + distinctId);
    }

    public void login(String accountId) {
        Log.i(TAG, "login " + accountId);
    }

    public void user_set(JSONObject properties) {
        Log.i(TAG, "user_set " + properties);
    }

    public void user_setOnce(JSONObject properties) {
        Log.i(TAG, "user_setOnce " + properties);
    }

    public void user_add(JSONObject properties) {
        Log.i(TAG, "user_add " + properties);
    }

    public void setSuperProperties(JSONObject properties) {
        putAll(mSuperProperties, properties);
        Log.i(TAG, "setSuperProperties " + mSuperProperties);
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypes) {
        Log.i(TAG, "enableAutoTrack " + eventTypes);
    }

    public void track(String eventName) {
        track(eventName, new JSONObject());
    }

    /**
     * The event's own properties win over the super properties of the same name.
     */
    public void track(String eventName, JSONObject properties) {
        JSONObject merged = new JSONObject();
        putAll(merged, mSuperProperties);
        putAll(merged, properties);
        Log.i(TAG, "track " + eventName + " " + merged);
    }

    private static void putAll(JSONObject to, JSONObject from) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }
}
