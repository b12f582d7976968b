/*
 * Runs in-app purchases through the vivo union SDK. The constructor loads a product table from a
 * resource array and opens a private preferences store. It then registers itself as the
 * missed-order handler and queries unfinished orders for VivoHelper.uid. doBilling builds a cp
 * order number ending in "|iapId", signs the order and role fields with the app key, and starts
 * payment. A successful payment result, and each missed order not yet recorded, go through
 * onBillingSuccess: it notifies the listener, reports the vivo transaction complete and records
 * the cp order number in the store. Missed orders that are already recorded are only reported
 * complete, never granted again.
 */
package com.lu.channel.iap;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.lu.channel.VivoHelper;
import com.lu.plugin.ILUPluginListener;
import com.lu.plugin.LUPlugin;
import com.lu.plugin.R;
import com.lu.plugin.utils.LogUtil;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingHelper implements MissOrderEventHandler {
    private static final String TAG = "BillingHelper";

    /**
     * One product entry read from the resource array; price is parsed as an int and later sent as
     * the order amount string.
     */
    public static class ProductDetails {
        public String productId;
        public String productName;
        public String productInfo;
        public int price;

        @Override
        public String toString() {
            return String.format("productId=%s, productName=%s, productInfo=%s, price=%d",
                    productId, productName, productInfo, price);
        }
    }

    private final Activity mActivity;
    /**
     * Static, so every instance shares it; each constructor reassigns it to the same
     * "purchase_cache" file, whose keys are cp order numbers set to true once granted.
     */
    private static SharedPreferences mPersistentData;
    private final ILUPluginListener mListener;
    private final Map<String, ProductDetails> mProductDetailsMap;

    public BillingHelper(Activity activity, ILUPluginListener listener) {
        mActivity = activity;
        mListener = listener;
        mProductDetailsMap = new HashMap<>();

        mPersistentData = activity.getSharedPreferences("purchase_cache", Activity.MODE_PRIVATE);

        parseProducts();

        // The handler must be registered before the query below, so the query's results have
        // somewhere to arrive.
        VivoUnionSDK.registerMissOrderEventHandler(mActivity, this);
        //查询离线订单，结果通过 process 回调处理
        VivoUnionSDK.queryMissOrderResult(VivoHelper.uid);
    }

    private void parseProducts() {
        String[] productArray = LUPlugin.res.getStringArray(R.array.iap_products);
        // The array is read in groups of four: id, name, info, price. A length that is not a
        // multiple of four throws ArrayIndexOutOfBoundsException, and a non-numeric price throws
        // NumberFormatException. A repeated id overwrites the earlier entry.
        for(int i = 0; i < productArray.length;i += 4)
        {
            ProductDetails productDetails = new ProductDetails();
            productDetails.productId = productArray[i];
            productDetails.productName = productArray[i + 1];
            productDetails.productInfo = productArray[i + 2];
            productDetails.price = Integer.parseInt(productArray[i + 3]);
            mProductDetailsMap.put(productDetails.productId, productDetails);
        }
    }

    /**
     * Puts appId and every order and role field that doBilling later sets on VivoPayInfo into a
     * name-keyed map, then signs it with appKey through VivoSignUtils.
     */
    private static String vivoPayInfoGetSignature(OrderBean orderBean, String appId, String appKey) {
        HashMap<String, String> pars = new HashMap<String, String>();
        pars.put("appId", appId);
        pars.put("cpOrderNumber", orderBean.getCpOrderNumber());
        pars.put("extInfo", orderBean.getExtInfo());
        pars.put("notifyUrl", orderBean.getNotifyUrl());
        pars.put("orderAmount", orderBean.getOrderAmount());
        pars.put("productDesc", orderBean.getProductDesc());
        pars.put("productName", orderBean.getProductName());

        pars.put("balance", orderBean.getRoleInfoBean().getBalance());
        pars.put("vip", orderBean.getRoleInfoBean().getVip());
        pars.put("level", orderBean.getRoleInfoBean().getLevel());
        pars.put("party", orderBean.getRoleInfoBean().getParty());
        pars.put("roleId", orderBean.getRoleInfoBean().getRoleId());
        pars.put("roleName", orderBean.getRoleInfoBean().getRoleName());
        pars.put("serverName", orderBean.getRoleInfoBean().getServerName());
        return VivoSignUtils.getVivoSign(pars, appKey);
    }

    /**
     * A null or empty transaction number is skipped; otherwise a one-element list is reported with
     * the given consumed flag.
     */
    private void reportOrderComplete(String transNo, boolean consumed) {
        if(TextUtils.isEmpty(transNo)) {
            return;
        }
        ArrayList<String> transList = new ArrayList<>();
        transList.add(transNo);
        VivoUnionSDK.reportOrderComplete(transList, consumed);
    }

    private void onBillingSuccess(OrderResultInfo orderResultInfo, boolean consumed)
    {
        try
        {
            String cpOrderNo = orderResultInfo.getCpOrderNumber();
            String vivoOrderNo = orderResultInfo.getTransNo();
            // the cp order number ends with "|<iapId>"
            String[] info = cpOrderNo.split("\\|");
            // split drops trailing empty strings, so a cp order made only of separators gives an
            // empty array and nothing is granted. "vi…00042|gem_100" gives [..., "gem_100"], and
            // the last element is the iapId.
            if(info.length > 0) {
                String iapID = info[info.length - 1];
                mListener.onBillingSuccess(iapID);
                reportOrderComplete(vivoOrderNo, consumed);
                // This record is what makes checkOrder skip the order on later missed-order
                // queries.
                setOrderComplete(cpOrderNo);
            }

            Log.e(TAG, "order:" + cpOrderNo);
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private boolean isOrderComplete(String orderNo)
    {
        return mPersistentData.getBoolean(orderNo, false);
    }

    private void setOrderComplete(String orderNo) {
        SharedPreferences.Editor editor = mPersistentData.edit();
        editor.putBoolean(orderNo, true);
        // commit writes synchronously, so the record is on disk before this method returns.
        editor.commit();
    }

    public void doBilling(String iapId) {
        ProductDetails productDetails = mProductDetailsMap.get(iapId);
        if (productDetails == null) {
            Log.e(TAG, "not found iapId: " + iapId);
            return;
        }

        Log.e(TAG, "productDetails:" + productDetails);

        // The "hh" pattern is the 12-hour hour. The result is "vi", the timestamp, five random
        // digits, "|" and the iapId.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmssSSS");
        // Example: nextInt() gives -1234567, % 100000 gives -34567, which is negated to 34567. A
        // value of 42 prints as "00042" through %05d. Integer.MIN_VALUE gives -83648, which
        // negates without overflow.
        int randKey = (new SecureRandom().nextInt())%100000;
        if (randKey < 0) {
            randKey = -randKey;
        }
        String order = String.format("vi%s%05d|%s", sdf.format(new Date()), randKey, iapId);
        Log.e(TAG, "order=" + order);

        // All seven role values are "0"; they still enter the signature and the pay info.
        RoleInfoBean roleInfo = new RoleInfoBean("0",
                "0",
                "0",
                "0",
                "0",
                "0",
                "0");

        OrderBean orderBean = new OrderBean(order,
                iapId,
                LUPlugin.res.getString(R.string.notify_url),
                "" + productDetails.price,
                productDetails.productName,
                productDetails.productInfo,
                roleInfo);
        // The signature covers the same getter values set on the builder below, so any field
        // changed in one place must change in the other.
        String signature = vivoPayInfoGetSignature(orderBean, LUPlugin.res.getString(R.string.app_id), LUPlugin.res.getString(R.string.app_key));
        Log.e(TAG, "signature=" + signature);

        VivoPayInfo vivoPayInfo = new VivoPayInfo.Builder()
                .setAppId(LUPlugin.res.getString(R.string.app_id))
                .setCpOrderNo(orderBean.getCpOrderNumber())
                .setExtInfo(orderBean.getExtInfo())
                .setNotifyUrl(orderBean.getNotifyUrl())
                .setOrderAmount(orderBean.getOrderAmount())
                .setProductDesc(orderBean.getProductDesc())
                .setProductName(orderBean.getProductName())
                .setBalance(orderBean.getRoleInfoBean().getBalance())
                .setVipLevel(orderBean.getRoleInfoBean().getVip())
                .setRoleLevel(orderBean.getRoleInfoBean().getLevel())
                .setParty(orderBean.getRoleInfoBean().getParty())
                .setRoleId(orderBean.getRoleInfoBean().getRoleId())
                .setRoleName(orderBean.getRoleInfoBean().getRoleName())
                .setServerName(orderBean.getRoleInfoBean().getServerName())
                .setVivoSignature(signature)
                .setExtUid(VivoHelper.uid)
                .build();

        VivoUnionSDK.payV2(mActivity, vivoPayInfo, new VivoPayCallback() {
            @Override
            public void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo) {
                // 0 means success, -1 means cancelled and -100 means an unknown cause; -100 and
                // every other code show the same failure toast.
                if (resultCode == 0) {
                    Log.e(TAG, "=============DoBillingCallBack支付成功==============");

                    // A live payment reports completion with consumed false, while missed orders
                    // pass true.
                    onBillingSuccess(orderResultInfo, false);
                } else if (resultCode == -1) {
                    Log.e(TAG, "=============DoBillingCallBack取消支付==============");
                    LogUtil.showCenterToast(mActivity, "支付取消");
                } else if(resultCode == -100) {
                    Log.e(TAG, "=============DoBillingCallBack不知原因==============");
                    LogUtil.showCenterToast(mActivity, "支付失败");
                } else {
                    Log.e(TAG, "=============DoBillingCallBack支付失败==============");
                    LogUtil.showCenterToast(mActivity, "支付失败");
                }
            }
        });
    }

    /**
     * Recorded orders have their transaction numbers gathered and reported together, with consumed
     * false. Unrecorded ones are granted through onBillingSuccess, which reports each one
     * separately with consumed true.
     */
    private void checkOrder(List<OrderResultInfo> orderResultInfos) {
        if (orderResultInfos == null || orderResultInfos.isEmpty()) {
            return;
        }
        List<String> consumedList = new ArrayList<>();
        for (int i = 0; i < orderResultInfos.size(); i++) {
            OrderResultInfo orderResultInfo = orderResultInfos.get(i);
            String order = orderResultInfo.getCpOrderNumber();
            String transNo = orderResultInfo.getTransNo();
            if(isOrderComplete(order))
                consumedList.add(transNo);
            else
                onBillingSuccess(orderResultInfo, true);
        }

        if(!consumedList.isEmpty()) {
            VivoUnionSDK.reportOrderComplete(consumedList, false);
        }
    }

    @Override
    public void process(List<OrderResultInfo> orderResultInfos) {
        Log.e(TAG, "registerOrderResultEventHandler: orderResultInfos = "
                + orderResultInfos);
        checkOrder(orderResultInfos);
    }
}
