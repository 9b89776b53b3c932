package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

/**
 * Declares nothing of its own and relies wholly on BaseData.
 */
public class RemoveFocusInfo extends BaseData {


}
