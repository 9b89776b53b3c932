/*
 * Declares no members, so an upload reply carries only BaseData's fields.
 */
package com.sydelia.core.module.home.response;

import com.sydelia.core.module.BaseData;

public class UploadMainImgInfo extends BaseData {
}
