/*
 * Runs WeChat OAuth login. login sends an auth request through the OpenSDK, and requestToken
 * exchanges the returned code for tokens. Each response comes back to one Handler as a message
 * whose number identifies the request. The token reply stores the openid and tokens, reports the
 * openid through LUPlugin.onLogin and requests user info. The refresh reply either restarts login
 * or updates the tokens, and the user-info reply saves the nickname through LUPlugin.setNickName.
 * State lives in static fields shared by these steps, so init must run first.
 */
package com.lu.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lu.plugin.utils.LogUtil;
import com.lu.plugin.utils.NetworkUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class WxHelper {
    private static String TAG = "WxHelper";
    private static Activity mActivity;
    /**
     * The handler is created in init on the calling thread's looper, so init has to run on a
     * thread with a Looper, normally the main thread.
     */
    private static WxHandler mHandler;
    /**
     * These fields are filled by the token, refresh and user-info replies, and requestUserInfo and
     * requestRefreshToken read them.
     */
    private static String mOpenId;
    private static String mAccessToken;
    private static String mRefreshToken;
    private static String mNickname;
    private static String mIconAddress;
    public static IWXAPI mApi;

    /**
     * Reads the app id from LUPlugin.res, so LUPlugin.init must have run before this.
     */
    public static void init(Activity activity){
        mActivity = activity;
        mApi = WXAPIFactory.createWXAPI(mActivity, LUPlugin.res.getString(R.string.wx_app_id), false);
        mApi.registerApp(LUPlugin.res.getString(R.string.wx_app_id));
        mHandler = new WxHandler();
    }

    public static void login(){
        // If the WeChat client is not installed, only a toast is shown and no request is sent.
        if (!mApi.isWXAppInstalled()) {
            LogUtil.showToast(mActivity, "您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The state value travels with the request, and WeChat returns it with the auth response.
        req.state = "wechat_sdk_bind";
        mApi.sendReq(req);
    }

    /**
     * Expects the authorization code from the auth response, and the reply arrives in WxHandler as
     * message 1.
     */
    public static void requestToken(String code){
        String appId = LUPlugin.res.getString(R.string.wx_app_id);
        String secret = LUPlugin.res.getString(R.string.wx_app_secret);
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code", appId, secret, code);
        NetworkUtil.sendRequest(mHandler, url, 1, false);
    }

    /**
     * Uses the tokens stored by message 1 or message 3, and the reply is handled as message 4.
     */
    private static void requestUserInfo(){
        String url = String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", mAccessToken, mOpenId);
        NetworkUtil.sendRequest(mHandler, url, 4, false);
    }

    /**
     * Sends the stored refresh token, and the reply is handled as message 3.
     */
    private static void requestRefreshToken(){
        String appId = LUPlugin.res.getString(R.string.wx_app_id);
        String url = String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", appId, mRefreshToken);
        NetworkUtil.sendRequest(mHandler, url, 3, false);
    }

    /**
     * Each case reads the response body from the "result" bundle entry, and a JSON error is logged
     * and ends the chain of requests at that step.
     */
    private static class WxHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            switch (msg.what) {
                case 1: //获取access_token
                    bundle = msg.getData();
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));

                        mOpenId = json.getString("openid");
                        mAccessToken = json.getString("access_token");
                        mRefreshToken = json.getString("refresh_token");
                        // The game receives the openid as soon as tokens arrive, before user info
                        // is fetched.
                        LUPlugin.onLogin(mOpenId);
                        requestUserInfo();
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 2: //检测access_token是否过期？
                    bundle = msg.getData();
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        // An errcode of 0 means the token is still valid, so user info is
                        // requested directly; any other code triggers a token refresh.
                        int errcode = json.getInt("errcode");
                        if (errcode == 0) {
                            requestUserInfo();
                        } else {
                            requestRefreshToken();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 3: //refresh refresh_token
                    bundle = msg.getData();
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        // A reply without an openid means the refresh did not succeed, so the
                        // whole login starts again through login().
                        String openId = json.optString("openid", null);
                        if (openId == null) {
                            login();
                        } else {
                            String accessToken = json.getString("access_token");
                            String refreshToken = json.getString("refresh_token");
                            mOpenId = openId;
                            mAccessToken = accessToken;
                            mRefreshToken = refreshToken;
                            requestUserInfo();
                        }
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                case 4: //获取用户信息
                    bundle = msg.getData();
                    try {
                        JSONObject json = new JSONObject(bundle.getString("result"));
                        mOpenId = json.getString("openid");
                        mIconAddress = json.getString("headimgurl");
                        // String.valueOf accepts a nickname value that is not a JSON string
                        // without throwing.
                        String value = String.valueOf(json.get("nickname"));

                        try {
                            // Reinterprets the text's ISO-8859-1 bytes as UTF-8, which restores
                            // characters whose UTF-8 bytes were read as single-byte characters. If
                            // the encoding is unsupported, mNickname keeps its earlier value.
                            mNickname = new String(value.getBytes("ISO-8859-1"),"UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // Stores the name so that LUPlugin.getNickName returns it instead of
                        // "player".
                        LUPlugin.setNickName(mNickname);
                        Log.e(TAG, "------------------OpenID-----------------:::::" + mOpenId);
                        Log.e(TAG, "------------------UserName-----------------:::::" + mNickname);
                        Log.e(TAG, "------------------IconAddress-----------------:::::" + mIconAddress);
                    } catch (JSONException e) {
                        Log.e(TAG, e.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
