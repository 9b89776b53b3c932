package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.likeDynamic: uid likes dynamic dynamicid, posted by buid.
 */
public class LikeDynamicParam {

	private int uid;
	private int buid;
	private int dynamicid;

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

	public int getDynamicid() {
		return dynamicid;
	}

	public void setDynamicid(int dynamicid) {
		this.dynamicid = dynamicid;
	}
}
