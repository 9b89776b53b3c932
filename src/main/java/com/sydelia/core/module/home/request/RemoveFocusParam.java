package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.removeFocus: uid stops following buid.
 */
public class RemoveFocusParam {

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
