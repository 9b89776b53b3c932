/*
 * Holds only a user id; with no setter call it stays 0.
 */
package com.sydelia.core.module.me.request;

/**
 * Body of MineAPI.certificationAmountConf.
 */
public class CertificationAmountConfParam {

	private int uid;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}
}
