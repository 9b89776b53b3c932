/*
 * Carries just the user id; if never set, it is 0.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.logOut.
 */
public class LogoutParam {

	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
