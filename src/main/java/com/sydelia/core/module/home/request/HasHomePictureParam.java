/*
 * Holds a single user id with no validation; if never set, it stays 0.
 */
package com.sydelia.core.module.home.request;

/**
 * Body of HomeAPI.isHasHomePicture.
 */
public class HasHomePictureParam {

	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
