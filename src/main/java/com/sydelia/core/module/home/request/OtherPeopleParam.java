package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.otherPeopleInfo: uid asks for the profile of buid.
 */
public class OtherPeopleParam {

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
