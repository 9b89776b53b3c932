/*
 * Receives WeChat responses for the app through the inherited Umeng WXCallbackActivity.
 */
package com.sydelia.teltevel.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
