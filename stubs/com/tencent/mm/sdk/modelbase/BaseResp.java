/*
 * Stand-in for the old WeChat SDK's BaseResp (com.tencent.mm.sdk, not served): WeChat's answer to a
 * request. errCode 0 is success, -1 an error, -2 cancelled by the user.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
