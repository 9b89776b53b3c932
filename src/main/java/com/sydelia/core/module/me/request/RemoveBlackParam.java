package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.removeBlack: uid takes buid off its black list.
 */
public class RemoveBlackParam {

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
