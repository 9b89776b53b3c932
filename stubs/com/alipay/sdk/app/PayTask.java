/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). Billing stand-in: there is no Alipay
 * client or cashier here, so pay() never pays. It answers in the SDK's string form,
 * "resultStatus={...};memo={...};result={...}": 4000 (order failed) for an empty order string,
 * otherwise 6001 (user left without paying).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class PayTask {

    private static final String TAG = "PayTask";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            Log.e(TAG, "pay: empty order from " + activity.getClass().getSimpleName());
            return result("4000", "订单支付失败");
        }
        Log.i(TAG, "pay: no Alipay client here, order not paid: " + orderInfo);
        return result("6001", "用户中途取消");
    }

    private static String result(String status, String memo) {
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
