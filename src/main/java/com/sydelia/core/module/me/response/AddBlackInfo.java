package com.sydelia.core.module.me.response;

import com.sydelia.core.module.BaseData;

/**
 * Adds no fields; the add-to-black-list response carries only what BaseData defines.
 */
public class AddBlackInfo extends BaseData {

}
