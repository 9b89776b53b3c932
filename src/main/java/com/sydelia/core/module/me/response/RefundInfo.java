/*
 * Bare BaseData subclass that declares no fields, constructors or methods of its own.
 */
package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

public class RefundInfo extends BaseData {

}
