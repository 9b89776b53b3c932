/*
 * Extends BaseData with five response fields: describe, version and url as strings, an int
 * isUpdate and a boolean mustDownload, each read and written through plain accessors with no
 * checks.
 */
package com.sydelia.core.module.login.response;

import com.sydelia.core.module.BaseData;

public class CheckAppVersionInfo extends BaseData {

	private String describe;
	private String version;
	private int isUpdate;
	private String url;
	private boolean mustDownload;

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getDescribe() {
		return describe;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setMustDownload(boolean mustDownload) {
		this.mustDownload = mustDownload;
	}

	/**
	 * The getter uses the get prefix on a boolean, and bean tools and Kotlin still expose it as
	 * the property mustDownload.
	 */
	public boolean getMustDownload() {
		return mustDownload;
	}
}
