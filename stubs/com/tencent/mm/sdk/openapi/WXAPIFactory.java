/*
 * Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk, not served). Billing
 * stand-in: there is no WeChat client on this machine to take a request, so sendReq checks the
 * request as the SDK does, logs it and answers false; no payment is ever made and the order stays
 * unpaid, and no response is sent back to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXApi(appId);
    }

    private static final class WXApi implements IWXAPI {
        private final String appId;

        WXApi(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !req.checkArgs()) {
                Log.e(TAG, "sendReq: request is missing fields, not sent (app " + appId + ")");
                return false;
            }
            Log.i(TAG, "sendReq: " + req.getClass().getSimpleName() + " for app " + appId
                    + " not sent: no WeChat client here, nothing is paid");
            return false;
        }
    }
}
