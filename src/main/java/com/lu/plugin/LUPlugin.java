/*
 * Acts as a static bridge between the game and the Android side. init(Context) loads resources,
 * preferences, the ad config holder and the channel, then starts AdManager and TrackManager.
 * onCreate(Activity, listener) adds crash reporting, vibration and full-screen layout, and
 * forwards the launch intent. Lifecycle calls go to AdManager and TrackManager, channel actions
 * such as login and billing go to the ChannelBase, and results return through the stored
 * ILUPluginListener. All state lives in static fields, so init must run before onCreate and before
 * any preference, resource or config getter.
 */
package com.lu.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.lu.channel.ChannelCreator;
import com.lu.plugin.activity.WebViewActivity;
import com.lu.plugin.ad.AdConfig;
import com.lu.plugin.ad.AdManager;
import com.lu.plugin.ad.ChannelBase;
import com.lu.plugin.track.ThinkingAnalytics;
import com.lu.plugin.track.TrackManager;
import com.lu.plugin.utils.VibratorTool;
import com.tencent.bugly.crashreport.CrashReport;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LUPlugin {
    private static String TAG = "LUPlugin";
    private static Context mContext;
    private static Activity mActivity;
    private static ChannelBase mChannel;
    private static ILUPluginListener mListener;
    /**
     * Holds values set through the SetCustomValue overloads, boxed as Integer, Float, Boolean or
     * String, and read back by GetCustomValue.
     */
    private static HashMap<String, Object> mCustomValues = new HashMap<String, Object>();
    private static String mPid = "";
    /**
     * Backs the nickname, privacy-consent and ad-removal flags, and stays null until init runs.
     */
    private static SharedPreferences mPersistentData;
    private static String kAgreePolicy = "kAgreePolicy";
    private static String kNickName = "kNickName";
	private static String kAdRemoved = "kAdRemoved";
    public static boolean isFirstGame = false;
    public static Resources res;
    /**
     * Filled by initAdConfig, and its openLevel feeds GetAdLevel.
     */
    public static AdConfig adConfig;

    /**
     * Must run before onCreate, because onCreate reads crash-report keys from res and the
     * preference getters use mPersistentData created here.
     */
    public static void init(Context context){
        mContext = context;
        res = mContext.getResources();
        adConfig = new AdConfig();
        mPersistentData = mContext.getSharedPreferences("PersistentData", Context.MODE_PRIVATE);
        mChannel = ChannelCreator.Create();
        AdManager.init(context, mChannel);
        TrackManager.init(context);
    }

    /**
     * Stores the activity and listener that later static calls rely on, then passes the activity's
     * launch intent through onNewIntent so AdManager receives it the same way as a later intent.
     */
    public static void onCreate(final Activity activity,final ILUPluginListener listener){
        mActivity = activity;
        mListener = listener;

        CrashReport.initCrashReport(mActivity, res.getString(R.string.bugly_app_key), false);
        CrashReport.setAppChannel(mActivity, res.getString(R.string.app_channel));

        VibratorTool.SetVibrateParam(activity);
        AdManager.onCreate(activity, listener);
        TrackManager.onCreate(activity);

        onNewIntent(mActivity.getIntent());
        setFullScreen(mActivity);
    }

    /**
     * Does nothing when no channel exists; otherwise it hands the activity and callback to the
     * channel.
     */
    public static void initUnion(Activity activity,IInitUnionCallback callback){
        if(mChannel != null){
            mChannel.initUnion(activity,callback);
        }
    }

    /**
     * Returns null rather than an empty array when there is no channel, so callers must check for
     * null.
     */
    public static String[] getPermissions() {
        if(mChannel != null){
            return mChannel.getPermissions();
        }
        return null;
    }

    public interface IInitUnionCallback{
        void onComplete();
    }

    public static void setFullScreen(Activity activity){
        // The display cutout mode exists only from API 28, so older devices keep the default
        // window layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
        // Lets the content draw behind the system bars while the layout insets stay stable.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void onNewIntent(Intent intent){
        AdManager.onNewIntent(intent);
    }

    public static void onResume(Activity activity){
        AdManager.onResume(activity);
        TrackManager.onResume();
    }

	public static void onPause(Activity activity){
        AdManager.onPause(activity);
        TrackManager.onPause();
    }

	public static void onDestroy(Activity activity){
        AdManager.onDestroy(activity);
    }

	/**
	 * commit writes synchronously, so the name is stored when this method returns.
	 */
	public static void setNickName(String nickName)
    {
        SharedPreferences.Editor prefs = mPersistentData.edit();
        prefs.putString(kNickName, nickName);
        prefs.commit();
    }

	public static String getNickName()
    {
        // Falls back to "player" until a nickname has been stored, for example by WxHelper after
        // the user-info reply.
        return mPersistentData.getString(kNickName, "player");
    }

	public static ILUPluginListener getListener(){
        return mListener;
    }

    /**
     * Needs init to have run first, because both managers are initialized there.
     */
    public static void initPlugin(){
        AdManager.initAd();
        TrackManager.initTrack();
    }

    /**
     * Keeps the player id for GetPid and binds it to analytics.
     */
    public static void initPlayer(String id)
    {
        mPid = id;
        ThinkingAnalytics.initPlayer(id);
    }

    /**
     * Applies ad settings from a JSON object whose keys name ad units. For example,
     * {"banner":{"enable":true,"firstPriority":false,"ids":["a","b"]},"openLevel":3} enables
     * bannerAd with ids ["a","b"] and sets openLevel to 3. The whole loop sits in one try, so a
     * malformed entry stops parsing, while keys handled before it stay applied.
     */
    public static void initAdConfig(String json){
        try{
            JSONObject obj = new JSONObject(json);

            Iterator<String> iterator = obj.keys();
            while (iterator.hasNext()){
                String id = iterator.next();
                AdConfig.AdUnit adUnit = null;
                // Keys not listed here leave adUnit null, so they are skipped.
                switch (id) {
                    case "splash":
                        adUnit = adConfig.splashAd;
                        break;
                    case "banner":
                        adUnit = adConfig.bannerAd;
                        break;
                    case "video":
                        adUnit = adConfig.videoAd;
                        break;
                    case "interstitial":
                        adUnit = adConfig.interstitialAd;
                        break;
                    case "interstitialVideo":
                        adUnit = adConfig.interstitialVideoAd;
                        break;
                    case "native":
                        adUnit = adConfig.nativeAd;
                        break;
                    case "openLevel":
                        // openLevel is a plain integer rather than an object, so it is set here
                        // and bypasses the unit block below.
                        adConfig.openLevel = obj.getInt(id);
                        break;
                }
                if (adUnit != null){
                    JSONArray jsonArray = obj.getJSONObject(id).getJSONArray("ids");
                    int size = jsonArray.length();
                    // An empty ids array leaves the unit's enable, firstPriority and ids
                    // unchanged.
                    if (size > 0) {
                        adUnit.enable = obj.getJSONObject(id).getBoolean("enable");
                        adUnit.firstPriority = obj.getJSONObject(id).getBoolean("firstPriority");
                        adUnit.ids = new String[size];
                        for (int i=0; i<size; i++){
                            adUnit.ids[i] = jsonArray.getString(i);
                        }
                    }
                }
            }

        }catch (Exception e){
            Log.e(TAG,e.toString());
        }
    }

    /**
     * Hashes each signing certificate with SHA and encodes it in Base64. With several signatures,
     * only the last hash is returned, and null is returned if the lookup or hashing throws. It
     * needs mActivity, so it must be called after onCreate.
     */
    public static String getHashKey(){
        String hash = null;
        try {
            PackageInfo info = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            for(Signature signature : info.signatures){
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                hash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash:",hash);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return hash;
    }

    /**
     * Returns "" only when the package lookup fails. For an absent key it returns what
     * Bundle.getString gives, which is null.
     */
    public static String getMetaData(String key)
    {
        String meta = "";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            meta = applicationInfo.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return meta;
    }

    /**
     * This is a build-time switch from resources, separate from the user's stored consent in
     * isAgreePrivacy.
     */
    public static boolean isPrivacyEnable(){
        return res.getBoolean(R.bool.privacy_enable);
    }

    public static boolean isAgreePrivacy()
    {
        // Returns false until setAgreePrivacy(true) has been committed.
        return mPersistentData.getBoolean(kAgreePolicy, false);
    }

	public static void setAgreePrivacy(boolean isAgree)
    {
        SharedPreferences.Editor prefs = mPersistentData.edit();
        prefs.putBoolean(kAgreePolicy, isAgree);
        prefs.commit();
    }

	public static boolean isAdRemoved()
    {
        return mPersistentData.getBoolean(kAdRemoved, false);
    }

	/**
	 * Repeated calls have no further effect: once the flag is stored, later calls return early and
	 * do not hide the banner again.
	 */
	public static void removeAd()
    {
		if(isAdRemoved()){
            return;
        }
        SharedPreferences.Editor prefs = mPersistentData.edit();
        prefs.putBoolean(kAdRemoved, true);
        prefs.commit();
        // Hides any banner that is showing, and the stored flag is what isAdRemoved reports from
        // now on, including after a restart.
        AdManager.HideBanner();
    }

    public static String GetPid()
    {
        return mPid;
    }

    /**
     * Each overload logs the value and boxes it into mCustomValues, and a later call with the same
     * name replaces the earlier value whatever its type.
     */
    public static void SetCustomValue(String name, int value){
        Log.e(TAG, "SetCustomValue:{" + name + ":" + value + "}");
        mCustomValues.put(name, value);
    }

    public static void SetCustomValue(String name, float value){
        Log.e(TAG, "SetCustomValue:{" + name + ":" + value + "}");
        mCustomValues.put(name, value);
    }

    public static void SetCustomValue(String name, boolean value){
        Log.e(TAG, "SetCustomValue:{" + name + ":" + value + "}");
        mCustomValues.put(name, value);
    }

    public static void SetCustomValue(String name, String value)
    {
        Log.e(TAG, "SetCustomValue:{" + name + ":" + value + "}");
        mCustomValues.put(name, value);
        // Setting "kAdConfig" also parses the string as ad configuration, so the raw JSON is both
        // stored and applied.
        if(name.equals("kAdConfig")){
            initAdConfig(value);
        }
    }

    /**
     * Returns the stored boxed object, which callers cast back, and returns defaultValue only when
     * the name was never set.
     */
    public static Object GetCustomValue(String name, Object defaultValue)
    {
        if(mCustomValues.containsKey(name)){
            Log.e(TAG, "GetCustomValue:{" + name + ":" + mCustomValues.get(name) + "}");
            return mCustomValues.get(name);
        }
        return defaultValue;
    }

    public static String GetChannel()
    {
        return res.getString(R.string.app_channel);
    }

    public static void OnBackPressed()
    {
        AdManager.onBackPressed();
    }

    public static void DoVibrate(int time){
        VibratorTool.DoVibrate(time);
    }

    public static void ShowUserAgreement(){
        ShowWebView(res.getString(R.string.user_agreement_url));
    }

    public static void ShowPrivacyPolicy(){
        ShowWebView(res.getString(R.string.privacy_policy_url));
    }

    /**
     * Uses the activity saved in onCreate; before onCreate that activity is null and the request
     * is ignored.
     */
    public static void ShowWebView(String url){
        ShowWebView(url,mActivity);
    }

    public static void ShowWebView(String url, Activity activity){

        if(url.isEmpty() || activity == null){
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("url",url);
        activity.startActivity(intent);
    }

    /**
     * Channel-backed actions such as login, billing, game center and comments do nothing until
     * init has created a channel.
     */
    public static void Login(){
        if(mChannel == null){
            return;
        }
        mChannel.login();
    }

    /**
     * Relays a login result to the game, for example the openid that WxHelper reports after the
     * token reply, and drops it if no listener is registered.
     */
    public static void onLogin(String id){
        if(mListener != null){
            mListener.onLogin(id);
        }
    }

    public static void DoBilling(String id){
        if(mChannel == null){
            return;
        }
        mChannel.doBilling(id);
    }

    /**
     * Only notifies the listener and does not store consent, which is done by setAgreePrivacy.
     */
    public static void AgreePrivacyPolicy(){
	    if(mListener != null){
            mListener.onAgreePrivacy();
        }
    }

    public static void GoGameCenter(){
        if(mChannel == null){
            return;
        }
        mChannel.goGameCenter();
    }

    public static void GoGameComment(){
        if(mChannel == null){
            return;
        }
        mChannel.goGameComment();
    }

    public static void HideLoadingView(){
        if(mListener != null){
            mListener.hideLoadingView();
        }
    }

    public static boolean IsRedPackVersion(){
        return res.getBoolean(R.bool.red_pack);
    }

    public static String GetCurrencyCode(){
        return res.getString(R.string.currency_code);
    }

    /**
     * The configured level wins only when it is above 1: an openLevel of 3 returns 3, while 0 or 1
     * falls back to the ad_level resource.
     */
    public static int GetAdLevel()
    {
        return adConfig.openLevel > 1 ? adConfig.openLevel : res.getInteger(R.integer.ad_level);
    }

    public static boolean IsNeedIdentity(){
        return res.getBoolean(R.bool.identity);
    }

    /**
     * Reads compile-time constants from BuildConfig, so these version getters need no init.
     */
    public static int GetVersionCode(){
        return BuildConfig.VERSION_CODE;
    }

    public static String GetVersionName(){
        return BuildConfig.VERSION_NAME;
    }
}
