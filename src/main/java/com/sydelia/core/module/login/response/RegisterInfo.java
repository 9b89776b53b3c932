package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

/**
 * No fields beyond BaseData; the response is fully described by the parent.
 */
public class RegisterInfo extends BaseData {


}
