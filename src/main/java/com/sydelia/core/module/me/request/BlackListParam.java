package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.blackList.
 */
public class BlackListParam {

	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
