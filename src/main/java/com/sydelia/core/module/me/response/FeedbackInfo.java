/*
 * Marker response type with no members, relying wholly on what BaseData defines.
 */
package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

public class FeedbackInfo extends BaseData {

}
