/*
 * Request bean for posting a comment: uid is the commenter, buid the dynamic's poster, dynamicid
 * the dynamic and content the text.
 */
package com.sydelia.core.module.part.request;

/**
 * Body of ParkAPI.createComments: uid comments on dynamic dynamicid, posted by buid.
 */
public class CreateCommentsParam {

	private int uid;
	private int buid;
	private int dynamicid;
	/**
	 * When unset this stays null, and Gson by default leaves null fields out of the JSON.
	 */
	private String content;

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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
