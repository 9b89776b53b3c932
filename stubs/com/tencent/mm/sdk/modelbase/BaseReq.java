/*
 * Stand-in for the old WeChat SDK's BaseReq (com.tencent.mm.sdk, not served): a request sent to
 * WeChat through IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Whether the request carries everything WeChat needs. */
    public abstract boolean checkArgs();
}
