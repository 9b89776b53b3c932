/*
 * Stand-in for the old WeChat SDK's IWXAPI (com.tencent.mm.sdk, not served): the app's handle on
 * WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Hands req to WeChat; false when it could not be handed over. */
    boolean sendReq(BaseReq req);
}
