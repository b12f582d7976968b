/*
 * Receives the WeChat SDK callback intent and hands it to the shared API in WxHelper, which calls
 * back onResp. onResp reports the result by toast and log, then closes the activity. Only a
 * successful reply whose state is "wechat_sdk_bind" passes its code on to WxHelper.requestToken.
 */
package com.braravia.jdppl.vivo.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.lu.plugin.WxHelper;
import com.lu.plugin.utils.LogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static String TAG = "WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Any exception here is only printed; since finish is called only from onResp, the
            // activity then stays open.
            WxHelper.mApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                //用户拒绝授权
                LogUtil.showToast(this, "授权失败");
                Log.e(TAG, "授权失败");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                //用户取消
                LogUtil.showToast(this, "授权取消");
                Log.e(TAG, "授权取消");
                break;
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp authResp = ((SendAuth.Resp) resp);
                //用户同意
                String code = authResp.code;
                String state = authResp.state;
                // A successful reply with any other state shows nothing and just falls through to
                // finish.
                if (state.equals("wechat_sdk_bind")) {
                    LogUtil.showToast(this, "绑定微信成功");
                    WxHelper.requestToken(code);
                    Log.e(TAG, "绑定微信成功");
                }
                break;
        }
        // Runs for every response code, including ones with no case.
        finish();

    }
}
