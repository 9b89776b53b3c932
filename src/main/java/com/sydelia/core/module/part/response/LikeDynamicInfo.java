/*
 * Response type whose whole content is inherited from BaseData.
 */
package com.sydelia.core.module.part.response;

import com.sydelia.core.module.BaseData;

public class LikeDynamicInfo extends BaseData {

}
