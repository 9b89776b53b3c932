/*
 * Stand-in for Umeng share's WXCallbackActivity (com.umeng.weixin.callback, not served): the
 * activity WeChat opens to hand back a share/login result. Umeng share is not used here, so there
 * is nothing to hand the result to: it closes at once.
 */
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
