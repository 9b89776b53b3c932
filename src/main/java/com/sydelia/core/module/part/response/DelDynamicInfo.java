/*
 * Response type that only inherits from BaseData, adding nothing.
 */
package com.sydelia.core.module.part.response;

import com.sydelia.core.module.BaseData;

public class DelDynamicInfo extends BaseData {

}
