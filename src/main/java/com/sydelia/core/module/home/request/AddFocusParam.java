/*
 * Carries two user ids as plain mutable fields with no checks; an unset id stays 0.
 */
package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.addFocus: uid follows buid.
 */
public class AddFocusParam {

	private int uid;
	private int buid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getBuid() {
		return buid;
	}

	public void setBuid(int buid) {
		this.buid = buid;
	}
}
