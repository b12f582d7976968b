package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vivo union SDK (billing and sign-in), which is not served; the service is not
 * rebuilt. Every answer comes on the main thread. A payment answers unpaid, sign-in answers
 * cancelled and no order is missed, unless a test's own call sets otherwise.
 */
public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static final int UNPAID = -2;

    private static int sNextPayResult = UNPAID;
    private static int sTransNo = 0;
    private static String sOpenId = null;
    private static List<OrderResultInfo> sMissedOrders = new ArrayList<>();
    private static MissOrderEventHandler sMissOrderEventHandler;
    private static VivoAccountCallback sAccountCallback;

    /**
     * The answer of the next payment only: 0 is paid, anything else a failure code.
     */
    public static void setNextPayResult(int resultCode) {
        sNextPayResult = resultCode;
    }

    /**
     * The account that sign-in answers with; null answers cancelled.
     */
    public static void setAccount(String openId) {
        sOpenId = openId;
    }

    public static void setMissedOrders(List<OrderResultInfo> orders) {
        sMissedOrders = new ArrayList<>(orders);
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        int resultCode = sNextPayResult;
        sNextPayResult = UNPAID;
        Log.i(TAG, "payV2 " + payInfo + " -> " + resultCode);
        OrderResultInfo result = resultCode == 0 ? new OrderResultInfo(payInfo.getCpOrderNo(), "trans" + ++sTransNo) : null;
        sHandler.post(() -> callback.onVivoPayResult(resultCode, result));
    }

    public static void registerMissOrderEventHandler(Context context, MissOrderEventHandler handler) {
        sMissOrderEventHandler = handler;
    }

    public static void queryMissOrderResult(String uid) {
        List<OrderResultInfo> orders = new ArrayList<>(sMissedOrders);
        sHandler.post(() -> sMissOrderEventHandler.process(orders));
    }

    public static void reportOrderComplete(List<String> transNos, boolean consumed) {
        Log.i(TAG, "reportOrderComplete " + transNos + " consumed=" + consumed);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        sAccountCallback = callback;
    }

    public static void login(Activity activity) {
        String openId = sOpenId;
        sHandler.post(() -> {
            if (openId == null) {
                sAccountCallback.onVivoAccountLoginCancel();
            } else {
                sAccountCallback.onVivoAccountLogin("player", openId, "token-" + openId);
            }
        });
    }
}
