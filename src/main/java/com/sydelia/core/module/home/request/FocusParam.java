package com.sydelia.core.module.home.request;

/**
 * Body of MineAPI.focusList: whose follow list to fetch.
 */
public class FocusParam {

	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
