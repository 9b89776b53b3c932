/*
 * Declares no members, so it carries only what BaseData defines.
 */
package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

public class AddFocusInfo extends BaseData {


}
