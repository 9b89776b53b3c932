/*
 * An event that carries a Weixin SDK BaseResp as its data, created with an optional key and
 * payload.
 */
package com.sydelia.teltevel.me.event;

import com.sydelia.teltevel.ui.BaseEvent;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WeixinPaySuccessEvent extends BaseEvent<BaseResp> {
    public WeixinPaySuccessEvent() {
        super("");
    }

    public WeixinPaySuccessEvent(String eventKey) {
        super(eventKey);
    }

    public WeixinPaySuccessEvent(String eventKey, BaseResp data) {
        super(eventKey, data);
    }
}
