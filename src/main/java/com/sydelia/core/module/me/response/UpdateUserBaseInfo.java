/*
 * Response type that extends BaseData without adding any fields or methods.
 */
package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

public class UpdateUserBaseInfo extends BaseData {

}
