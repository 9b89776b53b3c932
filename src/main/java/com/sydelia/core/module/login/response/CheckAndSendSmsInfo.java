/*
 * Adds nothing to BaseData; its instances hold only inherited state.
 */
package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

public class CheckAndSendSmsInfo extends BaseData {


}
