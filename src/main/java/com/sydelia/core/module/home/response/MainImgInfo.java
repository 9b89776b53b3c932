package com.sydelia.core.module.home.response;

import com.sydelia.core.module.BaseData;

/**
 * Reply of api/mainImg: state is true when the user has set a main (home page) photo.
 */
public class MainImgInfo extends BaseData {

	private boolean state;

	public boolean isState() {
		return state;
	}
}
