package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.delDynamic: id of uid's own dynamic.
 */
public class DelDynamicParam {

	private int uid;
	private int id;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
