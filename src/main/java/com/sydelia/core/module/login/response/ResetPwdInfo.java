package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

/**
 * Holds no extra fields; everything it carries comes from BaseData.
 */
public class ResetPwdInfo extends BaseData {


}
